/*
 * Keeps static object pools of enemies and hands out reset instances from them. Normal zombies sit
 * in a list of six pools and special zombies in a list of three, both indexed by level, and the
 * drill enemy has its own pool. Spawning reuses a free pooled instance or builds one from the
 * shared animation frame tables, then rescales its health, and for normal zombies its attack, by
 * the world decoded from current progress. Area effects are visitors that are configured and then
 * run over every in-use zombie in both pool lists. init must run first, because spawning,
 * recycling and the traversals read the pool fields it assigns.
 */
package com.solbelor.gnz.realistic.zombie;

import com.solbelor.glengine3d.graphics.texture.TextureRegion;
import com.solbelor.glengine3d.debug.DebugLog;
import com.solbelor.glengine3d.math.MathUtil;
import com.solbelor.glengine3d.scene.node.view.sprite.anim.Animation;
import com.solbelor.glengine3d.util.ObjectPool;
import com.solbelor.gnz.realistic.guard.UpgradeManager;
import com.solbelor.gnz.realistic.map.Progress;
import com.solbelor.gnz.realistic.map.ZombieAnimations;
import com.solbelor.gnz.realistic.screens.SpriteUtil;
import com.solbelor.gnz.realistic.zombie.visitor.AimToggle;
import com.solbelor.gnz.realistic.zombie.visitor.ArcSweep;
import com.solbelor.gnz.realistic.zombie.visitor.IdleAction;
import com.solbelor.gnz.realistic.zombie.visitor.RangeShot;
import com.solbelor.gnz.realistic.zombie.visitor.TargetShot;
import com.solbelor.gnz.realistic.weapon.MissileTrail;
import com.solbelor.gnz.realistic.weapon2.ChanceRoller;
import java.util.ArrayList;
import java.util.Random;

public class ZombieManager
{
    /**
     * One pool per level, 0 to 5; spawnNormal and recycle index it by level, and type plays no
     * part in the choice.
     */
    public static ArrayList<ObjectPool<Zombie>> normalPools;
    /**
     * One pool per special level, 0 to 2, matching the three enemy classes that createSpecial can
     * build.
     */
    public static ArrayList<ObjectPool<Zombie>> specialPools;

    /**
     * Kept apart from both lists, so allDead and the visitor traversals never see drill enemies.
     */
    public static ObjectPool<RunnerEnemy> drillPool;

    /**
     * Rebuilds every pool empty and zeroes the creation counters, dropping any zombies still held
     * by the previous pools.
     */
    public static void init(int level) {
        drillPool = new ObjectPool<RunnerEnemy>();

        normalPools = new ArrayList<ObjectPool<Zombie>>();
        for (int i = 0; i < 6; i++) {
            normalPools.add(new ObjectPool<Zombie>());
        }

        specialCount = 0;
        zombieCount = 0;

        specialPools = new ArrayList<ObjectPool<Zombie>>();
        for (int i = 0; i < 3; i++) {
            specialPools.add(new ObjectPool<Zombie>());
        }
    }

    /**
     * After this, spawning, recycle, allDead and the apply methods dereference null until init
     * runs again.
     */
    public static void releasePools() {
        normalPools = null;
        specialPools = null;
        drillPool = null;
    }

    /**
     * Scans only in-use zombies, so with nothing spawned, or everything already recycled, it
     * returns true.
     */
    public static boolean allDead() {
        for (int i = 0; i < normalPools.size(); i++) {
            ArrayList<Zombie> list = normalPools.get(i).getInUse();
            for (int j = 0; j < list.size(); j++) {
                if (!list.get(j).dead) {
                    return false;
                }
            }
        }
        for (int i = 0; i < specialPools.size(); i++) {
            ArrayList<Zombie> list = specialPools.get(i).getInUse();
            for (int j = 0; j < list.size(); j++) {
                if (!list.get(j).dead) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Builds a new instance only when the pool reports empty, so obtain always has one to hand
     * out, and reset clears state left from a previous use.
     */
    public static RunnerEnemy spawnDrill() {
        if (drillPool.isEmpty()) {
            RunnerEnemy drill = new RunnerEnemy(SpriteUtil.createFrameArray(0, 8,
                    "zombie_drill_out"));
            drillPool.addFree(drill);
            DebugLog.log("new zombie:" + zombieCount++);
        }
        RunnerEnemy drill = drillPool.obtain();
        drill.reset();
        return drill;
    }

    // type 99 selects one of the special zombies
    public static Zombie spawnZombie(int type, int level) {
        if (type == 99) {
            return spawnSpecial(type, level);
        } else {
            return spawnNormal(type, level);
        }
    }

    /**
     * The type argument matters only when the pool is empty and a fresh zombie must be built; a
     * reused instance keeps the type it was created with.
     */
    private static Zombie spawnNormal(int type, int level) {
        ObjectPool<Zombie> pool = normalPools.get(level);

        if (pool.isEmpty()) {
            Zombie zombie = createNormal(type, level);
            pool.addFree(zombie);
            DebugLog.log("new zombie:" + zombieCount++);
        }

        Zombie zombie = pool.obtain();

        zombie.reset();

        // Progress is encoded and then decoded to extract just the world index, which picks the
        // scaling below.
        int world = Progress.encodeCurrent();
        world = Progress.decodeWorld(world);

        // Health is rescaled after reset, so each reuse starts again from the base value set by
        // reset rather than compounding.
        zombie.hp = adjustByDistance(world, zombie.hp);
        
        zombie.maxAttack = scaleByLevel(world, zombie.maxAttack);

        zombie.updateHealthBar();
        return zombie;
    }

    /**
     * Truncates to int before scaling: 7.9 becomes 10.5 in world 1 and 15.75 in world 2; any other
     * world keeps 7.9 unchanged.
     */
    private static float scaleByLevel(int world, float maxAttack) {
        if (world == 1) {
            maxAttack = (int)maxAttack * 1.5f;
        } else if (world == 2) {
            maxAttack = (int)maxAttack * 1.5f * 1.5f;
        }
        return maxAttack;
    }

    /**
     * Only worlds 1 and 2 change health, by band: base 8 gives 63 + 12 = 75 in world 1 and 75 *
     * 1.5 + 6 = 118.5 in world 2. Base 20 gives 88, then 137.6. Base 30 gives 73, then 109.
     */
    private static float adjustByDistance(int world, float hp) {
        float t;
        if (world == 1 || world == 2) {
            t = hp;
            if (hp < 10) {
                t = 63 + hp * 1.5f;
            }
            if (hp >= 10 && hp < 25) {
                t = 64 + hp * 1.2f;
            }
            if (hp >= 25) {
                t = 43 + hp; 
            }
            if (world == 1) {
                ;
            } else if (world == 2) {
                if (hp < 10) {
                    t *= 1.5f;
                    t += 6;
                }
                if (hp >= 10 && hp < 25) {
                    t *= 1.2f;
                    t += 32;
                }
                if (hp >= 25) {
                    t += 36; 
                }
            }
            hp = t;
        }
        return hp;
    }

    /**
     * Same reuse pattern as spawnNormal, but attack is left unscaled and health follows
     * scaleSpecial instead.
     */
    private static BaseEnemy spawnSpecial(int type, int level) {
        ObjectPool<Zombie> pool = specialPools.get(level);

        if (pool.isEmpty()) {
            BaseEnemy zombie = createSpecial(type, level);
            pool.addFree(zombie);
            DebugLog.log("new -T- zombie:" + specialCount++);
        }

        // The cast holds because this pool is filled only by createSpecial.
        BaseEnemy zombie = (BaseEnemy) pool.obtain();

        zombie.reset();

        int world = Progress.encodeCurrent();
        world = Progress.decodeWorld(world);

        zombie.hp = scaleSpecial(world, zombie.hp);
        
        zombie.updateHealthBar();
        return zombie;
    }

    /**
     * Flat multipliers: health 40 becomes 100 in world 2 and 60 in world 1.
     */
    private static float scaleSpecial(int world, float hp) {
        if (world == 2) {
             return hp * 2.5f;
        } else if (world == 1) {
            return hp * 1.5f;
        }
        return hp;
    }

    /**
     * Builds the eight animations in the order the Zombie constructor receives them. Left and up
     * share the side walk frames, and enter and exit share the side attack frames.
     */
    private final static Zombie createNormal(int type, int level) {
        DebugLog.log((ZombieAnimations.walkSideFrames == null) + ":"
                + (ZombieAnimations.walkSideFrames[type] == null));
        Animation animLeft = new Animation(ZombieAnimations.walkSideFrames[type][level],
                Zombie.ANIM_MOVE_LEFT);
        Animation animUp = new Animation(ZombieAnimations.walkSideFrames[type][level],
                Zombie.ANIM_MOVE_UP);
        Animation animRight = new Animation(ZombieAnimations.walkFrontFrames[type][level],
                Zombie.ANIM_MOVE_RIGHT);
        Animation animAtkOut = new Animation(ZombieAnimations.attackSideFrames[type][level],
                Zombie.ANIM_EXIT);

        Animation animAtkIn = new Animation(ZombieAnimations.attackSideFrames[type][level],
                Zombie.ANIM_ENTER);
        Animation animAtkFront = new Animation(ZombieAnimations.attackFrontFrames[type][level],
                Zombie.ANIM_WALK);
        Animation animStun = new Animation(ZombieAnimations.fireZombieFrames,
                Zombie.ANIM_STUN);

        // Picks one of three death frame sets; the negative remainder produced when Math.abs is
        // given Integer.MIN_VALUE also falls to the last branch.
        int r = Math.abs((new Random()).nextInt()) % 3;
        TextureRegion[] animDie;
        if (r == 0) {
            animDie = SpriteUtil.createSprites(Zombie.deadFrames1);
        } else if (r == 1) {
            animDie = SpriteUtil.createSprites(Zombie.deadFrames2);
        } else {
            animDie = SpriteUtil.createSprites(Zombie.deadFrames3);
        }

        Animation[] anis = new Animation[] {animLeft, animUp, animRight,
                animAtkIn, animAtkOut, 
                animAtkFront, 
                new Animation(animDie, Zombie.ANIM_DIE), animStun };
        Zombie zombie = new Zombie(anis);
        zombie.setLevelAndType(level, type);
        return zombie;
    }

    /**
     * Level alone picks the special class, and the stored type is always 99, so recycle and
     * spawnSpecial agree on the pool.
     */
    private final static BaseEnemy createSpecial(int type, int level) {
        Animation animLeft = new Animation(
                ZombieAnimations.specialWalkSideFrames[level],
                Zombie.ANIM_MOVE_LEFT);
        Animation animUp = new Animation(ZombieAnimations.specialWalkSideFrames[level],
                Zombie.ANIM_MOVE_UP);
        Animation animRight = new Animation(ZombieAnimations.specialWalkFrontFrames[level],
                Zombie.ANIM_MOVE_RIGHT);
        Animation animAtkOut = new Animation(
                ZombieAnimations.specialAttackSideFrames[level],
                Zombie.ANIM_EXIT);
        Animation animAtkIn = new Animation(
                ZombieAnimations.specialAttackSideFrames[level],
                Zombie.ANIM_ENTER);
        Animation animAtkFront = new Animation(
                ZombieAnimations.specialAttackFrontFrames[level],
                Zombie.ANIM_WALK);
        Animation animStun = new Animation(ZombieAnimations.fireZombieFrames,
                Zombie.ANIM_STUN);

        TextureRegion[] animDie = randomModels();
        // The fat enemy always uses its own death frames and replaces the random pick made above.
        if (level == 1) {
            animDie = SpriteUtil.createSprites(Zombie.fatDeadFrames);
        }
        Animation[] anis = new Animation[] {
                animLeft, animUp, animRight,
                animAtkIn, animAtkOut, 
                animAtkFront, 
                new Animation(animDie, Zombie.ANIM_DIE), animStun };

        BaseEnemy zombie = null;
        // Only levels 0, 1 and 2 assign an instance here.
        switch (level) {
            case 0:
                zombie = new DogEnemy(anis);
                break;
            case 1:
                zombie = new FatEnemy(anis);
                break;
            case 2:
                zombie = new DoctorEnemy(anis);
                break;
        }
        zombie.setLevelAndType(level, 99);
        return zombie;
    }

    private static TextureRegion[] randomModels() {
        TextureRegion[] animDie;
        int r = Math.abs((new Random()).nextInt()) % 3;
        if (r == 0) {
            animDie = SpriteUtil.createSprites(Zombie.deadFrames1);
        } else if (r == 1) {
            animDie = SpriteUtil.createSprites(Zombie.deadFrames2);
        } else {
            animDie = SpriteUtil.createSprites(Zombie.deadFrames3);
        }
        return animDie;
    }

    /**
     * Each visitor here returns false so the traversal reaches every in-use zombie instead of
     * stopping early.
     */
    public static ZombieVisitor clearStatusVisitor = new ZombieVisitor()
    {
        @Override
        public boolean visit(Zombie visitee) {
            visitee.clearStatus();
            return false;
        }
    };

    public static ZombieVisitor endStunVisitor = new ZombieVisitor()
    {
        @Override
        public boolean visit(Zombie visitee) {
            visitee.endStun();
            return false;
        }
    };

    /**
     * Single shared action instances, reconfigured before each traversal. Their settings persist
     * between calls, so a call overwrites whatever the previous one set.
     */
    private static TargetShot missileAction = new TargetShot();
    private static RangeShot rangeAction = new RangeShot();
    private static AimToggle freezeAction = new AimToggle();
    private static IdleAction shockAction = new IdleAction();
    public static ZombieVisitor resetVisitor = new ZombieVisitor()
    {
        @Override
        public boolean visit(Zombie visitee) {
            visitee.updateFrame();
            return false;
        }
    };
    /**
     * Running totals used only to number the creation log messages; init resets both.
     */
    private static int zombieCount = 0;
    private static int specialCount = 0;

    private static ArcSweep airstrikeAction = new ArcSweep();

    public static void airstrike(float x, float y, float radius, float fromAngle,
            float toAngle, float force, ChanceRoller roller) {
        airstrikeAction.setup(x, y, radius, fromAngle, toAngle, force, roller);
        applyVisitor(airstrikeAction);
    }

    /**
     * Returns true only when some visit returned true, which also stops the traversal at that
     * zombie.
     */
    public static boolean hitByMissile(MissileTrail missile, float damage, ChanceRoller roller,
            float radius) {
        missileAction.init(missile, damage, roller, radius);
        return applyVisitor(missileAction);
    }

    public static void damageInRange(float x, float y, float damage, float radius,
            boolean guardOnHit, boolean skipCount) {
        rangeAction.setup(x, y, damage, radius, guardOnHit, skipCount);
        applyVisitor(rangeAction);
    }

    public static void freeze(float x, float y) {
        freezeAction.setTarget(x, y);
        applyVisitor(freezeAction);
    }

    public static void applyShock() {
        applyVisitor(shockAction);
    }

    public static void applyEndStun() {
        applyVisitor(endStunVisitor);
    }

    public static void applyReset() {
        applyVisitor(resetVisitor);
    }

    public static void applyClearStatus() {
        applyVisitor(clearStatusVisitor);
    }

    public static RangeDamage explosion = new RangeDamage();

    /**
     * Reusable visitor holding the blast centre between setCenter and the traversal that explode
     * runs.
     */
    public static class RangeDamage implements ZombieVisitor
    {
        private float centerX = 0, centerY = 0;

        public void setCenter(float x, float y) {
            centerX = x;
            centerY = y;
        }

        @Override
        public boolean visit(Zombie visitee) {
            if (visitee.isAlive()) {
                float dist = MathUtil.distance(centerX,
                        centerY, visitee.getX(), visitee.getY());

                // damage falls off linearly with distance, down to half at 300 or more
                float weak = dist;
                if (dist > 300) {
                    weak = 300;
                }

                // Worked example: a distance of 150 gives 1 - 150/600 = 0.75, and any distance of
                // 300 or more gives 0.5.
                weak /= 600;
                weak = 1 - weak;

                // The base damage comes from the health upgrade value, so upgrading that value
                // scales every explosion.
                visitee.takeDamage(UpgradeManager.getHealthUpgrade().getValue() * weak,
                        -999, false, false, true);
            }
            return false;
        }
    }

    public static void explode(float x, float y) {
        explosion.setCenter(x, y);
        applyVisitor(explosion);
    }

    /**
     * Picks the pool by class and by the level stored on the zombie; these must match the pool the
     * zombie was obtained from, or it lands in the wrong pool.
     */
    public static void recycle(Zombie zombie) {
        if (zombie instanceof BaseEnemy) {
            specialPools.get(zombie.level).release(zombie);
        } else {
            normalPools.get(zombie.level).release(zombie);
        }
    }

    /**
     * Because of the short-circuit, special zombies are skipped entirely once any normal zombie's
     * visit returns true.
     */
    private static boolean applyVisitor(ZombieVisitor visitor) {
        return applyVisitorTo(normalPools, visitor) ||
                applyVisitorTo(specialPools, visitor);
    }

    // stops as soon as the visitor returns true
    private static boolean applyVisitorTo(
            ArrayList<ObjectPool<Zombie>> pools,
            ZombieVisitor visitor) {

        for (int i = 0; i < pools.size(); i++) {
            ObjectPool<Zombie> pool = pools.get(i);
            ArrayList<Zombie> zombies = pool.getInUse();
            // Walking from the end means that a visit which removes the current entry from the
            // in-use list does not cause the next one to be skipped.
            for (int j = zombies.size() - 1; j >= 0; j--) {
                Zombie zombie = zombies.get(j);
                if (visitor != null) {
                    if (visitor.visit(zombie)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

}
