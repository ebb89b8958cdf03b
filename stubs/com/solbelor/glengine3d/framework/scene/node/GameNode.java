// Stand-in for the maker's 2D engine (no renderer): group node (same class under another name).
package com.solbelor.glengine3d.framework.scene.node;

import com.solbelor.glengine3d.framework.node.widget.Layer;

public class GameNode extends Layer {
    public GameNode() { super(); }
}
