// Stand-in for the maker's 2D engine (no renderer): group node (same class under another name).
package com.solbelor.glengine3d.engine.scene.node;

import com.solbelor.glengine3d.core.scene.node.GroupNode;

public class NodeGroup extends GroupNode {
    public NodeGroup() { super(); }
}
