// Stand-in for the maker's 2D engine (no renderer): tween manager under another name.
package com.solbelor.glengine3d.core.animation;

import com.solbelor.glengine3d.framework.animation.Animator;

public class AnimationPlayer extends Animator { }
