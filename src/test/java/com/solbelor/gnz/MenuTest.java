package com.solbelor.gnz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.MotionEvent;
import com.apsalar.sdk.c;
import com.solbelor.glengine3d.engine.scene.node.Node;
import com.solbelor.glengine3d.framework.sound.SoundManager;
import com.solbelor.gnz.realistic.bank.WeaponScene;
import com.solbelor.gnz.realistic.main.GameScene;
import com.solbelor.gnz.realistic.map.PlayerData;
import com.solbelor.gnz.realistic.map.Progress;
import com.solbelor.gnz.realistic.resource.SoundBank;
import com.solbelor.gnz.realistic.resource.TextureManager;
import com.solbelor.gnz.realistic.wave.StageManager;
import com.solbelor.gnz.realistic.wave.WaveController;
import com.solbelor.gnz.zww.mm.ft.R;
import com.solbelor.util.prefs.PrefStore;
import java.security.Permission;
import java.util.ArrayList;
import java.util.List;
import mm.purchasesdk.Purchase;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSoundPool;

/** Main menu and campaign navigation (issue 8), driven by taps on the game view and the back key. */
@RunWith(RobolectricTestRunner.class)
public class MenuTest {
    /** Starts as a returning player whose saved progress and tutorial step are given. */
    private static GameDriver start(int progress, int tutorialStep) {
        Context app = RuntimeEnvironment.getApplication();
        PrefStore.putInt(app, "PREF_HIGHEST_SUBLEVEL", progress);
        PrefStore.putInt(app, "PREF_TUTORIAL_STEP", tutorialStep);
        return GameDriver.start();
    }

    private static List<Node> all(String region) {
        List<Node> out = new ArrayList<>();
        for (Node n : GameDriver.visibleNodes()) if (region.equals(GameDriver.regionName(n))) out.add(n);
        return out;
    }

    /** Every node of a subtree (shown or not) with the given region. */
    private static int count(Node root, String region) {
        int c = region.equals(GameDriver.regionName(root)) ? 1 : 0;
        for (Node n : root.getChildren()) c += count(n, region);
        return c;
    }

    /** The world-map ring (the touchable node) holding the given region. */
    private static Node ring(GameDriver g, String region) { return g.find(region).getParent(); }

    private static Node bankFrame(GameDriver g) {
        Node n = null;
        for (int i = 0; n == null && i <= 6; i++) n = g.find("bank_ani_" + i);
        return n;
    }

    /** A finger dragged across the map board from the centred map, by dx. */
    private static void dragMapBoard(GameDriver g, float dx) {
        g.touch(MotionEvent.ACTION_DOWN, 427, 240);
        for (int i = 1; i <= 8; i++) { g.touch(MotionEvent.ACTION_MOVE, 427 + dx * i / 8, 240); g.frames(1); }
        g.touch(MotionEvent.ACTION_UP, 427 + dx, 240);
        g.frames(40);
    }

    private static void tapAndWait(GameDriver g, String region) { g.tap(region); g.frames(40); }

    private static void backAndWait(GameDriver g) { g.back(); g.frames(40); }

    private static GameDriver toDifficulty(int progress) {
        GameDriver g = start(progress, 5);
        tapAndWait(g, "menu_adventure");
        g.tap(ring(g, "small_us"));
        g.frames(40);
        return g;
    }

    private static GameDriver toMaps(int progress) {
        GameDriver g = toDifficulty(progress);
        tapAndWait(g, "medal_easy_enable");
        return g;
    }

    private static GameDriver toSteps(int progress) {
        GameDriver g = toMaps(progress);
        tapAndWait(g, "common_next");
        return g;
    }

    @Test
    public void mainMenuShowsItsLayersAndButtons() {
        GameDriver g = start(0, 1);
        for (String r : new String[] {"menu_bg", "menu_title", "menu_role", "menu_screen", "menu_adventure",
                "common_setting", "common_information"}) assertNotNull(r, g.find(r));
        assertNotNull("bank animation", bankFrame(g));
        assertNull("armory button hidden before tutorial step 4", g.find("arms"));
    }

    @Test
    public void adventureOpensTheWorldMapAndBackReturns() {
        GameDriver g = start(0, 5);
        assertNull("world UI textures not loaded yet", TextureManager.getTexture("world_map_bg"));
        tapAndWait(g, "menu_adventure");
        assertNotNull(g.find("world_map_bg"));
        assertEquals("region sized by its rectangle", 854, TextureManager.getTexture("world_map_bg").getWidth(), 0);
        assertNull("menu closed", g.find("menu_adventure"));
        tapAndWait(g, "back");
        assertNull(g.find("world_map_bg"));
        assertNull("group unloaded", TextureManager.getTexture("world_map_bg"));
        assertNotNull("base textures kept", TextureManager.getTexture("menu_adventure"));
        assertNotNull(g.find("menu_adventure"));
        tapAndWait(g, "menu_adventure");
        backAndWait(g);
        assertNull(g.find("world_map_bg"));
        assertNotNull(g.find("menu_adventure"));
        assertNull("no quit dialog", ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void armoryOpensFromTheMenuWithoutNextButton() {
        GameDriver g = start(0, 4);
        tapAndWait(g, "arms");
        assertNotNull(GameScene.scene2d.gunPanel.getParent());
        assertTrue(WeaponScene.fromBattle);
        assertNull("menu closed", g.find("menu_adventure"));
        assertNull("no Next from the menu", g.find("common_next"));
    }

    @Test
    public void bankOpensFromTheMenu() {
        GameDriver g = start(0, 1);
        c.events.clear();
        g.tap(bankFrame(g));
        g.frames(20);
        assertNotNull(g.find("close"));
        assertTrue("analytics told", c.events.contains("ShowBank page=0"));
        tapAndWait(g, "close");
        assertNull(g.find("close"));
    }

    @Test
    public void settingsSwitchMusicAndSound() {
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        GameDriver g = start(0, 1);
        ShadowSoundPool pool = shadowOf(SoundManager.getInstance().pool);
        SoundBank.musicMenu.playLoop();
        tapAndWait(g, "common_setting");
        assertNotNull(g.find("setting_title"));
        List<Node> on = all("setting_switch_on");
        assertEquals(2, on.size());
        g.tap(on.get(0));
        assertFalse(PlayerData.musicOn);
        assertFalse("the music stops", SoundBank.musicMenu.player.isPlaying());
        pool.clearPlayed();
        g.tap(on.get(1));
        assertFalse(PlayerData.soundOn);
        assertTrue("the switch clicks before sound goes off", pool.wasResourcePlayed(R.raw.click));
        pool.clearPlayed();
        SoundBank.click.play();
        assertFalse("sound off: silent", pool.wasResourcePlayed(R.raw.click));
        assertEquals(2, all("setting_switch_off").size());
        g.tap(all("setting_switch_off").get(0));
        assertTrue(PlayerData.musicOn);
        assertTrue("the track resumes", SoundBank.musicMenu.player.isPlaying());
        tapAndWait(g, "close");
        assertNull(g.find("setting_title"));
        tapAndWait(g, "common_setting");
        g.back();
        assertNull(g.find("setting_title"));
        assertNotNull(g.find("menu_adventure"));
    }

    @Test
    public void creditsOpenAndClose() {
        GameDriver g = start(0, 1);
        tapAndWait(g, "common_information");
        assertNotNull(g.find("producer_logo"));
        assertNotNull(g.find("producer_name_list"));
        tapAndWait(g, "back");
        assertNull(g.find("producer_logo"));
        tapAndWait(g, "common_information");
        g.back();
        assertNull(g.find("producer_logo"));
        assertNull("back closed credits only", ShadowAlertDialog.getLatestAlertDialog());
        assertNotNull(g.find("menu_adventure"));
    }

    @Test
    public void backOnTheMenuAsksBeforeQuitting() {
        GameDriver g = start(0, 1);
        g.back();
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(ask.isShowing());
        ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        g.frames(10);
        assertFalse(ask.isShowing());
        assertFalse(g.activity.isFinishing());
        assertNotNull(g.find("menu_adventure"));

        g.back();
        ask = ShadowAlertDialog.getLatestAlertDialog();
        PlayerData.musicOn = false;
        SecurityManager before = System.getSecurityManager();
        System.setSecurityManager(new SecurityManager() {
            @Override public void checkPermission(Permission p) {}
            @Override public void checkExit(int status) { throw new SecurityException("exit " + status); }
        });
        String exit = null;
        try {
            ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            GameDriver.idle(10);
        } catch (SecurityException e) {
            exit = e.getMessage();
        } finally {
            System.setSecurityManager(before);
        }
        assertEquals("exit 0", exit);
        assertTrue(g.activity.isFinishing());
        assertFalse("saved before quitting", PrefStore.getBoolean(g.activity, "music_on", true));
    }

    @Test
    public void regionsOpenByProgress() {
        GameDriver g = start(0, 5);
        tapAndWait(g, "menu_adventure");
        assertEquals("Europe and Middle East locked", 2, all("green_outside").size());
        g.tap(ring(g, "green_outside"));
        g.frames(20);
        assertNull("a locked region opens no difficulty panel", g.find("medal_title"));
        int[][] rings = {{41, 2}, {42, 1}, {83, 1}, {84, 0}};
        for (int[] r : rings) {
            Progress.progress = r[0];
            GameScene.scene2d.showWorldMap();
            assertEquals("progress " + r[0], r[1], all("green_outside").size());
        }
        g.tap(ring(g, "small_europe"));
        g.frames(40);
        assertEquals(1, WaveController.worldIndex);
        assertEquals(1, PlayerData.playCount);
        assertNotNull(g.find("medal_title"));
        assertNull(g.find("world_map_bg"));
    }

    @Test
    public void regionUnlockNeedsAPaidOrder() {
        GameDriver g = start(0, 5);
        tapAndWait(g, "menu_adventure");
        Node europe = null;
        for (Node n : all("green_outside")) if (n.getParent().getX() == 399) europe = n.getParent();
        g.tap(europe);
        g.frames(20);
        assertNotNull(g.find("map_lock"));
        tapAndWait(g, "dialog_btn_cancle");
        assertNull(g.find("map_lock"));
        g.tap(europe);
        g.frames(20);
        tapAndWait(g, "dialog_btn_ok");
        assertTrue(Purchase.orders.contains("YOUR_MM_PAYCODE_1"));
        assertEquals("unpaid: nothing unlocks", 0, Progress.progress);
        assertEquals(2, all("green_outside").size());
        Purchase.setPaidForTest(true);
        try {
            g.tap(europe);
            g.frames(20);
            tapAndWait(g, "dialog_btn_ok");
        } finally {
            Purchase.setPaidForTest(false);
        }
        assertEquals(83, Progress.progress);
        assertEquals(83, PrefStore.getInt(g.activity, "PREF_HIGHEST_SUBLEVEL", 0));
        assertEquals(1, all("green_outside").size());
        assertNotNull(g.find("small_europe"));
    }

    @Test
    public void difficultyOpensByProgressAndBackReturns() {
        GameDriver g = toDifficulty(0);
        assertNotNull(g.find("medal_hard_disable"));
        StageManager.worldIndex = 2;
        tapAndWait(g, "medal_hard_disable");
        assertEquals("a locked difficulty refuses", 2, StageManager.worldIndex);
        assertNull(g.find("stage_title"));
        tapAndWait(g, "back");
        assertNotNull(g.find("world_map_bg"));
        assertNull(g.find("medal_title"));
        g.tap(ring(g, "small_us"));
        g.frames(40);
        backAndWait(g);
        assertNotNull(g.find("world_map_bg"));
        assertNull(g.find("medal_title"));

        g.tap(ring(g, "small_us"));
        g.frames(40);
        Progress.progress = 126;
        GameScene.scene2d.showAchievement();
        assertNotNull(g.find("medal_nightmare_disable"));
        tapAndWait(g, "medal_hard_enable");
        assertEquals(1, StageManager.worldIndex);
        assertNotNull(g.find("stage_title"));
        assertNull(g.find("medal_title"));
    }

    @Test
    public void mapPickRefusesLockedMapsAndGoesBack() {
        GameDriver g = toMaps(0);
        assertEquals(0, StageManager.worldIndex);
        backAndWait(g);
        assertNotNull(g.find("medal_title"));
        assertNull(g.find("stage_title"));

        tapAndWait(g, "medal_easy_enable");
        dragMapBoard(g, -320);
        assertNotNull(g.find("common_next_disable"));
        tapAndWait(g, "maps_us_2");
        assertNull("a locked map refuses", g.find("level_title"));
        dragMapBoard(g, 320);
        tapAndWait(g, "common_setting");
        assertNotNull(g.find("setting_title"));
        g.back();
        tapAndWait(g, "back");
        assertNotNull(g.find("medal_title"));
        tapAndWait(g, "medal_easy_enable");
        tapAndWait(g, "maps_us_1");
        assertNotNull(g.find("level_title"));
        assertEquals(0, WaveController.levelIndex);
        assertNull(g.find("stage_title"));
    }

    @Test
    public void mapsAndStepsOpenByProgress() {
        GameDriver g = toMaps(6);
        Node maps = GameScene.scene2d.stageSelectScene;
        assertEquals(5, count(maps, "stage_boarder_lock"));
        int[][] locked = {{5, 6}, {6, 5}, {125, 0}, {126, 0}};
        for (int[] l : locked) {
            Progress.progress = l[0];
            GameScene.scene2d.showMap();
            assertEquals("progress " + l[0], l[1], count(maps, "stage_boarder_lock"));
        }
        Progress.progress = 3;
        GameScene.scene2d.showMap();
        tapAndWait(g, "common_next");
        assertEquals(2, all("level_lock").size());
        int[][] steps = {{0, 0, 5}, {4, 0, 1}, {5, 0, 0}, {9, 1, 2}, {9, 0, 0}, {4, 1, 6}};
        for (int[] st : steps) {
            Progress.progress = st[0];
            WaveController.levelIndex = st[1];
            GameScene.scene2d.showLevelSelect();
            assertEquals("progress " + st[0] + " map " + st[1], st[2], all("level_lock").size());
        }
    }

    @Test
    public void stepPickRefusesLockedStepsAndOpensTheArmory() {
        GameDriver g = toSteps(0);
        assertEquals(5, all("level_lock").size());
        Node locked = all("level_lock").get(0);
        g.tap(locked);
        g.tap(locked);
        g.frames(40);
        assertNull("a locked step refuses", GameScene.scene2d.gunPanel);
        assertNotNull(g.find("common_next_disable"));
        tapAndWait(g, "level_unselected");
        tapAndWait(g, "level_selected");
        assertEquals(0, WaveController.stepIndex);
        assertNotNull(GameScene.scene2d.gunPanel.getParent());
        assertFalse("armory for the battle", WeaponScene.fromBattle);
        assertNull(g.find("level_title"));
    }

    @Test
    public void stepPickBackAndSettings() {
        GameDriver g = toSteps(3);
        tapAndWait(g, "common_setting");
        assertNotNull(g.find("setting_title"));
        g.back();
        assertNull(g.find("setting_title"));
        tapAndWait(g, "back");
        assertNotNull(g.find("stage_title"));
        assertNull(g.find("level_title"));
        tapAndWait(g, "common_next");
        backAndWait(g);
        assertNotNull(g.find("stage_title"));
        assertNull(g.find("level_title"));
    }
}
