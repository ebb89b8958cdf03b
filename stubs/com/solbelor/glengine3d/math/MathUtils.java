// Stand-in for the maker's 2D engine: another name of MathUtil.
package com.solbelor.glengine3d.math;

public class MathUtils extends MathUtil {
    private MathUtils() {}
}
