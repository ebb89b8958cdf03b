// Stand-in for the maker's 2D engine (no renderer): group node (same class under another name).
package com.solbelor.glengine3d.scene.node.view;

import com.solbelor.glengine3d.engine.scene.node.Node;

public class Scene extends Node {
    public Scene() { super(); }
}
