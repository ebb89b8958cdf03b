// Stand-in for the maker's utility library: random numbers (the one RandomUtil every game import points at).
package com.solbelor.util;

import java.util.Random;

public class RandomUtil {
    private static final Random RANDOM = new Random();

    /** [0, n); 0 when n <= 0. */
    public static int nextInt(int n) { return nextInt(0, n); }

    /** [lo, hi); lo when hi <= lo. */
    public static int nextInt(int lo, int hi) {
        long span = (long) hi - lo;
        return span <= 0 ? lo : (int) (lo + Math.floorMod(RANDOM.nextLong(), span));
    }

    public static int range(int lo, int hi) { return nextInt(lo, hi); }

    public static float randomFloat(float lo, float hi) {
        return hi <= lo ? lo : lo + RANDOM.nextFloat() * (hi - lo);
    }
}
