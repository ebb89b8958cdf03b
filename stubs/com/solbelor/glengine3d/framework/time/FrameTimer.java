// Stand-in for the maker's 2D engine (no renderer): frame timer; the last frame's length in milliseconds.
package com.solbelor.glengine3d.framework.time;

public class FrameTimer {
    public static float getDelta() { return Clock.deltaMs; }
}
