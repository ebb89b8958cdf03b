// Stand-in for the maker's 2D engine (no renderer): tween-end listener stored on a node, called once when its tweens end.
package com.solbelor.glengine3d.framework.animation;

public interface AnimationListener {
    default void onFinish() { }
    default void onFinished() { }
    default void onAnimationEnd() { }
    default void onEnd() { }
    default void onActionEnd() { }
}
