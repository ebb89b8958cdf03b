/*
 * Visitor that highlights living zombies near a point set by setTarget: each visit flashes a
 * zombie red when UpgradeManager's default range test passes and clears its status otherwise,
 * leaving dead zombies untouched.
 */
package com.solbelor.gnz.realistic.zombie.visitor;

import com.solbelor.gnz.realistic.guard.UpgradeManager;
import com.solbelor.gnz.realistic.zombie.Zombie;
import com.solbelor.gnz.realistic.zombie.ZombieVisitor;

public class AimToggle implements ZombieVisitor {
    private float x;
    private float y;


    public void setTarget(final float x, final float y) {
        this.x = x;
        this.y = y;
    }


    @Override
    public boolean visit(final Zombie zombie) {

        if (zombie.isAlive()) {
            if (UpgradeManager.isInRangeDefault(zombie, x, y)) {
                zombie.flashRed();
            } else {
                zombie.clearStatus();
            }
        }
        return false;
    }
}
