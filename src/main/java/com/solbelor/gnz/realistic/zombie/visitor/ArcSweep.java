/*
 * Visitor that damages living zombies inside a circular sector set by setup, then inside a
 * radius-100 half circle facing the sector's middle angle. sweepArc does the geometry and the
 * damage roll, and its crit comes from either the static SkillStats rolls or the supplied roller.
 * setup must run before any visit, since roller starts null.
 */
package com.solbelor.gnz.realistic.zombie.visitor;

import com.solbelor.glengine3d.math.MathUtil;
import com.solbelor.gnz.realistic.guard.SkillStats;
import com.solbelor.gnz.realistic.weapon2.ChanceRoller;
import com.solbelor.gnz.realistic.zombie.Zombie;
import com.solbelor.gnz.realistic.zombie.ZombieVisitor;

public class ArcSweep implements ZombieVisitor {
    private float centerX;
    private float centerY;
    private float radius;
    private float startAngle;
    private float endAngle;
    private ChanceRoller roller;

    /**
     * Only a default, because setup always replaces it.
     */
    private float damage = 3.0f;


    public void setup(final float centerX, final float centerY, final float radius,
                      final float startAngle, final float endAngle, final float damage,
                      final ChanceRoller roller) {
        this.centerX = centerX;
        this.centerY = centerY;
        this.radius = radius;
        this.startAngle = startAngle;
        this.endAngle = endAngle;
        this.damage = damage;
        this.roller = roller;
        // Clears the roller whenever a new sweep is configured, before any visit rolls it.
        roller.clear();
    }

    private boolean sweepArc(final Zombie zombie, final float centerX, final float centerY,
                             final float radius, final float startAngle, final float endAngle,
                             final float damage, final ChanceRoller roller) {


        double distance =
                MathUtil.distance(zombie.getX(), zombie
                        .getY(), centerX, centerY);
        // A zombie exactly on the radius still counts as inside.
        if (distance > radius) {
            return false;
        }

        // Angle in degrees from the centre to the zombie, between -180 and 180 as atan2 gives it.
        float degree =
                (float) (Math.atan2(zombie.getY() - centerY,
                        zombie.getX() - centerX) * 180 / Math.PI);

        // Shifts angles below -90 up a full turn so the range runs from -90 to 270. For example,
        // dx -1 and dy -1 give -135, which is stored as 225, so an arc from 180 to 270 contains
        // it.
        if (degree < -90) {
            degree += 360;
        }

        // Limits are inclusive and compared without wrapping, so an arc whose startAngle is above
        // its endAngle matches nothing.
        if ((degree < startAngle) || (degree > endAngle)) {
            return false;
        }

        float realDamage = damage;
        boolean isCrit = false;
        int[] rollHits = SkillStats.rollHits();
        int[] rollerHits = roller.rollHits();
        if ((SkillStats.isFirstHit(rollHits))
                || (SkillStats.isFirstHit(rollerHits))) {
            realDamage = 2 * damage;
            isCrit = true;
        }
        // Nuke comes from a second hit in either roll array, independently of the crit.
        boolean isNuke = SkillStats.isSecondHit(rollHits)
                || SkillStats.isSecondHit(rollerHits);
        zombie.takeDamage(realDamage, 0, isNuke, isCrit, false);
        return false;
    }


    @Override
    public boolean visit(final Zombie zombie) {
        if (!zombie.isAlive()) {
            return false;
        }
        if (sweepArc(zombie, centerX, centerY, radius, startAngle, endAngle, damage, roller)) {
            return true;
        }
        // close range: half circle of radius 100 around the middle of the arc
        if (sweepArc(zombie, centerX, centerY, 100f,
                (startAngle + endAngle) / 2 - 90, (startAngle + endAngle) / 2
                        + 90, damage, roller)) {
            return true;
        }
        return false;
    }
}
