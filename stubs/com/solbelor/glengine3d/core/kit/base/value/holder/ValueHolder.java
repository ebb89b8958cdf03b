// Stand-in for the maker's 2D engine (no renderer): animation state id under another name.
package com.solbelor.glengine3d.core.kit.base.value.holder;

import com.solbelor.glengine3d.display.node.sprite.animation.frame.FrameListener;

public class ValueHolder extends FrameListener {
    public ValueHolder(int value) { super(value); }
}
