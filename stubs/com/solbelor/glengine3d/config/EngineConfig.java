// Stand-in for the maker's 2D engine: engine switches.
package com.solbelor.glengine3d.config;

public class EngineConfig {
    public static boolean monitorEnabled = false;
}
