// Stand-in for the maker's 2D engine (no renderer): group node (same class under another name).
package com.solbelor.glengine3d.engine.node.widget;

import com.solbelor.glengine3d.engine.scene.node.Node;

public class Container extends Node {
    public Container() { super(); }
}
