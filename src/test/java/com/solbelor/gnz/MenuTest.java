/*
 * Robolectric tests that drive the main menu, its panels and the campaign chain through
 * GameDriver. The chain runs world map, region difficulty, map board, step list, then armory, and
 * the tests check what is visible and the static game state each screen writes. toDifficulty,
 * toMaps and toSteps reach each screen with tutorial step 5 and a chosen saved progress, so a test
 * starts at the screen it checks. Tests also feed accelerometer readings through the shadow sensor
 * manager, watch the shadow sound pool and media player, and trap the quit path's System.exit.
 * Purchase's paid state is set inside try/finally, so a failed assertion cannot leave it set for
 * later tests.
 */
package com.solbelor.gnz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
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
import com.solbelor.gnz.zww.mm.GameActivity;
import com.solbelor.gnz.zww.mm.ft.R;
import com.solbelor.util.prefs.PrefStore;
import java.util.List;
import mm.purchasesdk.Purchase;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSoundPool;

/** Main menu and campaign navigation, driven by taps on the game view and the back key. */
@RunWith(RobolectricTestRunner.class)
public class MenuTest {
    /** Every node of a subtree (shown or not) with the given region. */
    private static int count(Node root, String region) {
        // Unlike GameDriver's finds, this counts hidden nodes too, and the root itself counts when
        // it matches.
        int c = region.equals(GameDriver.regionName(root)) ? 1 : 0;
        for (Node n : root.getChildren()) c += count(n, region);
        return c;
    }

    /** The world-map ring (the touchable node) holding the given region. */
    /** A finger dragged across the map board from the centred map, by dx. */
    private static void dragMapBoard(GameDriver g, float dx) {
        // Presses at the centre, moves in eight equal steps with one frame between each so the
        // board sees a drag rather than a jump, then releases at 427 + dx. For example, dx = −320
        // moves 40 units left per step and ends at x = 107.
        g.touch(MotionEvent.ACTION_DOWN, 427, 240);
        for (int i = 1; i <= 8; i++) { g.touch(MotionEvent.ACTION_MOVE, 427 + dx * i / 8, 240); g.frames(1); }
        g.touch(MotionEvent.ACTION_UP, 427 + dx, 240);
        // Lets the board settle before the next lookup.
        g.frames(40);
    }

    /**
     * The 40 frames let the screen change finish before the next find.
     */
    private static void tapAndWait(GameDriver g, String region) { g.tap(region); g.frames(40); }

    private static void backAndWait(GameDriver g) { g.back(); g.frames(40); }

    private static GameDriver toDifficulty(int progress) {
        // Tutorial step 5 is past step 4, at which the menu starts showing the armory button.
        GameDriver g = GameDriver.start(progress, 5);
        tapAndWait(g, "menu_adventure");
        g.tap("small_us");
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
    public void heldTiltMovesTheBackgroundWithinItsBandAndTheTitleAgainstIt() {
        GameDriver g = GameDriver.start();
        Node bg = g.find("menu_bg"), title = g.find("menu_title"), role = g.find("menu_role");
        float title0 = title.getWorldX(), role0 = role.getWorldX();
        // 2000 identical readings give the background time to reach its limit and hold it there;
        // 0.6 is the tolerance used on that limit.
        tilt(5, 2000);
        assertEquals("held to the right: stops at 480", 480, bg.getWorldX(), 0.6f);
        // Title and role move left while the background moves right, against the tilt.
        assertTrue(title.getWorldX() < title0 && role.getWorldX() < role0);
        tilt(-5, 2000);
        assertEquals("held to the left: stops at 430", 430, bg.getWorldX(), 0.6f);
    }

    private static void tilt(float y, int events) {
        // Only the y axis carries the tilt; x and z are 0.
        SensorEvent e = SensorEventBuilder.newBuilder().setSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER))
                .setValues(new float[] {0, y, 0}).build();
        // Readings go straight to the listeners registered on GameActivity.sensorManager; no
        // frames run between them.
        for (int i = 0; i < events; i++) shadowOf(GameActivity.sensorManager).sendSensorEventToListeners(e);
    }

    @Test
    public void mainMenuShowsItsLayersAndButtons() {
        GameDriver g = GameDriver.start(0, 1);
        for (String r : new String[] {"menu_bg", "menu_title", "menu_role", "menu_screen", "menu_adventure",
                "common_setting", "common_information"}) assertNotNull(r, g.find(r));
        // findStarting is needed because the bank animation changes its region frame by frame.
        assertNotNull("bank animation", g.findStarting("bank_ani_"));
        assertNull("armory button hidden before tutorial step 4", g.find("arms"));
    }

    @Test
    public void adventureOpensTheWorldMapAndBackReturns() {
        GameDriver g = GameDriver.start(0, 5);
        // The world map's textures load only when the map opens. Leaving must release them again
        // while the menu's base textures stay loaded.
        assertNull("world UI textures not loaded yet", TextureManager.getTexture("world_map_bg"));
        tapAndWait(g, "menu_adventure");
        assertNotNull(g.find("world_map_bg"));
        assertNull("menu closed", g.find("menu_adventure"));
        tapAndWait(g, "back");
        assertNull(g.find("world_map_bg"));
        assertNull("group unloaded", TextureManager.getTexture("world_map_bg"));
        assertNotNull("base textures kept", TextureManager.getTexture("menu_adventure"));
        assertNotNull(g.find("menu_adventure"));
        // The second round uses the system Back instead of the on-screen button. It must close the
        // map without raising the quit dialog that Back raises on the menu.
        tapAndWait(g, "menu_adventure");
        backAndWait(g);
        assertNull(g.find("world_map_bg"));
        assertNotNull(g.find("menu_adventure"));
        assertNull("no quit dialog", ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void armoryOpensFromTheMenuWithoutNextButton() {
        GameDriver g = GameDriver.start(0, 4);
        tapAndWait(g, "arms");
        // The armory is attached to the scene, and fromMenu marks it as opened from the menu,
        // which is the case without a Next button.
        assertNotNull(GameScene.scene2d.armory.getParent());
        assertTrue(WeaponScene.fromMenu);
        assertNull("menu closed", g.find("menu_adventure"));
        assertNull("no Next from the menu", g.find("common_next"));
    }

    @Test
    public void bankOpensFromTheMenu() {
        GameDriver g = GameDriver.start(0, 1);
        // Clears the recorded events so the check sees only what the bank tap reports.
        c.events.clear();
        g.tap(g.findStarting("bank_ani_"));
        g.frames(20);
        assertNotNull(g.find("close"));
        assertTrue("analytics told", c.events.contains("ShowBank page=0"));
        tapAndWait(g, "close");
        assertNull(g.find("close"));
    }

    @Test
    public void settingsSwitchMusicAndSound() {
        // Gives every media source a 1000 ms duration and no preparation delay, so the shadow
        // player can prepare and play the music track.
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        GameDriver g = GameDriver.start(0, 1);
        // The shadow of SoundManager's pool records which sound resources were played.
        ShadowSoundPool pool = shadowOf(SoundManager.getInstance().pool);
        SoundBank.musicMenu.playLoop();
        tapAndWait(g, "common_setting");
        assertNotNull(g.find("setting_title"));
        List<Node> on = g.findAll("setting_switch_on");
        // findAll returns nodes back-most first; the test relies on the music switch coming before
        // the sound switch.
        assertEquals(2, on.size());
        g.tap(on.get(0));
        assertFalse(PlayerData.musicOn);
        assertFalse("the music stops", SoundBank.musicMenu.player.isPlaying());
        pool.clearPlayed();
        g.tap(on.get(1));
        assertFalse(PlayerData.soundOn);
        // The sound switch's own click is still heard, so the sound flag changes only after the
        // click plays.
        assertTrue("the switch clicks before sound goes off", pool.wasResourcePlayed(R.raw.click));
        pool.clearPlayed();
        // A direct play with sound off must not reach the pool.
        SoundBank.click.play();
        assertFalse("sound off: silent", pool.wasResourcePlayed(R.raw.click));
        assertEquals(2, g.findAll("setting_switch_off").size());
        // With both switches off, the first off switch is again the music one.
        g.tap(g.findAll("setting_switch_off").get(0));
        assertTrue(PlayerData.musicOn);
        assertTrue("the track resumes", SoundBank.musicMenu.player.isPlaying());
        tapAndWait(g, "close");
        assertNull(g.find("setting_title"));
        tapAndWait(g, "common_setting");
        // Back while settings are open closes only the panel and leaves the menu showing.
        g.back();
        assertNull(g.find("setting_title"));
        assertNotNull(g.find("menu_adventure"));
    }

    @Test
    public void creditsOpenAndClose() {
        GameDriver g = GameDriver.start(0, 1);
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
        GameDriver g = GameDriver.start(0, 1);
        g.back();
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(ask.isShowing());
        // The negative button must dismiss the dialog and leave the activity running.
        ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        g.frames(10);
        assertFalse(ask.isShowing());
        assertFalse(g.activity.isFinishing());
        assertNotNull(g.find("menu_adventure"));

        g.back();
        AlertDialog quit = ShadowAlertDialog.getLatestAlertDialog();
        // Music is switched off just before quitting, so the saved music_on pref shows whether the
        // quit path saved player data.
        PlayerData.musicOn = false;
        // The positive button ends in System.exit(0), trapped by exitStatus; 10 ms of looper time
        // lets any posted part of the quit run inside the trap.
        assertEquals(Integer.valueOf(0), GameDriver.exitStatus(() -> {
            quit.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            GameDriver.idle(10);
        }));
        assertTrue(g.activity.isFinishing());
        assertFalse("saved before quitting", PrefStore.getBoolean(g.activity, "music_on", true));
    }

    @Test
    public void regionsOpenByProgress() {
        GameDriver g = GameDriver.start(0, 5);
        tapAndWait(g, "menu_adventure");
        // At progress 0, two green outer rings mark the two locked regions.
        assertEquals("Europe and Middle East locked", 2, g.findAll("green_outside").size());
        g.tap("green_inside");
        g.frames(20);
        assertNull("a locked region opens no difficulty panel", g.find("medal_title"));
        // Set in memory only. Leaving the map and opening it again rebuilds the rings from the new
        // value.
        Progress.progress = 42; // Europe's first step reached
        tapAndWait(g, "back");
        tapAndWait(g, "menu_adventure");
        assertEquals("Europe opens", 1, g.findAll("green_outside").size());
        Node ring = null;
        // Picks the yellow ring whose parent, the touch box, sits at x = 339.
        for (Node n : g.findAll("yellow_outside")) if (n.getParent().getX() == 339) ring = n;
        assertEquals("the ring lies over its touch box", ring.getParent().centerX(), ring.centerX(), 1);
        assertEquals(ring.getParent().centerY(), ring.centerY(), 1);
        // Tapping 45 units left of and below the centre checks that the touch box covers the
        // ring's corner, not just its middle.
        g.tap(ring.centerX() - 45, ring.centerY() - 45); // the ring's lower left
        g.frames(40);
        // Both WaveController and PlayerData must record region index 1.
        assertEquals(1, WaveController.worldIndex);
        assertEquals(1, PlayerData.selectedWorld);
        assertNotNull(g.find("medal_title"));
        assertNull(g.find("world_map_bg"));
    }

    @Test
    public void regionUnlockNeedsAPaidOrder() {
        GameDriver g = GameDriver.start(0, 5);
        tapAndWait(g, "menu_adventure");
        Node europe = null;
        // Picks Europe's inner node by its parent's x of 399.
        for (Node n : g.findAll("green_inside")) if (n.getParent().getX() == 399) europe = n;
        g.tap(europe);
        g.frames(20);
        assertNotNull(g.find("map_lock"));
        tapAndWait(g, "dialog_btn_cancle");
        assertNull(g.find("map_lock"));
        g.tap(europe);
        g.frames(20);
        tapAndWait(g, "dialog_btn_ok");
        // OK places an order with this pay code. Unpaid, progress stays 0 and both regions stay
        // locked.
        assertTrue(Purchase.orders.contains("YOUR_MM_PAYCODE_1"));
        assertEquals("unpaid: nothing unlocks", 0, Progress.progress);
        assertEquals(2, g.findAll("green_outside").size());
        // The paid flag applies only to the next tap; finally resets it so later tests see the
        // unpaid default.
        Purchase.setPaidForTest(true);
        try {
            g.tap(europe);
            g.frames(20);
            tapAndWait(g, "dialog_btn_ok");
        } finally {
            Purchase.setPaidForTest(false);
        }
        // A paid unlock must set progress and save the same value under PREF_HIGHEST_SUBLEVEL.
        assertEquals(83, Progress.progress);
        assertEquals(83, PrefStore.getInt(g.activity, "PREF_HIGHEST_SUBLEVEL", 0));
        assertEquals(1, g.findAll("green_outside").size());
        assertNotNull(g.find("small_europe"));
    }

    @Test
    public void difficultyOpensByProgressAndBackReturns() {
        GameDriver g = toDifficulty(126); // hard reached
        assertNotNull(g.find("medal_nightmare_disable"));
        // Reset to 0 so a refused tap can be told apart from one that wrote a value.
        StageManager.worldIndex = 0;
        tapAndWait(g, "medal_nightmare_disable");
        assertEquals("a locked difficulty refuses", 0, StageManager.worldIndex);
        assertNull(g.find("stage_title"));
        tapAndWait(g, "back");
        assertNotNull(g.find("world_map_bg"));
        assertNull(g.find("medal_title"));
        // The same return is checked again, this time with the system Back.
        g.tap("small_us");
        g.frames(40);
        backAndWait(g);
        assertNotNull(g.find("world_map_bg"));
        assertNull(g.find("medal_title"));

        g.tap("small_us");
        g.frames(40);
        tapAndWait(g, "medal_hard_enable");
        // Choosing hard writes 1 into StageManager.worldIndex and moves on to the map board.
        assertEquals(1, StageManager.worldIndex);
        assertNotNull(g.find("stage_title"));
        assertNull(g.find("medal_title"));
    }

    @Test
    public void mapPickRefusesLockedMapsAndGoesBack() {
        GameDriver g = toMaps(0);
        // Easy, as chosen by toMaps, leaves worldIndex at 0.
        assertEquals(0, StageManager.worldIndex);
        backAndWait(g);
        assertNotNull(g.find("medal_title"));
        assertNull(g.find("stage_title"));

        tapAndWait(g, "medal_easy_enable");
        // After dragging the board left by 320, the Next button shows in its disabled form.
        dragMapBoard(g, -320);
        assertNotNull(g.find("common_next_disable"));
        // At progress 0 this map is locked, so tapping it must not open the step list.
        tapAndWait(g, "maps_us_2");
        assertNull("a locked map refuses", g.find("level_title"));
        // Drags back, then checks that settings open from the map board and that Back closes only
        // that panel.
        dragMapBoard(g, 320);
        tapAndWait(g, "common_setting");
        assertNotNull(g.find("setting_title"));
        g.back();
        tapAndWait(g, "back");
        assertNotNull(g.find("medal_title"));
        tapAndWait(g, "medal_easy_enable");
        // The one open map opens the step list directly, with levelIndex 0.
        tapAndWait(g, "maps_us_1");
        assertNotNull(g.find("level_title"));
        assertEquals(0, WaveController.levelIndex);
        assertNull(g.find("stage_title"));
    }

    @Test
    public void mapsAndStepsOpenByProgress() {
        GameDriver g = toMaps(3); // map 1 step 4 reached
        // Counted with count rather than findAll, so boards hidden at this moment still count.
        assertEquals("maps 2-7 locked", 6, count(GameScene.scene2d.stageSelectScene, "stage_boarder_lock"));
        tapAndWait(g, "common_next");
        assertEquals("steps 5 and 6 locked", 2, g.findAll("level_lock").size());
    }

    @Test
    public void stepPickRefusesLockedStepsAndOpensTheArmory() {
        GameDriver g = toSteps(0);
        // At progress 0 only the first of the six steps is open, so five locks show.
        assertEquals(5, g.findAll("level_lock").size());
        Node locked = g.findAll("level_lock").get(0);
        // Even a repeated tap on a locked step must leave scene2d.armory unset.
        g.tap(locked);
        g.tap(locked);
        g.frames(40);
        assertNull("a locked step refuses", GameScene.scene2d.armory);
        assertNotNull(g.find("common_next_disable"));
        // The open step shows as level_unselected until tapped; a tap on it once selected opens
        // the armory.
        tapAndWait(g, "level_unselected");
        tapAndWait(g, "level_selected");
        assertEquals(0, WaveController.stepIndex);
        assertNotNull(GameScene.scene2d.armory.getParent());
        assertFalse("armory for the battle", WeaponScene.fromMenu);
        assertNull(g.find("level_title"));
    }

    @Test
    public void stepPickBackAndSettings() {
        GameDriver g = toSteps(3);
        tapAndWait(g, "common_setting");
        assertNotNull(g.find("setting_title"));
        g.back();
        assertNull(g.find("setting_title"));
        // The on-screen back and the system Back must both return from the step list to the map
        // board.
        tapAndWait(g, "back");
        assertNotNull(g.find("stage_title"));
        assertNull(g.find("level_title"));
        tapAndWait(g, "common_next");
        backAndWait(g);
        assertNotNull(g.find("stage_title"));
        assertNull(g.find("level_title"));
    }

    @Test
    public void mapPickShownAgainHoldsOneBoardPerMap() {
        GameDriver g = toMaps(3);
        backAndWait(g);
        tapAndWait(g, "medal_easy_enable");
        // A second visit must rebuild the boards rather than add to them, so the lock count stays
        // at 6.
        assertEquals("maps 2-7 locked, once", 6, count(GameScene.scene2d.stageSelectScene, "stage_boarder_lock"));
    }

    @Test
    public void middleEastMapPickShowsEachOfItsSevenMaps() {
        GameDriver g = GameDriver.start(125, 5); // Middle East reached
        tapAndWait(g, "menu_adventure");
        tapAndWait(g, "smalle_gypt");
        tapAndWait(g, "medal_easy_enable");
        // Each of the seven map pictures must appear exactly once on the board, hidden or not.
        for (int i = 1; i <= 7; i++) assertEquals("maps_middleeast_" + i, 1, count(GameScene.scene2d.stageSelectScene, "maps_middleeast_" + i));
    }

    @Test
    public void leavingTheMenuStopsItsTiltListenerAndComingBackRestartsIt() {
        GameDriver g = GameDriver.start(0, 5);
        org.robolectric.shadows.ShadowSensorManager sensors = shadowOf(GameActivity.sensorManager);
        // The menu's tilt listener is counted on the shadow: one while the menu shows, none on the
        // world map, one again after returning.
        assertEquals(1, sensors.getListeners().size());
        tapAndWait(g, "menu_adventure");
        assertEquals(0, sensors.getListeners().size());
        tapAndWait(g, "back");
        assertEquals(1, sensors.getListeners().size());
        tilt(5, 2000);
        // A tilt after returning must still move the background to its 480 limit.
        assertEquals(480, g.find("menu_bg").getWorldX(), 0.6f);
    }
}
