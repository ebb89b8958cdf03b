// Stand-in for the maker's 2D engine: frame-time monitor; start() logs when it was started.
package com.solbelor.glengine3d.engine.monitor;

public class FrameMonitor {
    private static final FrameMonitor instance = new FrameMonitor();

    public static FrameMonitor getInstance() { return instance; }

    public void start() { android.util.Log.i("FrameMonitor", "started at " + android.os.SystemClock.uptimeMillis()); }
}
