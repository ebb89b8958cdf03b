// Stand-in for the maker's 2D engine (no renderer): animation clip under another name.
package com.solbelor.glengine3d.scene.node.sprite.animation.frame;

import com.solbelor.glengine3d.engine.scene.node.sprite.animation.AnimationState;
import com.solbelor.glengine3d.graphics.texture.TextureRegion;
import com.solbelor.glengine3d.scene.node.view.sprite.anim.Animation;

public class FrameAnimation extends Animation {
    public FrameAnimation(TextureRegion[] frames, AnimationState id) { super(frames, id); }
}
