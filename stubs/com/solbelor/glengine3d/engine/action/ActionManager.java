// Stand-in for the maker's 2D engine (no renderer): tween manager under another name.
package com.solbelor.glengine3d.engine.action;

import com.solbelor.glengine3d.framework.animation.Animator;

public class ActionManager extends Animator { }
