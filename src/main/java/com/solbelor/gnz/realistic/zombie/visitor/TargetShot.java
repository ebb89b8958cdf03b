/*
 * Visitor that resolves one missile trail against zombies. Smoke-state doctors, dead zombies and
 * zombies whose box misses the trail's segment are skipped. A hit then rolls crit, nuke and pierce
 * and hands the outcome to BulletManager. init must come before any visit and fixes the trail,
 * damage, roller and blast radius.
 */
package com.solbelor.gnz.realistic.zombie.visitor;

import com.solbelor.gnz.realistic.guard.SkillStats;
import com.solbelor.gnz.realistic.screens.SpriteUtil;
import com.solbelor.gnz.realistic.weapon.BulletManager;
import com.solbelor.gnz.realistic.weapon.MissileTrail;
import com.solbelor.gnz.realistic.weapon2.ChanceRoller;
import com.solbelor.gnz.realistic.zombie.DoctorEnemy;
import com.solbelor.gnz.realistic.zombie.Zombie;
import com.solbelor.gnz.realistic.zombie.ZombieVisitor;

/**
 * Hits a zombie when its box touches the trail's segment from its start point to its current
 * position. Base damage comes from the baseDamage field.
 */
public class TargetShot implements ZombieVisitor {
    private MissileTrail target;
    private float baseDamage;
    private ChanceRoller roller;
    private float blastRadius;


    public void init(final MissileTrail target, final float baseDamage,
                     final ChanceRoller roller, final float blastRadius) {
        this.target = target;
        this.baseDamage = baseDamage;
        this.roller = roller;
        this.blastRadius = blastRadius;
        // Clears the roller for each new trail before any visit rolls it.
        this.roller.clear();
    }

    @Override
    public boolean visit(final Zombie zombie) {
        // Doctors in smoke state are skipped before any other test, even the alive check.
        if ((zombie instanceof DoctorEnemy)
                && (((DoctorEnemy) zombie).getState() == DoctorEnemy.SMOKE_STATE)) {
            return false;
        }
        if (!zombie.isAlive()) {
            return false;
        }
        // check isCollide
        if (!SpriteUtil.segmentTouchesRect(target.posX, target
                .posY, target.getX(), target
                .getY(), zombie.getMinX(), zombie.getMinY(),
                zombie.getMaxX(), zombie.getMaxY())) {
            return false;
        }

        // Trails of kind TYPE_22 stop here even after touching a zombie, so they deal no damage
        // and never reach handleBulletHit.
        if (target.getKind() == MissileTrail.TYPE_22) {
            return false;
        }
        float damage = baseDamage;
        boolean isCrit = false;
        int[] rollHits = SkillStats.rollHits();
        int[] rollerHits = roller.rollHits();
        // A first hit from either the skill rolls or the roller doubles damage and marks a crit,
        // e.g. baseDamage 15 gives 30.
        if ((SkillStats.isFirstHit(rollHits))
                || (SkillStats.isFirstHit(rollerHits))) {
            damage = 2 * baseDamage;
            isCrit = true;
        }
        // Nuke and pierce read the second and third hits of the same two roll arrays as the crit,
        // so one pair of rolls decides all three flags.
        boolean isNuke = SkillStats.isSecondHit(rollHits)
                || SkillStats.isSecondHit(rollerHits);
        boolean pierce = SkillStats.isThirdHit(rollHits)
                || SkillStats.isThirdHit(rollerHits);
        // The hit's direction is the trail's own direction.
        zombie.takeDamage(damage, target.getDirection(), isNuke, isCrit, false);
        // The visitor's result is whatever handleBulletHit returns for this trail, the pierce
        // flag, the final damage and the blast radius.
        return BulletManager.handleBulletHit(target, pierce, damage, blastRadius);
    }


}
