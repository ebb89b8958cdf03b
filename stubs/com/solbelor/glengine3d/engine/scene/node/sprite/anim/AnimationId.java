// Stand-in for the maker's 2D engine (no renderer): animation state id under another name.
package com.solbelor.glengine3d.engine.scene.node.sprite.anim;

import com.solbelor.glengine3d.display.node.sprite.animation.frame.FrameListener;

public class AnimationId extends FrameListener {
    public AnimationId(int value) { super(value); }
}
