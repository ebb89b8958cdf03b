// Stand-in for the maker's 2D engine (no renderer): a named scene layer; it is its own root node.
package com.solbelor.glengine3d.engine.layer;

import com.solbelor.glengine3d.engine.scene.node.Node;
import com.solbelor.glengine3d.framework.GLGameActivity;

public class Layer extends Node {
    public static boolean menuActive = true;

    public Node getRoot() { return this; }
    public void addPopup(Node n) { addChild(n); }
    public void post(Runnable r) { GLGameActivity.queueGlTask(r); }
}
