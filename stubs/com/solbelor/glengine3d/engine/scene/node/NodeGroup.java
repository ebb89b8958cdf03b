// Stand-in for the maker's 2D engine (no renderer): group node; the battle's groups place what they hold by its
// bottom-left corner.
package com.solbelor.glengine3d.engine.scene.node;

public class NodeGroup extends Node {
    public NodeGroup() { super(); engineCorner(); }
}
