// Stand-in for the maker's 2D engine (no renderer): coloured rectangle node (same class under another name).
package com.solbelor.glengine3d.scene.node.ui.shape;

import com.solbelor.glengine3d.engine.node.widget.panel.Panel;

public class ColorRect extends Panel {
    public ColorRect(float w, float h) { super(w, h); }
}
