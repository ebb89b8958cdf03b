// Stand-in for the maker's 2D engine: display size (float, so height / width is a ratio); the scene size by default.
package com.solbelor.glengine3d.config;

public class Display {
    public static float width = 854, height = 480;
}
