// Stand-in for the maker's 2D engine (no renderer): tween manager; keyframes (one more than durations, in frames) run on the node.
package com.solbelor.glengine3d.framework.animation;

import com.solbelor.glengine3d.engine.scene.node.Node;

public class Animator {
    static final Animator INSTANCE = new Animator();

    private Animator() { }
    public static Animator getInstance() { return INSTANCE; }

    public void animateScale(Node n, int[] d, float[] s) {
        float[][] k = new float[s.length][];
        for (int i = 0; i < s.length; i++) k[i] = new float[] {s[i]};
        n.engineStartTween(0, d, k);
    }
    public void animateMove(Node n, int[] d, float[] xy) {
        float[][] k = new float[xy.length / 2][];
        for (int i = 0; i < k.length; i++) k[i] = new float[] {xy[2 * i], xy[2 * i + 1]};
        n.engineStartTween(1, d, k);
    }
    public void animateColor(Node n, int[] d, float[][] rgba) { n.engineStartTween(2, d, rgba); }
}
