/*
 * Callback run per zombie; returning true stops the traversal.
 */
package com.solbelor.gnz.realistic.zombie;

public interface ZombieVisitor
{
    public boolean visit(Zombie visitee);
}
