// Stand-in for the maker's 2D engine: a line through two points, as a*x + b*y + c = 0.
package com.solbelor.glengine3d.math.geometry;

public class Line {
    public float a, b, c;
    protected final Point start = new Point(), end = new Point();

    public Point getStart() { return start; }
    public Point getEnd() { return end; }
}
