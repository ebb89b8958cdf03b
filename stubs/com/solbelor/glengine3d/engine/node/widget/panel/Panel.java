// Stand-in for the maker's 2D engine (no renderer): sized coloured rectangle node.
package com.solbelor.glengine3d.engine.node.widget.panel;

import com.solbelor.glengine3d.engine.scene.node.Node;

public class Panel extends Node {
    public Panel() { }
    public Panel(float w, float h) { setSize(w, h); }
}
