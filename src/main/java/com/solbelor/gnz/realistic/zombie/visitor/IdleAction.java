/*
 * Visitor that starts a stun on every zombie it visits, alive or not, and returns false.
 */
package com.solbelor.gnz.realistic.zombie.visitor;

import com.solbelor.gnz.realistic.zombie.Zombie;
import com.solbelor.gnz.realistic.zombie.ZombieVisitor;

public class IdleAction implements ZombieVisitor {
    @Override
    public boolean visit(final Zombie zombie) {
        zombie.startStun();
        return false;
    }
}
