// Stand-in for the maker's 2D engine: a 2D point.
package com.solbelor.glengine3d.math.geometry;

public class Point {
    public float x, y;

    public Point() {}
    public Point(float x, float y) { this.x = x; this.y = y; }
}
