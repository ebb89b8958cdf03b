// Stand-in for the maker's 2D engine (no renderer): touch event in scene units (854 x 480, y up).
package com.solbelor.glengine3d.engine.input;

public class TouchEvent {
    final int action, actionIndex;
    final int[] ids;
    final float[] xs, ys;

    public TouchEvent(int action, int actionIndex, int[] ids, float[] xs, float[] ys) {
        this.action = action; this.actionIndex = actionIndex; this.ids = ids; this.xs = xs; this.ys = ys;
    }
    public int getAction() { return action; }
    public int getActionPointerId() { return ids[actionIndex]; }
    public int getPointerCount() { return ids.length; }
    public int getPointerId() { return getActionPointerId(); }
    public int getPointerId(int i) { return ids[i]; }
    public float getX() { return xs[actionIndex]; }
    public float getY() { return ys[actionIndex]; }
    public float getX(int i) { return xs[i]; }
    public float getY(int i) { return ys[i]; }
}
