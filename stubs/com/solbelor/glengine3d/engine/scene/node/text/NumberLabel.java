// Stand-in for the maker's 2D engine (no renderer): text node (same class under another name).
package com.solbelor.glengine3d.engine.scene.node.text;

import com.solbelor.glengine3d.graphics.texture.TextureRegion;

public class NumberLabel extends TextNode {
    public NumberLabel(TextureRegion[] g, String c) { super(g, c); }
}
