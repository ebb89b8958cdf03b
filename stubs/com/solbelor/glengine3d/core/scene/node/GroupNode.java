// Stand-in for the maker's 2D engine (no renderer): group node (same class under another name).
package com.solbelor.glengine3d.core.scene.node;

import com.solbelor.glengine3d.framework.node.widget.Layer;

public class GroupNode extends Layer {
    public GroupNode() { super(); }
}
