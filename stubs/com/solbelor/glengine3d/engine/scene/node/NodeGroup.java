// Stand-in for the maker's 2D engine (no renderer): group node (same class under another name).
package com.solbelor.glengine3d.engine.scene.node;

import com.solbelor.glengine3d.framework.scene.node.GameNode;

public class NodeGroup extends GameNode {
    public NodeGroup() { super(); }
}
