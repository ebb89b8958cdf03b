// Stand-in for the maker's 2D engine (no renderer): group node (same class under another name).
package com.solbelor.glengine3d.framework.node.widget;

import com.solbelor.glengine3d.scene.node.view.Scene;

public class Layer extends Scene {
    public Layer() { super(); }
}
