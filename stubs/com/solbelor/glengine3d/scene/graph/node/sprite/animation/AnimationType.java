// Stand-in for the maker's 2D engine (no renderer): animation state id under another name.
package com.solbelor.glengine3d.scene.graph.node.sprite.animation;

import com.solbelor.glengine3d.engine.scene.node.sprite.animation.AnimationState;

public class AnimationType extends AnimationState {
    public AnimationType(int value) { super(value); }
}
