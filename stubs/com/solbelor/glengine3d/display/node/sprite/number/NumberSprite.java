// Stand-in for the maker's 2D engine (no renderer): text node (same class under another name).
package com.solbelor.glengine3d.display.node.sprite.number;

import com.solbelor.glengine3d.engine.scene.node.text.NumberLabel;
import com.solbelor.glengine3d.graphics.texture.TextureRegion;

public class NumberSprite extends NumberLabel {
    public NumberSprite(TextureRegion[] g, String c) { super(g, c); }
}
