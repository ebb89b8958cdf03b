// Stand-in for the maker's 2D engine (no renderer): animation state id under another name.
package com.solbelor.glengine3d.core.scene.node.sprite.anim;

import com.solbelor.glengine3d.engine.scene.node.sprite.animation.AnimationState;

public class Animation extends AnimationState {
    public Animation(int value) { super(value); }
    public Animation(int value, int mode) { super(value, mode); }
}
