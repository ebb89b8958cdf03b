/*
 * Checks the game's start-up, its saved progress, its anti-cheat checks and its balance tamper
 * checks under Robolectric. Each test drives the game through GameDriver and reads state straight
 * from static fields such as PlayerData, Progress, GunData and SkillManager. Those statics outlive
 * a start within one test, so a test that restarts first resets them by hand. That way only saved
 * preferences can explain the values read after the second start. The helpers fake installed
 * packages and quit through the main menu's confirm dialog, which the tests expect to end the
 * process.
 */
package com.solbelor.gnz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import com.solbelor.glengine3d.core.audio.AudioManager;
import com.solbelor.glengine3d.engine.scene.node.Node;
import com.solbelor.gnz.realistic.map.GunData;
import com.solbelor.gnz.realistic.map.PlayerData;
import com.solbelor.gnz.realistic.map.Progress;
import com.solbelor.gnz.realistic.popup.SkillManager;
import com.solbelor.gnz.realistic.resource.TextureManager;
import com.solbelor.gnz.zww.mm.GameActivity;
import com.solbelor.util.prefs.PrefStore;
import mm.purchasesdk.Purchase;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Start-up, saved progress, anti-cheat and analytics. */
@RunWith(RobolectricTestRunner.class)
public class SavedDataTest {
    static Context ctx() { return RuntimeEnvironment.getApplication(); }

    /**
     * Registers a package with the given name and label in Robolectric's shadow package manager,
     * so a check over installed apps can match it by package name or by label. The label goes in
     * nonLocalizedLabel, which is what loadLabel returns when it is set, so no string resource is
     * needed.
     */
    static void install(String pkg, String label) {
        PackageInfo p = new PackageInfo();
        p.packageName = pkg;
        p.applicationInfo = new ApplicationInfo();
        p.applicationInfo.packageName = pkg;
        p.applicationInfo.nonLocalizedLabel = label;
        shadowOf(ctx().getPackageManager()).installPackage(p);
    }

    /** Quits from the main menu (back, then "yes"), which saves everything and ends the process. */
    static void quit(GameDriver game) {
        game.back();
        // The back press must leave the quit confirmation as the newest dialog; the cast fails if
        // the latest dialog is not an AlertDialog.
        AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
        // The yes click and 100 ms of posted work run inside exitStatus, and the assertion needs a
        // non-null exit status from that block.
        assertNotNull("quit ends the process", GameDriver.exitStatus(() -> {
            d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            GameDriver.idle(100);
        }));
    }

    /**
     * Purchase's paid-for-test flag is static and is switched on by freedomAppBlocksABankPurchase,
     * so it is cleared after every test to keep it from leaking.
     */
    @After
    public void tearDown() { Purchase.setPaidForTest(false); }

    @Test
    public void bootShowsFirstLoadingPageThenReleasesIt() {
        // Starts GameActivity directly through create, start, resume and visible, without
        // GameDriver, so the loading page can be looked for before any idling.
        Robolectric.buildActivity(GameActivity.class).setup();
        Node page = new GameDriver().find("first_loading_page");
        assertNotNull("loading page while loading", page);
        // 427 and 240 are half of the 854 x 480 scene, so the page is expected to sit centred.
        assertEquals(427, page.getWorldX(), 0);
        assertEquals(240, page.getWorldY(), 0);
        // After 200 ms of idle the loading is expected to be over: the page is gone, its texture
        // is released and a menu texture is loaded.
        GameDriver.idle(200);
        assertNull(new GameDriver().find("first_loading_page"));
        assertNull("its texture released", TextureManager.getTexture("first_loading_page"));
        assertNotNull("base textures loaded", TextureManager.getTexture("menu_adventure"));
    }

    @Test
    public void freshProfileHasDefaultBalances() {
        // Robolectric starts each test with empty app data, so this is a first start with no saved
        // preferences.
        GameDriver.start();
        assertEquals(8000, PlayerData.coinCounter.getValue());
        assertEquals(10, PlayerData.diamondCounter.getValue());
        assertEquals(1, PlayerData.tutorialStep);
        // On a first start the A/B group is expected to be written to preferences as 2; the 0
        // default would show it was never written.
        assertEquals("A/B group stored", 2, PrefStore.getInt(ctx(), "PREF_USER_GROUP", 0));
    }

    @Test
    public void progressSurvivesARestart() {
        GameDriver game = GameDriver.start();
        PlayerData.addCoins(1234);
        PlayerData.addDiamonds(5);
        // Progress, gun 3, skill 5's level and skill 4's unlock are set straight in the statics,
        // so only the save made by the quit can bring them back after the restart.
        Progress.progress = 20;
        GunData.guns[3].unlocked = GunData.guns[3].bought = true;
        SkillManager.setLevel(5, 4);
        SkillManager.unlock(4);
        game.tap("common_setting");
        // Scene point (607, 300) on the settings screen is where the music switch is hit; the tap
        // must turn music off.
        game.tap(607, 300); // the music switch
        assertFalse(PlayerData.musicOn);
        // Back closes the settings screen first, because quit expects the main menu's back press
        // to open the quit dialog.
        game.back();
        quit(game);

        // what a new process starts with
        PlayerData.coinCounter.set(0);
        PlayerData.diamondCounter.set(0);
        Progress.progress = 0;
        SkillManager.unlocked.clear();
        SkillManager.setLevel(5, 1);
        PlayerData.musicOn = true;
        // Music is switched back on in the engine too, so the last assertion can only pass if the
        // saved switch is applied at start.
        AudioManager.getInstance().enableMusic();
        PlayerData.upgradeTable[3][1] = PlayerData.upgradeTable[3][2] = 0;

        GameDriver.start();
        // 9234 is the default 8000 plus the 1234 added, and 15 is the default 10 plus the 5 added.
        assertEquals(9234, PlayerData.coinCounter.getValue());
        assertEquals(15, PlayerData.diamondCounter.getValue());
        assertEquals(20, Progress.progress);
        // Gun 3 was never marked equipped before the quit, yet it is expected to be equipped after
        // the restart.
        assertTrue(GunData.guns[3].unlocked && GunData.guns[3].bought && GunData.guns[3].equipped);
        assertEquals(4, SkillManager.getLevel(5));
        assertTrue(SkillManager.isUnlocked(4));
        assertFalse(PlayerData.musicOn);
        assertFalse("saved music switch obeyed at start", AudioManager.getInstance().engineMusicOn());
    }

    @Test
    public void editedBalanceIsResetOnLoad() {
        Context c = ctx();
        GameDriver.start();
        PlayerData.addCoins(1000);
        PlayerData.addDiamonds(40);
        // Saves 9000 coins (8000 + 1000) and 50 diamonds (10 + 40) together with their hashes.
        PlayerData.saveCoinsDiamonds(c);
        // Only the coin value is rewritten. Its hash, kept under "coinh" as the later steps show,
        // still matches 9000, so the load must notice the mismatch.
        PrefStore.putSecureInt(c, "PREF_COINS", 999999); // edited, hash not
        GameDriver.start();
        // Coins fall back to the 8000 default while diamonds keep 50, so the check is made per
        // value, not for the pair.
        assertEquals("edited coins reset", 8000, PlayerData.coinCounter.getValue());
        assertEquals("untouched diamonds kept", 50, PlayerData.diamondCounter.getValue());

        // A diamond value that is not a number must fall back to the default 10 rather than fail
        // the load.
        PrefStore.putString(c, "PREF_DIAMOND", "not a number");
        // Loads directly, without a restart, so only the load path runs.
        PlayerData.loadCoinsDiamonds(c);
        assertEquals("unreadable diamonds reset", 10, PlayerData.diamondCounter.getValue());

        PlayerData.coinCounter.set(777);
        PlayerData.saveCoinsDiamonds(c);
        // Saving 777 wrote a fresh hash; upper-casing the stored hash must not count as tampering.
        PrefStore.putString(c, "coinh", PrefStore.getString(c, "coinh", "").toUpperCase());
        PlayerData.loadCoinsDiamonds(c);
        assertEquals("hash compared ignoring case", 777, PlayerData.coinCounter.getValue());

        // The saved values were made under the old device_id. Changing device_info's id afterwards
        // makes the load treat them as saved elsewhere and reset coins to 8000.
        c.getSharedPreferences("device_info", 0).edit().putString("device_id", "another-device").commit();
        PlayerData.loadCoinsDiamonds(c);
        assertEquals("saved on another device: reset", 8000, PlayerData.coinCounter.getValue());
    }

    @Test
    public void installedCheatAppEndsTheStart() {
        // A match on the package name alone must make the start end with an exit status.
        install("org.sbtools.gamehack", "Tools");
        assertNotNull(GameDriver.exitStatus(GameDriver::start));
    }

    @Test
    public void cheatAppIsFoundByLabelToo() {
        // The package name matches nothing, so only the label can mark this app.
        install("com.example.tool", "game guardian");
        assertNotNull(GameDriver.exitStatus(GameDriver::start));
    }

    @Test
    public void freedomAppBlocksABankPurchase() {
        // Unlike the apps above, this one does not end the start; it is expected to block
        // purchases instead.
        install("cc.cz.madkite.freedom", "Freedom");
        GameDriver game = GameDriver.start();
        // Purchases count as paid, so any order placed would go through, and the size of
        // Purchase.orders counts the orders placed.
        Purchase.setPaidForTest(true);
        int orders = Purchase.orders.size();
        // Opens the bank through the first node whose name starts with "bank_ani_".
        game.tap(game.findStarting("bank_ani_"));
        game.tap("bank_buy");
        GameDriver.idle(100);
        assertEquals("nothing ordered", orders, Purchase.orders.size());
        // Coins stay at the 8000 default, so nothing was granted either.
        assertEquals(8000, PlayerData.coinCounter.getValue());
        AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        assertTrue(shadowOf(d).getMessage().toString().contains("hack app"));
        // Dismissed so that the isShowing check at the end passes only if the warning is shown
        // again. getLatestDialog still returns a dismissed dialog, and it is not showing.
        d.dismiss();
        game.tap("first_purchase_reward");
        GameDriver.idle(100);
        assertEquals("no first-purchase order", orders, Purchase.orders.size());
        // Diamonds stay at the default 10, so the first-purchase reward was not granted.
        assertEquals(10, PlayerData.diamondCounter.getValue());
        assertTrue("warned again", ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void gunsBeyondTheSavedProgressStayLocked() {
        // Going by the assertion messages, gun 2 needs progress 6 and gun 3 needs 12. With a saved
        // progress of 7, gun 2 is open and gun 3 is locked.
        GameDriver.start(7, 4);
        assertFalse("the M870P needs progress 6", GunData.guns[2].locked);
        assertTrue("the MP5 needs 12", GunData.guns[3].locked);
    }

    @Test
    public void theTwoBestSkillsAreRecommendedOnEveryStart() {
        // Clears the static unlock set so that only what this start unlocks counts.
        SkillManager.unlocked.clear();
        // Comma-separated levels indexed by skill: skill 3 is at level 3, skill 6 at level 2 and
        // every other skill at level 1.
        PrefStore.putString(ctx(), "PREF_UPGRADE_LEVELS", "1,1,1,3,1,1,2,1,1,1,1,");
        PrefStore.putBoolean(ctx(), "upgrade_tree_change", false);
        GameDriver.start(20, 4); // skills 0, 3 and 6 unlocked, at levels 1, 3 and 2
        // Of the unlocked skills 0, 3 and 6, the two with the highest levels are expected: 3
        // (level 3), then 6 (level 2). Skill 0 at level 1 is left out.
        assertEquals(java.util.Arrays.asList(3, 6), PlayerData.topGunList);
        GameDriver.start();
        // A second start must not append the same skills again; the list still holds each one
        // once.
        assertEquals("each once after a restart", java.util.Arrays.asList(3, 6), PlayerData.topGunList);
    }
}
