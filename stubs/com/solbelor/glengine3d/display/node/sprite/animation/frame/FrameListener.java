// Stand-in for the maker's 2D engine (no renderer): animation state id under another name.
package com.solbelor.glengine3d.display.node.sprite.animation.frame;

import com.solbelor.glengine3d.engine.scene.node.sprite.animation.AnimationState;

public class FrameListener extends AnimationState {
    public FrameListener(int value) { super(value); }
}
