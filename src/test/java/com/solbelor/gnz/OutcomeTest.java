/*
 * Robolectric tests of how a battle ends: pause and quit, a won battle and its result screens,
 * replaying a cleared step, a lost battle with its revive offer and loss result, and a paid
 * revive. Each test reaches a running battle through GameDriver.toBattle. It then either holds the
 * trigger with touches aimed at the nearest zombie, or just lets frames run until the wall falls.
 * Assertions read visible regions, texts from dump, static game state and the EventTracker log.
 * assertBattleRemoved requires exactly one logged endGame and the battle scene gone from the root.
 */
package com.solbelor.gnz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;
import com.solbelor.glengine3d.engine.scene.node.Node;
import com.solbelor.gnz.realistic.bank.CashOutScreen;
import com.solbelor.gnz.realistic.bank.WeaponScene;
import com.solbelor.gnz.realistic.guard.UpgradeManager;
import com.solbelor.gnz.realistic.main.GameLauncher;
import com.solbelor.gnz.realistic.map.GameConfig;
import com.solbelor.gnz.realistic.map.GunData;
import com.solbelor.gnz.realistic.map.PlayerData;
import com.solbelor.gnz.realistic.map.Progress;
import com.solbelor.gnz.realistic.obstacle.SpikeWall;
import com.solbelor.gnz.realistic.wave.WaveController;
import com.solbelor.gnz.realistic.zombie.Zombie;
import com.solbelor.util.prefs.PrefStore;
import java.util.Comparator;
import java.util.List;
import java.util.stream.Collectors;
import mm.purchasesdk.Purchase;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/** Battle outcome: pause/quit, victory, results, game over, revive offer, loss result, teardown. */
@RunWith(RobolectricTestRunner.class)
public class OutcomeTest {
    @Before
    public void fresh() { com.solbelor.gnz.realistic.popup.SkillManager.unlocked.clear(); } // static list the load appends to

    /** A returning player's saved upgrades (wall 10, dodge 10, strike back 10: a zombie at the wall is struck down), so a
     *  rare special zombie (a doctor reappears at the wall, a fat one walks on) can't cost the win or the full wall. */
    private static GameDriver veteranToBattle() {
        android.content.Context app = org.robolectric.RuntimeEnvironment.getApplication();
        // Written before toBattle so the game loads these values at launch.
        PrefStore.putString(app, "PREF_UPGRADE_LEVELS", "1,1,1,10,10,10,1,1,1,1,1,");
        PrefStore.putString(app, "PREF_UNLOCKS_STATUS", "10011110000");
        PrefStore.putBoolean(app, "upgrade_tree_change", false);
        return GameDriver.toBattle(0, 5);
    }

    static void assertCentre(String what, float x, float y, Node n) {
        // Both axes are checked within 1 unit, with the same message for each.
        assertEquals(what, x, n.centerX(), 1);
        assertEquals(what, y, n.centerY(), 1);
    }

    /**
     * Read at call time; tests read it before and after a step to measure a payout.
     */
    private static int coins() { return PlayerData.coinCounter.getValue(); }

    private static SpikeWall wall() { return GameLauncher.gameScene.currentGame.wall; }

    /**
     * The quotes around the argument mean the whole text of a sprite must equal it, for example
     * shows("100%").
     */
    private static boolean shows(String text) { return GameDriver.dump().contains("text \"" + text + "\""); }

    /** The live zombie nearest the wall, or null. */
    private static Zombie nearest() {
        // The lowest world y counts as nearest the wall.
        return GameDriver.liveZombies().stream().min(Comparator.comparing(Zombie::getWorldY)).orElse(null);
    }

    private static String places(List<Zombie> zs) {
        // Local positions joined by spaces; comparing two snapshots tells whether any zombie has
        // moved.
        return zs.stream().map(z -> z.getX() + "," + z.getY()).collect(Collectors.joining(" "));
    }

    /** Holds the trigger, aiming at the zombie nearest the wall, for at most the given seconds or until the battle ends. */
    private static void fire(GameDriver g, int seconds) {
        // The finger goes down at 427,300 and each step moves it onto the nearest zombie.
        g.touch(MotionEvent.ACTION_DOWN, 427, 300);
        // seconds × 6 steps of 10 frames make seconds × 60 frames, so fire(g, 8) runs at most 48
        // steps. The loop also stops at victory or when the wall breaks.
        for (int i = 0; i < seconds * 6 && g.find("win_vic") == null && wall().health > 0; i++) {
            Zombie z = nearest();
            if (z != null) g.touch(MotionEvent.ACTION_MOVE, z.centerX(), z.centerY());
            g.frames(10);
        }
        // The finger lifts at the end whichever condition stopped the loop.
        g.touch(MotionEvent.ACTION_UP, 427, 300);
    }

    /** Lets the zombies break the wall; the game-over title shows. */
    private static void loseAndOpenTheReviveOffer(GameDriver g) {
        // Waits in 60-frame steps, at most 120 of them, for the game-over title. The 30 frames
        // after it let the title settle, since an earlier tap is not taken.
        for (int i = 0; i < 120 && g.find("lose_gameover") == null; i++) g.frames(60);
        g.frames(30);
        g.tap(427, 240);
        assertNotNull(g.find("revive_title"));
    }

    private static void win(GameDriver g) {
        fire(g, 200);
        // The failure message records wall health and zombie positions, to show why the win did
        // not come.
        assertNotNull("not won: wall " + wall().health + ", zombies at " + places(GameDriver.liveZombies()), g.find("win_tory"));
    }

    private static long endGames() {
        // Counts endGame messages logged under the EventTracker tag, as captured by ShadowLog.
        return ShadowLog.getLogsForTag("EventTracker").stream().filter(l -> l.msg.equals("endGame")).count();
    }

    /** The battle ended once and its scene left the root. */
    private static void assertBattleRemoved() {
        assertNull(GameLauncher.gameScene.currentGame);
        // The gameplay GameScene named here is a different class from the imported main GameScene.
        for (Node n : GameLauncher.gameScene.glScene.getChildren())
            assertFalse(n instanceof com.solbelor.gnz.realistic.gameplay.GameScene);
        assertEquals(1, endGames());
    }

    @Test
    public void pauseFreezesTheBattleBackResumesAndQuitReturnsToTheMenu() {
        GameDriver g = GameDriver.toBattle(0, 5);
        // After 240 frames zombies are on the field; 900 paused frames must then leave their
        // positions and the wall's health unchanged.
        g.frames(240);
        g.tap("pause");
        assertNotNull(g.find("btn_quit"));
        List<Zombie> zs = GameDriver.liveZombies();
        String at = places(zs);
        float health = wall().health;
        g.frames(900);
        assertEquals("zombies stand still", at, places(zs));
        assertEquals(health, wall().health, 0);
        // Back while paused closes the menu and resumes the battle: the same zombies must move
        // within 60 frames.
        g.back();
        assertNull(g.find("btn_resume"));
        g.frames(60);
        assertNotEquals("zombies walk again", at, places(zs));
        g.tap("pause");
        g.tap("btn_resume");
        assertNull(g.find("btn_quit"));
        assertTrue(GameLauncher.gameScene.currentGame.isStarted());
        g.tap("pause");
        // Quit returns to the main menu and tears the battle down with one endGame.
        g.tap("btn_quit");
        g.frames(30);
        assertNotNull(g.find("menu_adventure"));
        assertNull(g.find("pause"));
        assertBattleRemoved();
    }

    @Test
    public void wonBattleShowsTheResultsAndUnlocksTheNextStepSaved() {
        GameDriver g = veteranToBattle();
        // Counters are read before the win so the payout can be measured.
        int coins = coins(), diamonds = PlayerData.diamondCounter.getValue();
        win(g);
        assertFalse("waves stop", GameLauncher.gameScene.currentGame.isStarted());
        g.back();
        assertNull("Back on the banner opens no pause menu", g.find("btn_quit"));
        // The victory body must sit within 20 units of the legs' x.
        assertEquals("victory pose: the body over the legs", g.findStarting("hero_leg").getWorldX(),
                g.findStarting("hero_victory").getWorldX(), 20);
        g.frames(20);
        // After 20 frames the two halves of the banner must rest at x 368 and 505, both at y 215.
        assertCentre("the words slide in from the edges", 368, 215, g.find("win_vic"));
        assertCentre("to either side of the middle", 505, 215, g.find("win_tory"));
        g.tap("touch_to_continue");
        // Clearing the first step opens gun 1; its unlock frame shows before the results, and a
        // tap at 800,400 dismisses it.
        assertNotNull("gun 1 opens with step 1-1 cleared", g.find("gun_unlock_frame"));
        assertTrue(GunData.guns[1].unlocked);
        g.tap(800, 400);
        // 120 frames let the results screen fill in before its texts are read.
        g.frames(120);
        int kills = GameConfig.killCount;
        assertTrue(kills > 0 && shows("" + kills) && shows("100%"));
        assertNotNull(g.find("rank_s"));
        // A full wall on a first clear pays 4 coins a kill, so 25 kills must show 100. The coin
        // check uses >= because the total may also include other earnings.
        assertTrue("full wall, first clear: 4 coins a kill", shows("" + kills * 4));
        assertTrue(coins() >= coins + kills * 4);
        assertEquals("first clear: region+1+difficulty diamonds", diamonds + 1, PlayerData.diamondCounter.getValue());
        assertEquals(1, Progress.progress);
        assertEquals("saved with the results", 1, PrefStore.getInt(g.activity, "PREF_HIGHEST_SUBLEVEL", 0));
        assertEquals('s', PrefStore.getString(g.activity, "PREF_RANK_RANK_LEVEL", "").charAt(0));
        // Back on the results keeps them up; Next must still lie at positive coordinates.
        g.back();
        Node next = g.find("win_next");
        assertTrue("on screen after the jolt", next.getWorldX() > 0 && next.getWorldY() > 0);
        g.tap(next);
        g.frames(60);
        // Next goes on to step index 1 and opens the armory for that battle.
        assertEquals("the next step", 1, WaveController.stepIndex);
        assertNotNull(g.find("common_next"));
        assertFalse("armory for the battle", WeaponScene.fromMenu);
        assertBattleRemoved();
    }

    @Test
    public void replayingAClearedStepPaysOneCoinAKillAndNoDiamonds() {
        GameDriver g = veteranToBattle();
        win(g);
        g.frames(20);
        // Two taps at the centre move past the victory screens to the results, where restart
        // starts the same step again.
        g.tap(427, 240);
        g.tap(427, 240);
        g.frames(120);
        g.tap("win_restart");
        g.frames(60);
        assertEquals("same step", 0, WaveController.stepIndex);
        // The first battle's teardown has logged its one endGame before the replay starts.
        assertEquals(1, endGames());
        g.tap("common_next");
        // The same wait as armoryNext: up to 50 checks, every 6 frames, for touch to continue.
        for (int i = 0; i < 50 && g.find("touch_to_continue") == null; i++) g.frames(6);
        g.tap(427, 240);
        int diamonds = PlayerData.diamondCounter.getValue();
        win(g);
        g.frames(20);
        g.tap(427, 240);
        g.frames(120);
        // On a replay the kill count shows but four times it does not, meaning one coin a kill.
        assertTrue(shows("" + GameConfig.killCount) && !shows("" + GameConfig.killCount * 4));
        assertEquals(diamonds, PlayerData.diamondCounter.getValue());
        assertEquals(1, Progress.progress);
    }

    @Test
    public void lostBattleShowsGameOverThenTheLossResult() {
        GameDriver g = GameDriver.toBattle(0, 5);
        // 8 seconds of fire give some kills, and 60 frames let bullets in flight land, fixing the
        // kill count. After that the wall is left to fall, checked every 6 frames up to 2000
        // times.
        fire(g, 8);
        g.frames(60); // the bullets still in flight land
        int kills = GameConfig.killCount;
        for (int i = 0; i < 2000 && wall().health > 0; i++) g.frames(6);
        assertNotNull(g.find("lose_gameover"));
        assertFalse(GameLauncher.gameScene.currentGame.isStarted());
        // A tap as soon as the title appears must not open the revive offer.
        g.tap(427, 240);
        assertNull("no tap before the title settles", g.find("revive_title"));
        g.frames(30);
        assertCentre("the title rises to its place", 427, 260, g.find("lose_gameover"));
        assertCentre("the hint below it", 427, 190, g.find("touch_to_continue"));
        g.tap("touch_to_continue");
        assertNotNull(g.find("revive_title"));
        g.back();
        // OK places an order with this pay code; unpaid, nothing revives and the wall stays at 0.
        g.tap("dialog_btn_ok");
        assertTrue(Purchase.orders.contains("YOUR_PAY_CODE"));
        assertNotNull("unpaid: no revive, Back ignored", g.find("revive_title"));
        assertEquals(0, wall().health, 0);
        int coins = coins();
        // Skip closes the offer and pays one coin per kill on the loss result.
        g.tap("skip");
        assertNull(g.find("revive_title"));
        assertTrue(kills > 0 && shows("" + kills));
        assertEquals("a coin a kill", coins + kills, coins());
        // Back on the loss result keeps it up; restart then opens the armory with Next.
        g.back();
        g.tap("win_restart");
        g.frames(60);
        assertNotNull("armory with Next", g.find("common_next"));
        assertBattleRemoved();
    }

    @Test
    public void lossResultOpensTheBankAndTheStepPicker() {
        GameDriver g = GameDriver.toBattle(0, 5);
        loseAndOpenTheReviveOffer(g);
        g.tap("skip");
        // The bank opens from the loss result and closes back to it; select stage then leaves for
        // the step list.
        g.tap("btn_bank");
        g.frames(20);
        assertNotNull(g.find("bank_title"));
        g.tap("close");
        g.frames(20);
        g.tap("win_select_stage");
        g.frames(60);
        assertNotNull(g.find("level_title"));
        assertNull(g.find("win_restart"));
        assertBattleRemoved();
    }

    @Test
    public void paidReviveRefillsTheWallAndTheBattleGoesOn() {
        GameDriver g = GameDriver.toBattle(0, 5);
        loseAndOpenTheReviveOffer(g);
        // Paid for the one OK tap only; finally restores the unpaid default for later tests.
        Purchase.setPaidForTest(true);
        try {
            g.tap("dialog_btn_ok");
        } finally {
            Purchase.setPaidForTest(false);
        }
        assertNull(g.find("revive_title"));
        // Requires more than half the maximum rather than full, since zombies still at the wall go
        // on hitting it.
        assertTrue("refilled (zombies at the wall strike on)", wall().health > wall().maxHealth / 2);
        assertTrue(CashOutScreen.rewardPending);
        assertEquals("the next nuke is boosted", 1840, UpgradeManager.healthUpgrade.getValue(), 0);
        assertTrue(GameLauncher.gameScene.currentGame.isStarted());
        // The same wait as loseAndOpenTheReviveOffer. The battle was never ended, so no endGame
        // has been logged.
        for (int i = 0; i < 120 && g.find("lose_gameover") == null; i++) g.frames(60);
        assertNotNull("the wall can fall again", g.find("lose_gameover"));
        assertEquals(0, endGames());
    }

    @Test
    public void gunUnlockShowsTheUnlockedGunsPicture() {
        GameDriver g = GameDriver.start();
        // Calls showGunUnlock directly from the menu, with no battle; 30 frames let the panel
        // build.
        GameLauncher.gameScene.scene2d.showGunUnlock(1);
        g.frames(30);
        assertNotNull(g.find("gun_des_image_uzi"));
    }
}
