/*
 * Interned grid coordinates: of() caches each point under row * 100 + col, e.g. (3, 7) under 307,
 * so repeated calls with the same coordinates share one instance.
 */
package com.solbelor.gnz.realistic.pathfinding;

import java.util.HashMap;

public class Point {

    private static HashMap<Integer, Point> cache = new HashMap<Integer, Point>();

    private Point() {

    }

    public int row;
    public int col;

    public static Point of(int row, int col) {
        Point pt = cache.get(row * 100 + col);
        if (pt == null) {
            pt = new Point();
            pt.row = row;
            pt.col = col;
            cache.put(row * 100 + col, pt);
        }
        return pt;
    }
}
