/*
 * An ordered list of grid points from start to end, appended one at a time and read by index.
 */
package com.solbelor.gnz.realistic.pathfinding;

import java.util.ArrayList;
import java.util.List;

public class Path {

    private List<Point> points = new ArrayList<Point>();

    public void addPoint(Point point) {
        points.add(point);
    }

    public int size() {
        return points.size();
    }

    public Point getPoint(int index) {
        return points.get(index);
    }
}
