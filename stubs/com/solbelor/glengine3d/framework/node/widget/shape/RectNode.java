// Stand-in for the maker's 2D engine (no renderer): coloured rectangle node (same class under another name).
package com.solbelor.glengine3d.framework.node.widget.shape;

import com.solbelor.glengine3d.engine.node.widget.panel.Panel;

public class RectNode extends Panel {
    public RectNode(float w, float h) { super(w, h); }
}
