// Stand-in for the maker's 2D engine (no renderer): animated sprite under another name.
package com.solbelor.glengine3d.framework.scene.node.sprite;

import com.solbelor.glengine3d.scene.node.view.sprite.anim.Animation;
import com.solbelor.glengine3d.scene.sprite.anim.state.StateSprite;

public class FrameAnimation extends StateSprite {
    public FrameAnimation(Animation[] clips) { super(clips); }
}
