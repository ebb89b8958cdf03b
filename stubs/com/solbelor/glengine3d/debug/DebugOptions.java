// Stand-in for the maker's 2D engine (no renderer): debug switches: engine logging and the frames-per-second log line.
package com.solbelor.glengine3d.debug;

public class DebugOptions {
    public static boolean logEnabled = false, showFps = false;
}
