// Stand-in for the maker's 2D engine (no renderer): coloured rectangle node (same class under another name).
package com.solbelor.glengine3d.core.node.ui.panel;

import com.solbelor.glengine3d.engine.node.widget.panel.Panel;

public class ColorPanel extends Panel {
    public ColorPanel(float w, float h) { super(w, h); }
}
