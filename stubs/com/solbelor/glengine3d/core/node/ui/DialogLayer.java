// Stand-in for the maker's 2D engine (no renderer): dialog layer; a popup is a visible node added after it in the same parent.
package com.solbelor.glengine3d.core.node.ui;

import com.solbelor.glengine3d.engine.scene.node.Node;
import java.util.List;

public class DialogLayer extends Node {
    public Node getPopup() {
        if (parent == null) return null;
        List<Node> c = parent.getChildren();
        for (int i = c.size() - 1; i > c.indexOf(this); i--) if (c.get(i).isVisible()) return c.get(i);
        return null;
    }
}
