// Stand-in for the maker's 2D engine (no renderer): animation clip: frame regions and the state id that selects it.
package com.solbelor.glengine3d.scene.node.view.sprite.anim;

import com.solbelor.glengine3d.display.node.sprite.animation.frame.FrameEndListener;
import com.solbelor.glengine3d.engine.scene.node.sprite.animation.AnimationState;
import com.solbelor.glengine3d.graphics.texture.TextureRegion;

public class Animation {
    public final TextureRegion[] engineFrames;
    public final AnimationState engineId;
    FrameEndListener end;

    public Animation(TextureRegion[] frames, AnimationState id) { engineFrames = frames; engineId = id; }
    public void setListener(FrameEndListener l) { end = l; }
    public void engineEnded() { if (end != null) { end.onFrameEnd(); end.onFinish(); } }
}
