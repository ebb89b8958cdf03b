// Stand-in for the maker's 2D engine: debug log on android.util.Log, on while DebugOptions.logEnabled.
package com.solbelor.glengine3d.debug;

public class DebugLog {
    private DebugLog() {}

    public static void log(String msg) { if (DebugOptions.logEnabled) android.util.Log.d("engine", msg); }
}
