// Stand-in for the maker's 2D engine (no renderer): animation clip under another name.
package com.solbelor.glengine3d.scene.sprite.anim.state.model;

import com.solbelor.glengine3d.engine.scene.node.sprite.animation.AnimationState;
import com.solbelor.glengine3d.graphics.texture.TextureRegion;
import com.solbelor.glengine3d.scene.node.view.sprite.anim.Animation;

public class StateFrames extends Animation {
    public StateFrames(TextureRegion[] frames, AnimationState id) { super(frames, id); }
}
