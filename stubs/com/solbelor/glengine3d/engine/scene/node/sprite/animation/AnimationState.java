// Stand-in for the maker's 2D engine (no renderer): animation state id (value picks the clip; mode != 0 plays that clip once).
package com.solbelor.glengine3d.engine.scene.node.sprite.animation;

public class AnimationState {
    public final int engineValue, engineMode;

    public AnimationState(int value) { this(value, 0); }
    public AnimationState(int value, int mode) { engineValue = value; engineMode = mode; }
}
