// Stand-in for the maker's 2D engine (no renderer): animated sprite under another name.
package com.solbelor.glengine3d.scene.sprite.anim.state;

import com.solbelor.glengine3d.engine.scene.node.sprite.AnimatedSprite;
import com.solbelor.glengine3d.scene.node.view.sprite.anim.Animation;

public class StateSprite extends AnimatedSprite {
    public StateSprite(Animation[] clips) { super(clips); }
}
