// Stand-in for the maker's 2D engine (no renderer): text node (same class under another name).
package com.solbelor.glengine3d.framework.node.widget.text;

import com.solbelor.glengine3d.framework.scene.node.text.TextLabel;
import com.solbelor.glengine3d.graphics.texture.TextureRegion;

public class NumberText extends TextLabel {
    public NumberText(TextureRegion[] g, String c) { super(g, c); }
}
