// Stand-in for android.util.FloatMath (removed from Android in API 23; the engine's LineUtils still calls it).
package android.util;

public final class FloatMath {
    private FloatMath() {}

    public static float sqrt(float v) { return (float) Math.sqrt(v); }
}
