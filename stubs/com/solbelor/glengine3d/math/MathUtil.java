// Stand-in for the maker's 2D engine: math helpers.
package com.solbelor.glengine3d.math;

import java.util.Random;

public class MathUtil {
    private static final Random rnd = new Random();

    protected MathUtil() {}

    public static float distance(float x1, float y1, float x2, float y2) { return (float) Math.hypot(x2 - x1, y2 - y1); }

    /** min..max, both ends included; the whole int range works (long arithmetic). */
    public static int random(int min, int max) {
        if (max <= min) return min;
        return (int) (min + (long) (rnd.nextDouble() * ((long) max - min + 1)));
    }

    /** lo..hi-1; hi <= lo gives lo. */
    public static int randomInt(int lo, int hi) { return hi <= lo ? lo : random(lo, hi - 1); }
}
