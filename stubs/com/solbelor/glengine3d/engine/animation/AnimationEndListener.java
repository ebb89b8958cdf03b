// Stand-in for the maker's 2D engine (no renderer): tween-end listener under another name.
package com.solbelor.glengine3d.engine.animation;

import com.solbelor.glengine3d.framework.animation.AnimationListener;

public interface AnimationEndListener extends AnimationListener { }
