// Stand-in for the maker's 2D engine (no renderer): frame clock; getDelta() is the last frame's length in seconds.
package com.solbelor.glengine3d.framework.time;

import android.os.SystemClock;

public class Clock {
    static long last;
    static float deltaMs = 1000f / 60;

    public static void engineFrame() {
        long now = SystemClock.uptimeMillis();
        deltaMs = last == 0 ? 1000f / 60 : Math.min(now - last, 100);
        last = now;
    }
    public static float getDelta() { return deltaMs / 1000f; }
}
