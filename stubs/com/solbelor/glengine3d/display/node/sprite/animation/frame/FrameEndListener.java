// Stand-in for the maker's 2D engine (no renderer): clip-end listener, called each time a clip completes a pass.
package com.solbelor.glengine3d.display.node.sprite.animation.frame;

public interface FrameEndListener {
    default void onFrameEnd() { }
    default void onFinish() { }
}
