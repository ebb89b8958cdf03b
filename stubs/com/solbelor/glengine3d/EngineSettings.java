// Stand-in for the maker's 2D engine (no renderer): engine settings; keep-screen-on is applied to the window after initEngine.
package com.solbelor.glengine3d;

public class EngineSettings {
    public static boolean showGrid = false, keepScreenOn = false;

    public static void setKeepScreenOn(boolean b) { keepScreenOn = b; }
}
