/*
 * Visitor that applies a flat area hit. Each living zombie that passes UpgradeManager.isInRange
 * for the circle set by setup takes the configured damage, with skipCount passed as the last
 * takeDamage flag. When triggerOnHit is set, the hit zombie also gets enableGuard.
 */
package com.solbelor.gnz.realistic.zombie.visitor;

import com.solbelor.gnz.realistic.guard.UpgradeManager;
import com.solbelor.gnz.realistic.zombie.Zombie;
import com.solbelor.gnz.realistic.zombie.ZombieVisitor;

public class RangeShot implements ZombieVisitor {
    float centerX;
    float centerY;
    float damage;
    float radius;
    boolean triggerOnHit;
    boolean skipCount;


    @Override
    public boolean visit(final Zombie zombie) {
        if (!zombie.isAlive()) {
            return false;
        }
        if (UpgradeManager.isInRange(zombie, centerX, centerY, radius)) {
            zombie.takeDamage(damage, -999, false, false, skipCount);

            if (triggerOnHit) {
                zombie.enableGuard();
            }
        }

        return false;
    }


    /**
     * Must be called before visiting; the fields keep their values across visits until the next
     * call.
     */
    public void setup(final float centerX, final float centerY, final float damage,
                      final float radius, final boolean triggerOnHit, final boolean skipCount) {
        this.centerX = centerX;
        this.centerY = centerY;
        this.damage = damage;
        this.radius = radius;
        this.triggerOnHit = triggerOnHit;
        this.skipCount = skipCount;
    }
}
