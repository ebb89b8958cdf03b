// Stand-in for the maker's 2D engine: another name of Point.
package com.solbelor.glengine3d.math.geom;

import com.solbelor.glengine3d.math.geometry.Point;

public class Vector2 extends Point {
    public Vector2(float x, float y) { super(x, y); }
}
