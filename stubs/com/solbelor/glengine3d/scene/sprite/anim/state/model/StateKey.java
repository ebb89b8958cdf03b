// Stand-in for the maker's 2D engine (no renderer): animation state id under another name.
package com.solbelor.glengine3d.scene.sprite.anim.state.model;

import com.solbelor.glengine3d.engine.scene.node.sprite.animation.AnimationState;

public class StateKey extends AnimationState {
    public StateKey(int value) { super(value); }
}
