// Stand-in for the maker's 2D engine (no renderer): animation state id under another name.
package com.solbelor.glengine3d.engine.scene.node.sprite.anim;

import com.solbelor.glengine3d.engine.scene.node.sprite.animation.AnimationState;

public class AnimationId extends AnimationState {
    public AnimationId(int value) { super(value); }
}
