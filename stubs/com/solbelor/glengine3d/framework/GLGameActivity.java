// Stand-in for the maker's 2D engine (no renderer): engine activity running the lifecycle, the "GL thread" queue and 60 frames a second on the main looper.
package com.solbelor.glengine3d.framework;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import com.solbelor.glengine3d.EngineSettings;
import com.solbelor.glengine3d.debug.DebugOptions;
import com.solbelor.glengine3d.engine.game.GameState;
import com.solbelor.glengine3d.engine.layer.Layer;
import com.solbelor.glengine3d.engine.layer.LayerManager;
import com.solbelor.glengine3d.engine.scene.node.Node;
import com.solbelor.glengine3d.engine.scene.node.option.NodeOptions;
import com.solbelor.glengine3d.engine.state.GlobalFlags;
import com.solbelor.glengine3d.framework.time.Clock;
import com.solbelor.glengine3d.framework.view.ReplicaView;
import java.util.ArrayList;
import java.util.List;

public abstract class GLGameActivity extends Activity {
    protected RelativeLayout bodyLayout;
    protected ReplicaView replicaView;
    private static final ArrayList<Runnable> glTasks = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable frame = this::engineFrame;
    private GameLifecycle lifecycle;
    private int stage;
    private long start, frames;
    private boolean running;

    public abstract void initEngine();
    public abstract void initViews();
    public void setLifecycle(GameLifecycle l) { lifecycle = l; }
    public static void queueGlTask(Runnable r) { synchronized (glTasks) { glTasks.add(r); } }

    @Override
    protected void onCreate(Bundle b) {
        super.onCreate(b);
        synchronized (glTasks) { glTasks.clear(); }
        Node.enginePressed = null;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        initEngine();
        if (EngineSettings.keepScreenOn) getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        initViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
        running = true;
        start = SystemClock.uptimeMillis();
        frames = 0;
        handler.removeCallbacks(frame);
        handler.post(frame);
    }

    @Override
    protected void onPause() {
        running = false;
        handler.removeCallbacks(frame);
        if (lifecycle != null && stage > 0) lifecycle.onSurfacePause();
        super.onPause();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode != KeyEvent.KEYCODE_BACK) return super.onKeyDown(keyCode, event);
        engineBack();
        return true;
    }

    @Override
    public void onBackPressed() { engineBack(); }

    public void engineBack() {
        if (GlobalFlags.modal) return;
        if (NodeOptions.enabled) {
            List<Layer> ls = LayerManager.getInstance().getLayers();
            for (int i = ls.size() - 1; i >= 0; i--) if (ls.get(i).engineBack()) return;
        }
        if (lifecycle != null) lifecycle.exitGame(); else finish();
    }

    void engineFrame() {
        if (!running) return;
        Runnable[] tasks;
        synchronized (glTasks) { tasks = glTasks.toArray(new Runnable[0]); glTasks.clear(); }
        for (Runnable r : tasks) r.run();
        if (lifecycle != null && stage < 3) {
            stage++;
            if (stage == 1) lifecycle.initRenderer(null);
            else if (stage == 2) lifecycle.preloadAssets();
            else lifecycle.releaseResources();
        }
        Clock.engineFrame();
        if (NodeOptions.enabled && !GameState.paused) for (Layer l : LayerManager.getInstance().getLayers()) l.engineTickTree(false);
        frames++;
        if (DebugOptions.showFps && frames % 60 == 0) Log.i("engine", "fps " + frames * 1000f / Math.max(1, SystemClock.uptimeMillis() - start));
        if (running) handler.postAtTime(frame, start + frames * 1000 / 60);
    }
}
