// Stand-in for the maker's 2D engine: a segment between two points (its line coefficients follow the ends).
package com.solbelor.glengine3d.math.geometry;

public class LineSegment extends Line {
    public void set(float x1, float y1, float x2, float y2) {
        start.x = x1; start.y = y1; end.x = x2; end.y = y2;
        a = y2 - y1; b = x1 - x2; c = x2 * y1 - x1 * y2;
    }

    public void setEnds(Point p1, Point p2) { set(p1.x, p1.y, p2.x, p2.y); }
}
