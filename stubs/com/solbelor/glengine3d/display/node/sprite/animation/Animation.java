// Stand-in for the maker's 2D engine (no renderer): animated sprite under another name.
package com.solbelor.glengine3d.display.node.sprite.animation;

import com.solbelor.glengine3d.framework.scene.node.sprite.FrameAnimation;

public class Animation extends FrameAnimation {
    public Animation(com.solbelor.glengine3d.scene.node.view.sprite.anim.Animation[] clips) { super(clips); }
}
