// Stand-in for the maker's 2D engine (no renderer): group node (same class under another name); the battle's
// groups place what they hold by its bottom-left corner.
package com.solbelor.glengine3d.core.scene.node;

import com.solbelor.glengine3d.framework.scene.node.GameNode;

public class GroupNode extends GameNode {
    public GroupNode() { super(); engineCorner(); }
}
