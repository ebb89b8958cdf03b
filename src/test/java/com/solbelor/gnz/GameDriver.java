/*
 * Boots the game under Robolectric and drives it with the inputs a player would use. It starts the
 * splash activity, follows the intent it posts into GameActivity, and advances the paused main
 * looper so game frames and delayed posts run. Taps are sent to the game view in an 854×480 design
 * space. Every lookup walks the engine's layer tree afresh, so a find always sees the current
 * scene, and tapping by region name is a find followed by a press and release. The static start,
 * toArmory, toLoadingScreen and toBattle methods each build on the one before, returning the
 * driver at a later screen. Other helpers read battle state and trap System.exit.
 */
package com.solbelor.gnz;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import com.solbelor.glengine3d.engine.layer.Layer;
import com.solbelor.glengine3d.engine.layer.LayerManager;
import com.solbelor.glengine3d.engine.scene.node.Node;
import com.solbelor.glengine3d.engine.scene.node.sprite.Sprite;
import com.solbelor.glengine3d.engine.scene.node.text.TextSprite;
import com.solbelor.gnz.realistic.wave.StageManager;
import com.solbelor.gnz.realistic.zombie.Zombie;
import com.solbelor.gnz.zww.mm.FirstPage;
import com.solbelor.gnz.zww.mm.GameActivity;
import com.solbelor.gnz.zww.mm.ft.R;
import java.security.Permission;
import java.util.ArrayList;
import java.util.List;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

/** Drives the game as a user would: starts it from the splash, lets time pass, touches the game view, presses back. */
public final class GameDriver {
    /**
     * Set by start once the splash's intent has been followed; touch and back read activity, so
     * they need start to have run.
     */
    public ActivityController<GameActivity> controller;
    public GameActivity activity;

    /** Launches FirstPage as Android would, lets its splash open GameActivity and runs frames until the main menu shows. */
    public static GameDriver start() {
        GameDriver d = new GameDriver();
        FirstPage splash = Robolectric.buildActivity(FirstPage.class).setup().get();
        // 2100 ms of looper time lets the splash's delayed launch of the next activity run, so its
        // intent can be read back from the shadow.
        idle(2100);
        Intent next = shadowOf(splash).getNextStartedActivity();
        // Building GameActivity from the splash's own intent gives it the same extras Android
        // would deliver.
        d.controller = Robolectric.buildActivity(GameActivity.class, next).setup();
        d.activity = d.controller.get();
        // Polls in 100 ms steps, at most 100 times (10 s of looper time), until the adventure
        // button is visible. It returns even if the button never shows, so the caller's next tap
        // fails with a screen dump instead.
        for (int i = 0; i < 100 && d.find("menu_adventure") == null; i++) idle(100);
        return d;
    }

    /** start as a returning player whose saved progress and tutorial step are given. */
    public static GameDriver start(int progress, int tutorialStep) {
        android.content.Context app = org.robolectric.RuntimeEnvironment.getApplication();
        // The save is written before start so the game reads it at launch.
        com.solbelor.util.prefs.PrefStore.putInt(app, "PREF_HIGHEST_SUBLEVEL", progress);
        com.solbelor.util.prefs.PrefStore.putInt(app, "PREF_TUTORIAL_STEP", tutorialStep);
        return start();
    }

    /** toLoadingScreen, then the tap on the loading screen that starts the waves. */
    public static GameDriver toBattle(int progress, int tutorialStep) {
        GameDriver g = toLoadingScreen(progress, tutorialStep);
        // 427,240 is the centre of the 854×480 design space.
        g.tap(427, 240);
        return g;
    }

    /** toArmory, then armoryNext, tapping through the story if one shows. */
    public static GameDriver toLoadingScreen(int progress, int tutorialStep) {
        GameDriver g = toArmory(progress, tutorialStep);
        g.armoryNext();
        // While a story panel (black_bottom) is visible, waits 40 frames and taps it. The loop is
        // capped at 20 taps so a story that never closes cannot hang the test.
        for (int i = 0; i < 20 && g.find("black_bottom") != null; i++) { g.frames(40); g.tap("black_bottom"); }
        return g;
    }

    /** A returning player (saved progress and tutorial step) walks menu -> adventure -> US -> easy -> the map the
     *  progress has reached -> its preselected step, which opens the armory for the battle. */
    public static GameDriver toArmory(int progress, int tutorialStep) {
        GameDriver g = start(progress, tutorialStep);
        g.tap("menu_adventure");
        g.frames(40);
        g.tap("small_us");
        // Each tap comes after 40 frames so the previous screen's transition has settled before
        // the next region is searched; a missing region throws with a dump.
        for (String r : new String[] {"medal_easy_enable", "common_next", "level_selected"}) {
            g.frames(40);
            g.tap(r);
        }
        // Lets the armory finish opening before the caller looks for its buttons.
        g.frames(40);
        return g;
    }

    /** Taps the armory's Next and waits until the battle is built behind "touch to continue" (a due story shows in front). */
    public void armoryNext() {
        tap("common_next");
        // Checks every 6 frames, at most 100 times (600 frames, 10 s at 60 fps).
        for (int i = 0; i < 100 && find("touch_to_continue") == null; i++) frames(6);
    }

    /**
     * Advances Robolectric's main looper clock by ms and runs every task that falls due in that
     * time; all game time in these tests passes through here.
     */
    public static void idle(long ms) { ShadowLooper.idleMainLooper(ms, java.util.concurrent.TimeUnit.MILLISECONDS); }

    /** Lets the given number of frames run. */
    public void frames(int n) { idle(n * 1000L / 60 + 1); }

    /** Every visible node, front-most last, walking each layer from its root. */
    public static List<Node> visibleNodes() {
        List<Node> out = new ArrayList<>();
        // Layers are visited in LayerManager's order, and each tree depth-first with parents
        // before children; find and findStarting keep the last match because of that order.
        for (Layer l : LayerManager.getInstance().getLayers()) collect(l, out);
        return out;
    }

    private static void collect(Node n, List<Node> out) {
        // A hidden node cuts off its whole subtree: its children are skipped even if they are
        // visible themselves.
        if (!n.isVisible()) return;
        out.add(n);
        // Iterates over a copy of the child list, so a change to the scene during the walk cannot
        // disturb the iteration.
        for (Node c : new ArrayList<>(n.getChildren())) collect(c, out);
    }

    /**
     * The texture region name of a sprite; null for nodes that are not sprites and for sprites
     * without a texture. Every region lookup matches against this value.
     */
    public static String regionName(Node n) {
        return n instanceof Sprite && ((Sprite) n).getTexture() != null ? ((Sprite) n).getTexture().getName() : null;
    }

    /** The front-most visible node showing the named texture region, or null. */
    public Node find(String region) {
        Node found = null;
        // Each match overwrites the last, so the front-most match wins.
        for (Node n : visibleNodes()) if (region.equals(regionName(n))) found = n;
        return found;
    }

    /** The front-most visible node whose region starts with the prefix (a frame animation changes its region), or null. */
    public Node findStarting(String prefix) {
        Node found = null;
        for (Node n : visibleNodes()) if (regionName(n) != null && regionName(n).startsWith(prefix)) found = n;
        return found;
    }

    /** Every visible node showing the named texture region, back-most first. */
    public List<Node> findAll(String region) {
        List<Node> out = new ArrayList<>();
        for (Node n : visibleNodes()) if (region.equals(regionName(n))) out.add(n);
        return out;
    }

    /** A tap (press and release) at the centre of a node's picture on the game view. */
    public void tap(Node n) { tap(n.centerX(), n.centerY()); }

    public void tap(String region) {
        Node n = find(region);
        // Fails as an assertion and includes the screen dump in the message, so a failing test
        // shows what was visible at that moment.
        if (n == null) throw new AssertionError("not on screen: " + region + "\n" + dump());
        tap(n);
    }

    public void tap(float x, float y) {
        // The two frames after each half let the game loop process the press before the release
        // arrives, and the release before the caller continues.
        touch(MotionEvent.ACTION_DOWN, x, y);
        frames(2);
        touch(MotionEvent.ACTION_UP, x, y);
        frames(2);
    }

    public void touch(int action, float x, float y) {
        View v = activity.findViewById(R.id.replica_view);
        // Before layout the view can report zero size. In that case the 854×480 design size is
        // assumed, so coordinates pass through unscaled.
        float w = v.getWidth() > 0 ? v.getWidth() : 854, h = v.getHeight() > 0 ? v.getHeight() : 480;
        long t = SystemClock.uptimeMillis();
        // Converts design coordinates (origin bottom-left, y up) to view pixels (origin top-left,
        // y down). x is scaled by w/854 and y is flipped. For example, on a 1708×960 view, design
        // point (427, 300) becomes (854, 960 − 600 = 360).
        MotionEvent e = MotionEvent.obtain(t, t, action, x * w / 854, h - y * h / 480, 0);
        v.dispatchTouchEvent(e);
        e.recycle();
    }

    public void back() {
        // Calls onBackPressed directly instead of sending a key event, then lets two frames run so
        // the game can react.
        activity.onBackPressed();
        frames(2);
    }

    /** The living zombies on the battle field. */
    public static List<Zombie> liveZombies() {
        List<Zombie> out = new ArrayList<>();
        // Only direct children of the battle scene are checked. StageManager.getScene() must
        // return a scene, so this is meant for use during a battle.
        for (Node n : StageManager.getScene().getChildren())
            if (n instanceof Zombie && ((Zombie) n).isAlive() && n.isVisible()) out.add((Zombie) n);
        return out;
    }

    /**
     * Thrown from checkExit to carry the requested status out of System.exit and back up to
     * exitStatus.
     */
    private static final class Exit extends SecurityException {
        final int status;

        Exit(int status) { this.status = status; }
    }

    /** Runs r with System.exit trapped (it would end the test JVM); the status it tried to exit with, or null. */
    public static Integer exitStatus(Runnable r) {
        SecurityManager old = System.getSecurityManager();
        // Every other permission check is allowed, so only exit is intercepted. checkExit runs
        // before the JVM halts, so throwing from it stops the exit.
        System.setSecurityManager(new SecurityManager() {
            @Override public void checkPermission(Permission p) {}
            @Override public void checkExit(int status) { throw new Exit(status); }
        });
        try {
            r.run();
            return null;
        } catch (RuntimeException e) {
            // Walks the cause chain because the trapped exit may arrive wrapped in other
            // exceptions. Any exception that is not an exit is rethrown unchanged.
            for (Throwable t = e; t != null; t = t.getCause()) if (t instanceof Exit) return ((Exit) t).status;
            throw e;
        } finally {
            // Restores the previous manager even when r fails, so later tests run with normal exit
            // behaviour.
            System.setSecurityManager(old);
        }
    }

    /** What the screen holds: each visible node with its region (or text) and its place. */
    public static String dump() {
        StringBuilder b = new StringBuilder();
        for (Node n : visibleNodes()) {
            // Text sprites are listed by their quoted text, which is the form tests search for.
            // Nodes with neither text nor region are left out.
            String name = n instanceof TextSprite ? "text \"" + ((TextSprite) n).getText() + "\"" : regionName(n);
            // Each line pads the name to 40 characters and gives the world position rounded to
            // whole units.
            if (name != null) b.append(String.format("%-40s at (%.0f, %.0f)%n", name, n.getWorldX(), n.getWorldY()));
        }
        return b.toString();
    }
}
