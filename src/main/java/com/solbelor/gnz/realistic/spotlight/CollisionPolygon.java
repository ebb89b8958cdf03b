/*
 * Holds a closed polygon as a list of points and tests whether any of its edges, including the
 * edge that closes the loop, meets a given rectangle through LineUtils.
 */
package com.solbelor.gnz.realistic.spotlight;

import com.solbelor.glengine3d.math.geometry.LineSegment;
import com.solbelor.glengine3d.math.geometry.Point;
import com.solbelor.glengine3d.util.LineUtils;
import java.util.ArrayList;

public class CollisionPolygon {
    public ArrayList<Point> points;

    public CollisionPolygon(float[] halfVertices) {
        points = new ArrayList<Point>();
        // Values are read as x, y pairs; an odd trailing value is dropped.
        for (int i = 0; i < halfVertices.length / 2; i++) {
            float posX = halfVertices[i * 2];
            float posY = halfVertices[i * 2 + 1];
            points.add(new Point(posX, posY));
        }
    }

    /**
     * Shared by every instance and overwritten on each intersectsRect call, so no two calls may
     * run at once.
     */
    private static LineSegment sharedRect = new LineSegment();
    private static LineSegment sharedEdge = new LineSegment();

    public boolean intersectsRect(float x, float y, float width, float height) {
        sharedRect.set(x, y, width, height);

        // An empty point list makes the closing-edge lookup below call get(-1), which throws.
        int size = points.size();

        for (int i = 0; i < size - 1; i++) {
            sharedEdge.setEnds(points.get(i), points.get(i + 1));
            if (LineUtils.intersect(sharedRect, sharedEdge, null)) {
                return true;
            }
        }

        // closing edge from the last point back to the first
        sharedEdge.setEnds(points.get(size - 1), points.get(0));

        return LineUtils.intersect(sharedRect, sharedEdge, null);
    }

}
