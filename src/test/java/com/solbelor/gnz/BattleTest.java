/*
 * Robolectric tests that drive battles frame by frame through GameDriver, either up to the loading
 * page or straight into a fight at a given stage step (8 and 12 in the asserts below are map 2
 * step 3 and US map 3). Skill levels, unlocks and guns are written to the saved preferences before
 * the battle starts, so the game's load applies them. Results are read from static game state
 * (GameConfig counters, UpgradeManager gauges, PlayerData counters, the wall) and from nodes found
 * by their region name. Loops that wait for a state have an upper bound, so a state that never
 * comes ends in a failed assert rather than a hang.
 */
package com.solbelor.gnz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.MotionEvent;
import com.solbelor.glengine3d.engine.scene.node.Node;
import com.solbelor.glengine3d.engine.scene.node.text.TextSprite;
import com.solbelor.glengine3d.framework.sound.SoundManager;
import com.solbelor.glengine3d.util.ObjectPool;
import com.solbelor.gnz.realistic.gameplay.BattleHud;
import com.solbelor.gnz.realistic.gameplay.GameScene;
import com.solbelor.gnz.realistic.guard.UpgradeManager;
import com.solbelor.gnz.realistic.main.GameLauncher;
import com.solbelor.gnz.realistic.map.GameConfig;
import com.solbelor.gnz.realistic.map.GunData;
import com.solbelor.gnz.realistic.map.LevelFactory;
import com.solbelor.gnz.realistic.map.PlayerData;
import com.solbelor.gnz.realistic.map.Progress;
import com.solbelor.gnz.realistic.medal.MedalPool;
import com.solbelor.gnz.realistic.pathfinding.PathFinder;
import com.solbelor.gnz.realistic.popup.SkillManager;
import com.solbelor.gnz.realistic.resource.SoundBank;
import com.solbelor.gnz.realistic.screens.SpriteUtil;
import com.solbelor.gnz.realistic.skill.bomb.Bomb;
import com.solbelor.gnz.realistic.spotlight.SpotInfo;
import com.solbelor.gnz.realistic.spotlight.SpotlightLayer;
import com.solbelor.gnz.realistic.wave.StageManager;
import com.solbelor.gnz.realistic.weapon.BulletManager;
import com.solbelor.gnz.realistic.weapon.MissileTrail;
import com.solbelor.gnz.realistic.weapon2.Gun;
import com.solbelor.gnz.realistic.zombie.Zombie;
import com.solbelor.gnz.zww.mm.ft.R;
import com.solbelor.util.prefs.PrefStore;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSoundPool;

/** The battle: start from the armory, zombies and the wall, shooting, guards, HUD buttons, tutorial hints. */
@RunWith(RobolectricTestRunner.class)
public class BattleTest {
    /**
     * The battle scene the launcher currently holds.
     */
    private static GameScene battle() { return GameLauncher.gameScene.currentGame; }

    /**
     * The list is cleared before each test because the load appends to it and it outlives a test.
     */
    @Before
    public void fresh() { SkillManager.unlocked.clear(); } // static list the saved-data load appends to

    /**
     * Writes one saved string through PrefStore, the same store the game loads from.
     */
    private static void pref(String key, String value) { PrefStore.putString(RuntimeEnvironment.getApplication(), key, value); }

    @Test
    public void battleStartsFromTheArmoryWhenTheLoadingScreenIsTapped() {
        GameDriver g = GameDriver.toLoadingScreen(0, 5);
        assertNotNull(g.find("loading_bg_us"));
        assertNotNull(g.find("touch_to_continue"));
        assertNotNull("battle built behind the loading screen", battle());
        // 120 frames without a tap must leave the waves unstarted and the field empty.
        g.frames(120);
        assertFalse("waves wait for the tap", battle().isStarted());
        assertTrue(GameDriver.liveZombies().isEmpty());
        assertNull("menu layer hidden", g.find("menu_adventure"));
        // A tap anywhere, here the screen centre, dismisses the loading page.
        g.tap(427, 240);
        assertNull(g.find("touch_to_continue"));
        assertTrue(battle().isStarted());
        // The tap moves the tutorial from step 5 to 6.
        assertEquals(6, PlayerData.tutorialStep);
        g.frames(60);
        assertFalse("zombies spawn", GameDriver.liveZombies().isEmpty());
        assertNotNull(g.find("pause"));
    }

    @Test
    public void zombiesWalkToTheWallAndTheBattleIsLostAtZero() {
        GameDriver g = GameDriver.toBattle(0, 5);
        g.frames(30);
        Zombie z = GameDriver.liveZombies().get(0);
        float y0 = z.getY(), head0 = g.find("progress_head").getX();
        // Entry spots on row 1 sit at y 420, so a new zombie starts above y 400.
        assertTrue("spawned at the top", y0 > 400);
        for (int i = 0; i < 30 && z.getY() > 130; i++) g.frames(30);
        assertTrue("walks down to the wall", z.getY() <= 130);
        assertTrue("stage progress moves", g.find("progress_head").getX() > head0);
        // The loop runs until the wall drops below 30 % of its health, the point where the blood
        // screen shows.
        for (int i = 0; i < 40 && battle().wall.getHealthRatio() >= 0.3f; i++) g.frames(30);
        assertTrue("zombies at the wall hit it", battle().wall.health < 30);
        assertNotNull("danger: blood screen", g.find("blood_screen_left"));
        for (int i = 0; i < 40 && battle().wall.health > 0; i++) g.frames(30);
        assertEquals(0, battle().wall.health, 0);
        assertFalse("lost: waves stop", battle().isStarted());
        int left = GameDriver.liveZombies().size();
        Zombie last = GameDriver.liveZombies().get(0); // the one farthest from the wall
        float y = last.getY();
        // After 120 more frames, neither the number of zombies nor the last one's y may change.
        g.frames(120);
        assertEquals(left, GameDriver.liveZombies().size());
        assertEquals("nothing moves after the loss", y, last.getY(), 0);
    }

    /**
     * Sorts the caller's list in place by left edge, then requires each right edge to be at or
     * left of the next left edge, meaning no overlap.
     */
    private static void assertSideBySide(String what, List<Node> nodes) {
        nodes.sort(Comparator.comparing(Node::getMinX));
        for (int i = 1; i < nodes.size(); i++)
            assertTrue(what + " side by side", nodes.get(i - 1).getMaxX() <= nodes.get(i).getMinX());
    }

    @Test
    public void theFieldAndItsHudLieInsideTheScreen() {
        GameDriver g = GameDriver.toBattle(20, 5);
        g.frames(300);
        Node map = g.findStarting("maps_us_");
        assertTrue("the map covers the screen", map.getMinX() == 0 && map.getMaxX() == 854 && map.getMinY() == 0 && map.getMaxY() == 480);
        int hud = 0;
        for (Node n : GameDriver.visibleNodes()) {
            boolean inHud = false;
            // A node counts as HUD if any ancestor is the BattleHud.
            for (Node p = n; p != null; p = p.getParent()) inHud |= p instanceof BattleHud;
            // Nodes without a region name, such as containers, are skipped.
            if (!inHud || GameDriver.regionName(n) == null) continue;
            hud++;
            assertTrue(GameDriver.regionName(n) + " inside the screen", n.getMinX() >= 0 && n.getMaxX() <= 854 && n.getMinY() >= 0 && n.getMaxY() <= 480);
        }
        assertTrue(hud > 15);
        assertSideBySide("gauges", g.findAll("angry_bar"));
        List<Node> guards = g.findAll("guard_locked");
        // The first guard is unlocked here, so it is added to the two locked ones before the
        // overlap check.
        guards.add(UpgradeManager.firstGuard);
        assertSideBySide("guards", guards);
        // Copied into an ArrayList because assertSideBySide sorts the list, and List.of cannot be
        // sorted.
        assertSideBySide("arrows and hero", new ArrayList<>(List.of(g.find("left_arrow"), g.findStarting("hero_leg"), g.find("right_arrow"))));
        Node wall = g.findStarting("sand_wall");
        // The wall's cells run from {308, 0} to {532, 28}, so the wall must cover x 308 to 560 and
        // y 0 to 56, with 1 px of slack on the left.
        float[] first = LevelFactory.cellOrigin(11, 16), last = LevelFactory.cellOrigin(19, 15);
        assertTrue("the wall lies over its cells", wall.getMinX() <= first[0] + 1 && wall.getMaxX() >= last[0] + 28
                && wall.getMinY() <= first[1] && wall.getMaxY() >= last[1] + 28);
        for (int i = 0; i < 100 && g.find("blood_screen_left") == null; i++) g.frames(30);
        assertEquals("blood screen pinned left", 0, g.find("blood_screen_left").getMinX(), 0.01f);
        assertEquals("and right", 854, g.find("blood_screen_right").getMaxX(), 0.01f);
    }

    @Test
    public void aHeldTouchFiresKillsZombiesAndBodiesAreRecycled() {
        // Skill 3, the wall, at level 10; the flag set next keeps the saved levels as written.
        pref("PREF_UPGRADE_LEVELS", "1,1,1,10,1,1,1,1,1,1,1,");
        PrefStore.putBoolean(RuntimeEnvironment.getApplication(), "upgrade_tree_change", false);
        GameDriver g = GameDriver.toBattle(0, 5);
        float wall = battle().wall.maxHealth;
        assertTrue("wall skill level 10 gives a strong wall", wall > 100);
        g.frames(90);
        int coins = PlayerData.coinCounter.getValue(), killed = PlayerData.killZombies;
        Zombie first = GameDriver.liveZombies().get(0);
        g.touch(MotionEvent.ACTION_DOWN, first.centerX(), first.centerY());
        // The touch follows the first live zombie every frame until the combo reaches 10.
        for (int i = 0; i < 3000 && GameConfig.comboCount < 10; i++) {
            g.frames(1); // a burst can kill two zombies standing together
            List<Zombie> a = GameDriver.liveZombies();
            if (!a.isEmpty()) g.touch(MotionEvent.ACTION_MOVE, a.get(0).centerX(), a.get(0).centerY());
        }
        assertFalse(first.isAlive());
        assertEquals("kill count", 10, GameConfig.killCount);
        assertEquals(killed + 10, PlayerData.killZombies);
        assertEquals("10-kill streak pays 4 coins", coins + 4, PlayerData.coinCounter.getValue());
        assertNotNull(g.find("consecutive_kill_title"));
        g.touch(MotionEvent.ACTION_UP, 427, 300);
        assertEquals("lifting the finger ends the streak", 0, GameConfig.comboCount);
        assertSame("the body stays a while", StageManager.getScene(), first.getParent());
        // Waits up to 31 rounds of 60 frames while the body is still attached and dead.
        for (int i = 0; i < 31 && first.getParent() != null && !first.isAlive(); i++) g.frames(60);
        assertTrue("body recycled (and maybe reused) within 30 s", first.getParent() == null || first.isAlive());
    }

    @Test
    public void aZombieAtTheWallAboveTheGunDiesWhenAimedAtAboveTheTouchStrip() {
        pref("PREF_UPGRADE_LEVELS", "1,1,1,10,1,1,1,1,1,1,1,"); // a wall that stands while zombies gather
        PrefStore.putBoolean(RuntimeEnvironment.getApplication(), "upgrade_tree_change", false);
        GameDriver g = GameDriver.toBattle(1, 5);
        // Row 14's origin y is 56; the search below wants a zombie whose bottom is within 2 px of
        // that row and whose span covers the gun's x.
        float gunX = battle().playerView.weapon.centerX(), wallRow = LevelFactory.cellOrigin(0, 14)[1];
        Zombie z = null;
        for (int i = 0; i < 600 && z == null; i++) {
            g.frames(10);
            for (Zombie c : GameDriver.liveZombies())
                if (Math.abs(c.getMinY() - wallRow) < 2 && c.getMinX() < gunX && c.getMaxX() > gunX) z = c;
        }
        assertTrue("its top stands above the y 90 strip", z.getMaxY() > 100);
        // The aim is halfway between the y 90 strip and the zombie's top; a top at 120 gives 105.
        float x = z.centerX(), y = (90 + z.getMaxY()) / 2;
        g.touch(MotionEvent.ACTION_DOWN, x, y);
        for (int i = 0; i < 300 && z.isAlive(); i++) g.frames(2); // the zombies standing with it may fall first
        g.touch(MotionEvent.ACTION_UP, x, y);
        assertFalse("bullets start below its top and hit it", z.isAlive());
    }

    @Test
    public void aFullGaugeLetsTheGuardBeDraggedAndBombsKill() {
        GameDriver g = GameDriver.toBattle(0, 1);
        assertEquals(2, PlayerData.tutorialStep);
        assertNotNull("tutorial hand hint", g.find("hand_1"));
        assertEquals("first gauge starts 7 s short", 13, UpgradeManager.firstProgress, 0.5f);
        assertEquals("guards 1 and 2 locked by default", 2, g.findAll("guard_locked").size());
        Node guard = UpgradeManager.firstGuard;
        // A touch on the guard released at 450,300 before the gauge is full must not enter the
        // dragging state.
        g.touch(MotionEvent.ACTION_DOWN, guard.centerX(), guard.centerY());
        g.touch(MotionEvent.ACTION_UP, 450, 300);
        assertFalse("not full: nothing to drag", UpgradeManager.isStateSecond());
        // Waits in rounds of 30 frames until the first gauge reaches its limit.
        for (int i = 0; i < 20 && UpgradeManager.firstProgress < UpgradeManager.firstLimit; i++) g.frames(30);
        assertEquals(UpgradeManager.firstLimit, UpgradeManager.firstProgress, 0);
        assertEquals("full gauge in step 2 moves the tutorial on", 3, PlayerData.tutorialStep);
        g.frames(60);
        int kills = GameConfig.killCount;
        g.touch(MotionEvent.ACTION_DOWN, guard.centerX(), guard.centerY());
        g.frames(2);
        assertTrue(UpgradeManager.isStateSecond());
        g.touch(MotionEvent.ACTION_MOVE, 450, 300);
        // The last zombie in the live list is the bomb target.
        Zombie target = GameDriver.liveZombies().get(GameDriver.liveZombies().size() - 1);
        g.touch(MotionEvent.ACTION_UP, target.centerX(), target.centerY());
        assertEquals("gauge spent", 0, UpgradeManager.firstProgress, 0.2f);
        g.frames(120);
        assertTrue("bombs kill", GameConfig.killCount > kills);
    }

    private static void dragGuard(GameDriver g, Node guard, float x, float y) {
        g.touch(MotionEvent.ACTION_DOWN, guard.centerX(), guard.centerY());
        g.frames(2);
        g.touch(MotionEvent.ACTION_MOVE, x, y);
        g.touch(MotionEvent.ACTION_UP, x, y);
    }

    @Test
    public void unlockedGhostKingFreezesAndTerminatorNukes() {
        // Skills 2 and 3 at level 10, with the saved unlocks that open all three guards.
        pref("PREF_UPGRADE_LEVELS", "1,1,10,10,1,1,1,1,1,1,1,");
        pref("PREF_UNLOCKS_STATUS", "11110010000");
        PrefStore.putBoolean(RuntimeEnvironment.getApplication(), "upgrade_tree_change", false);
        GameDriver g = GameDriver.toBattle(0, 5);
        assertNull("all three guards unlocked", g.find("guard_locked"));
        // Only the third gauge is waited on; by then the second must be full as well.
        for (int i = 0; i < 80 && UpgradeManager.thirdProgress < UpgradeManager.thirdLimit; i++) g.frames(30);
        assertEquals(UpgradeManager.secondLimit, UpgradeManager.secondProgress, 0);

        dragGuard(g, UpgradeManager.secondGuard, 450, 300);
        assertNotNull("freeze overlay", g.find("guard_effect_freezing"));
        assertEquals("gauge spent", 0, UpgradeManager.secondProgress, 0);
        List<Zombie> walking = new ArrayList<>();
        // Only zombies above y 150 are checked, those still walking rather than standing at the
        // wall.
        for (Zombie z : GameDriver.liveZombies()) if (z.getY() > 150) walking.add(z);
        float[] y = new float[walking.size()];
        for (int i = 0; i < y.length; i++) y[i] = walking.get(i).getY();
        assertTrue(y.length > 0);
        g.frames(60);
        // After 60 frames every walking zombie must be at exactly the same y.
        for (int i = 0; i < y.length; i++) assertEquals("frozen", y[i], walking.get(i).getY(), 0);
        g.frames(90);
        assertNull("level-1 freeze ends after 2 s", g.find("guard_effect_freezing"));
        boolean moved = false;
        for (int i = 0; i < y.length; i++) moved |= walking.get(i).getY() < y[i];
        assertTrue("zombies walk again", moved);
        assertTrue("the gauge refills", UpgradeManager.secondProgress > 0);

        // The live zombies are taken before the nuke, so each one can be checked as dead
        // afterwards.
        List<Zombie> targets = GameDriver.liveZombies();
        int kills = GameConfig.killCount;
        dragGuard(g, UpgradeManager.thirdGuard, 427, 300);
        assertEquals(0, UpgradeManager.thirdProgress, 0);
        boolean wave = false;
        for (int i = 0; i < 10; i++) { g.frames(6); wave |= g.find("nuclear_wave") != null; }
        assertTrue("the nuke lands", wave);
        for (Zombie z : targets) assertFalse("a level-10 nuke kills all", z.isAlive());
        assertTrue(GameConfig.killCount >= kills + targets.size());
    }

    /**
     * Returns the text of the first TextSprite child, or null when there is none.
     */
    private static String text(Node n) {
        for (Node c : n.getChildren()) if (c instanceof TextSprite) return ((TextSprite) c).getText();
        return null;
    }

    @Test
    public void comboCounterGiftBoxWeaponAndMedals() {
        pref("PREF_UPGRADE_LEVELS", "1,1,1,10,3,10,1,3,10,1,1,"); // strong wall, strike back, double damage
        pref("PREF_UNLOCKS_STATUS", "10011111100");
        PrefStore.putBoolean(RuntimeEnvironment.getApplication(), "upgrade_tree_change", false);
        GameDriver g = GameDriver.toBattle(8, 5);
        Node flag = g.find("mission_flag"), bar = g.find("progress_bar");
        // The flag must lie within the bar's x range and within 40 px of its y.
        assertTrue("the mission flag sits on the progress bar", flag.getWorldX() >= bar.getMinX()
                && flag.getWorldX() <= bar.getMaxX() && Math.abs(flag.getWorldY() - bar.getWorldY()) < 40);
        assertEquals("map 2 step 3: a gift-box step", 8, Progress.encodeCurrent());
        int coins = PlayerData.coinCounter.getValue();
        // Kind 4 shows medal_100 and pays 100 coins; kind 1 below shows medal_40, bringing the
        // total to 140.
        MedalPool.obtain(battle()).drop(4, 300, 300); // the 5 % roll of a special zombie's death has fired
        Node medal = g.find("medal_100");
        assertEquals("+100$", text(medal.getParent()));
        assertEquals(coins + 100, PlayerData.coinCounter.getValue());
        g.frames(80);
        assertNull("fades out", g.find("medal_100"));
        MedalPool.obtain(battle()).drop(1, 300, 300);
        // After the fade, the same node comes back out of the pool for the next drop.
        assertSame("pooled medal reused", medal, g.find("medal_40"));
        assertEquals(coins + 140, PlayerData.coinCounter.getValue());

        g.touch(MotionEvent.ACTION_DOWN, 427, 300);
        boolean combo = false, idleHid = false;
        for (int i = 0; i < 900 && g.find("box") == null; i++) {
            // Aims at the zombie with the lowest world y, the one nearest the wall.
            Zombie z = GameDriver.liveZombies().stream().min(Comparator.comparing(Zombie::getWorldY)).orElse(null);
            if (z != null) g.touch(MotionEvent.ACTION_MOVE, z.centerX(), z.centerY());
            g.frames(10);
            Node c = g.find("combo_bg");
            if (c != null) assertEquals("combo counter past 4 kills", String.valueOf(GameConfig.comboCount), text(c));
            assertTrue(c == null || GameConfig.comboCount > 4);
            // Set once the counter has been seen and has then gone again.
            idleHid |= combo && c == null; // 4 s without a kill (the pause between batches)
            combo |= c != null;
        }
        assertTrue(combo && idleHid);
        assertNotNull("10 s into the key batch a gift box pops", g.find("box"));
        for (int i = 0; i < 60 && g.find("bubble") == null; i++) g.frames(2);
        assertNotNull("gift gun in hand", g.find("gun_icon_m870p"));
        // The bubble's countdown starts at 10.
        assertEquals("10", text(g.find("bubble").getParent()));
        g.touch(MotionEvent.ACTION_UP, 427, 300);
        assertNull("lifting the finger hides the counter", g.find("combo_bg"));
        // 60 x 12 frames is 12 s, after the 10 s countdown has run out.
        g.frames(60 * 12);
        assertNull("countdown over", g.find("bubble"));
        assertNotNull("previous gun back", g.find("gun_icon_ump"));
    }

    @Test
    public void theHeroStaysInPlaceWhileAimingAndTheShotgunBlastHurtsTheZombieAimedAt() {
        pref("PREF_GUN_UNLOCK_STATUS", "1:1,0:0,1:1,0:0,0:0,0:0,0:0,0:0,0:0,0:0,0:0,0:0,0:0,0:0,0:0,0:0,0:0,0:0,0:0,");
        GunData.equippedGuns = new Gun[4]; // filled by the load from the bought guns
        GameDriver g = GameDriver.toBattle(0, 5);
        // At most two taps of the right arrow reach the M870P among the bought guns.
        for (int i = 0; i < 2 && g.find("gun_icon_m870p") == null; i++) g.tap("right_arrow");
        assertNotNull(g.find("gun_icon_m870p"));
        Zombie z = null;
        // Waits until the nearest zombie is below y 200, in range of the shotgun.
        for (int i = 0; i < 300 && (z == null || z.getWorldY() > 200); i++) {
            g.frames(10);
            z = GameDriver.liveZombies().stream().min(Comparator.comparing(Zombie::getWorldY)).orElse(null);
        }
        float hp = z.hp;
        g.touch(MotionEvent.ACTION_DOWN, z.centerX(), z.centerY());
        for (int i = 0; i < 30 && z.isAlive() && z.hp == hp; i++) {
            g.frames(5);
            for (Node n : GameDriver.visibleNodes()) {
                String r = GameDriver.regionName(n);
                // Every hero_ part except the avatar must stay within 60 px of 405, 20 while
                // firing.
                if (r != null && r.startsWith("hero_") && !r.endsWith("avatar"))
                    assertTrue(r + " in place at " + n.getWorldX() + "," + n.getWorldY(), Math.abs(n.getWorldX() - 405) < 60 && Math.abs(n.getWorldY() - 20) < 60);
            }
        }
        g.touch(MotionEvent.ACTION_UP, z.centerX(), z.centerY());
        // Either the zombie died or it lost health.
        assertTrue("the blast hurts the zombie aimed at", !z.isAlive() || z.hp < hp);
    }

    @Test
    public void hudArrowsHealBackKeyAndBank() {
        pref("PREF_GUN_UNLOCK_STATUS", "1:1,1:1,0:0,0:0,0:0,0:0,0:0,0:0,0:0,0:0,0:0,0:0,0:0,0:0,0:0,0:0,0:0,0:0,0:0,");
        GameDriver g = GameDriver.toBattle(0, 5);
        // With two guns equipped, right goes from slot 1 to 2 and then wraps back to 1; left
        // returns to 2.
        g.tap("right_arrow");
        assertNotNull("slot 2", g.find("gun_icon_uzi"));
        g.tap("right_arrow");
        assertNotNull("wraps to slot 1", g.find("gun_icon_ump"));
        assertNull(g.find("gun_icon_uzi"));
        g.tap("left_arrow");
        assertNotNull(g.find("gun_icon_uzi"));

        int diamonds = PlayerData.diamondCounter.getValue();
        g.tap("add_blood");
        // A heal tapped above half health must spend no diamonds.
        assertEquals("no heal above half", diamonds, PlayerData.diamondCounter.getValue());
        for (int i = 0; i < 40 && battle().wall.health >= 50; i++) g.frames(30);
        float hp = battle().wall.health;
        // Found by prefix, since below 40 the button's region name changes.
        g.tap(g.findStarting("add_blood")); // add_blood_low below 40
        // A heal costs 2 diamonds and must restore more than 40 health.
        assertEquals(diamonds - 2, PlayerData.diamondCounter.getValue());
        assertTrue("healed", battle().wall.health > hp + 40);

        // The first back key pauses the battle and shows the resume button; the second resumes it.
        g.back();
        assertFalse("back pauses", battle().isStarted());
        assertNotNull(g.find("btn_resume"));
        g.back();
        assertTrue(battle().isStarted());
        g.tap("bank");
        g.frames(10);
        assertNotNull("bank opens in battle", g.find("close"));
    }

    @Test
    public void theCarOnUsMap3StopsBullets() {
        GameDriver g = GameDriver.toBattle(12, 5); // US map 3: a car at x 381-474, y 225-258
        ShadowSoundPool pool = shadowOf(SoundManager.getInstance().pool);
        pool.clearPlayed();
        // Aimed at y 360, above the car, so the shots cross it.
        g.touch(MotionEvent.ACTION_DOWN, 427, 360); // aimed across the car
        boolean stopped = false;
        for (int i = 0; i < 150 && !stopped; i++) {
            g.frames(2);
            // The loop stops once a trail of kind TYPE_23 is seen below y 290; the played
            // obstacle_hit sound confirms a hit on the car.
            for (MissileTrail t : BulletManager.getBulletPool().getInUse()) stopped |= t.getKind() == MissileTrail.TYPE_23 && t.getY() < 290;
        }
        g.touch(MotionEvent.ACTION_UP, 427, 360);
        assertTrue("bullets stop at the car", stopped);
        assertTrue(pool.wasResourcePlayed(R.raw.obstacle_hit));
    }

    @Test
    public void aLowWallBringsTheHeartbeat() {
        // Gives every shadow media player a 1000 ms clip, so the heartbeat can play.
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        GameDriver g = GameDriver.toBattle(0, 5);
        for (int i = 0; i < 80 && battle().wall.getHealthRatio() >= 0.3f; i++) g.frames(30);
        assertTrue("below 30% the heart beats", SoundBank.heart.player.isPlaying());
        assertNotNull(g.find("blood_screen_left"));
    }

    @Test
    public void aShotInLineWithARectangleEdgeButShortOfItMissesIt() {
        // The first two segments lie on the lines of the rectangle's bottom and left edges but end
        // 1 unit from the origin, short of it; the third crosses through its middle.
        assertFalse(SpriteUtil.segmentTouchesRect(0, 0, 1, 0, 5, 0, 10, 10));
        assertFalse(SpriteUtil.segmentTouchesRect(0, 0, 0, 1, 0, 5, 10, 10));
        assertTrue(SpriteUtil.segmentTouchesRect(0, 5, 20, 5, 5, 0, 10, 10));
    }

    @Test
    public void aSpotlightShadowSitsAtItsOffsets() {
        SpotInfo spot = new SpotInfo();
        spot.offsetX = 10;
        spot.offsetY = 20;
        SpotlightLayer light = new SpotlightLayer();
        light.spotInfos = new SpotInfo[] {spot};
        Node field = new Node();
        light.attachShadow(field);
        // The shadow is the first child of the node that attachShadow adds first to the field.
        Node shadow = field.getChild(0).getChild(0);
        assertEquals("shadow at its offsets", 10, shadow.getX(), 0);
        assertEquals(20, shadow.getY(), 0);
    }

    @Test
    public void aPathAroundWallsIsTheShortest() {
        // A 5 x 4 grid searched from row 0, col 0 to row 4, col 3; the way down column 0 and along
        // row 4 is open, giving 7 steps, or 8 cells counting both ends.
        int[][] grid = {{0, 0, 0, 1}, {0, 0, 0, 0}, {0, 0, 1, 1}, {0, 1, 1, 0}, {0, 0, 0, 0}};
        assertEquals("the shortest of 7 steps", 8, new PathFinder(grid, 5, 4).findPath(0, 0, 4, 3).size());
    }

    @Test
    public void aLevel2BombGuardDropsTwoBombs() {
        pref("PREF_UPGRADE_LEVELS", "2,1,1,10,1,1,1,1,1,1,1,"); // attack level 2: damage 2; a strong wall
        PrefStore.putBoolean(RuntimeEnvironment.getApplication(), "upgrade_tree_change", false);
        GameDriver g = GameDriver.toBattle(0, 5);
        for (int i = 0; i < 45 && UpgradeManager.firstProgress < UpgradeManager.firstLimit; i++) g.frames(30);
        dragGuard(g, UpgradeManager.firstGuard, 450, 300);
        g.frames(120);
        int bombs = 0;
        // Counts the Bomb nodes among the children of the attack view's parent.
        for (Node n : UpgradeManager.getAttackUpgrade().attackView.getParent().getChildren()) if (n instanceof Bomb) bombs++;
        assertEquals(2, bombs);
    }

    @Test
    public void firedBulletsShowTheirWaveAndGoBackToTheirPool() {
        GameDriver g = GameDriver.toBattle(0, 5);
        ObjectPool<MissileTrail> pool = BulletManager.getBulletPool();
        g.touch(MotionEvent.ACTION_DOWN, 427, 300);
        g.frames(30);
        // The first bullet in flight is given its wave by hand, and one frame is run to draw it.
        pool.getInUse().get(0).activateWave();
        g.frames(1);
        assertNotNull("the wave shows on the bullet", g.find("wave_missile"));
        g.touch(MotionEvent.ACTION_UP, 427, 300);
        g.frames(120);
        // The pool must be the same instance, with every bullet back in it 120 frames after the
        // finger lifts.
        assertSame(pool, BulletManager.getBulletPool());
        assertTrue("every bullet back in the pool", pool.getInUse().isEmpty());
    }

    @Test
    public void aZombieGuardedAgainShowsTheGuardEffectAgain() {
        GameDriver g = GameDriver.toBattle(0, 5);
        g.frames(60);
        Zombie z = GameDriver.liveZombies().get(0);
        z.enableGuard();
        // Waits up to 60 rounds of 2 frames for the first effect to end.
        for (int i = 0; i < 60 && g.findStarting("gurad_fire") != null; i++) g.frames(2);
        assertNull("the one-shot effect ends", g.findStarting("gurad_fire"));
        z.enableGuard();
        g.frames(2);
        assertNotNull("and plays again", g.findStarting("gurad_fire"));
    }
}
