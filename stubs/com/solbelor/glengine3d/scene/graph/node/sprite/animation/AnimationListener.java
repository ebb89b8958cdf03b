// Stand-in for the maker's 2D engine (no renderer): clip-end listener under another name.
package com.solbelor.glengine3d.scene.graph.node.sprite.animation;

import com.solbelor.glengine3d.display.node.sprite.animation.frame.FrameEndListener;

public interface AnimationListener extends FrameEndListener { }
