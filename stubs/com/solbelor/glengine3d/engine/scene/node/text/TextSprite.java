// Stand-in for the maker's 2D engine (no renderer): text node drawing each character with its glyph region.
package com.solbelor.glengine3d.engine.scene.node.text;

import com.solbelor.glengine3d.engine.scene.node.sprite.Sprite;
import com.solbelor.glengine3d.graphics.texture.TextureRegion;

public class TextSprite extends Sprite {
    TextureRegion[] glyphs = new TextureRegion[0];
    String charset = "", text = "";
    float textScale = 1;
    int spacing;

    public TextSprite(TextureRegion[] glyphs, String charset) { this.glyphs = glyphs; this.charset = charset; }
    public void setText(String t) { text = t == null ? "" : t; }
    public String getText() { return text; }
    public void setTextScale(float s) { textScale = s; }
    public void setSpacing(int s) { spacing = s; }
    public TextureRegion getGlyph(char c) { int i = charset.indexOf(c); return i >= 0 && i < glyphs.length ? glyphs[i] : null; }
    public float getWidth() {
        if (sized) return super.getWidth();
        float sum = 0;
        for (char c : text.toCharArray()) { TextureRegion g = getGlyph(c); if (g != null) sum += g.getWidth() + spacing; }
        return Math.max(0, sum - (text.isEmpty() ? 0 : spacing)) * textScale;
    }
    public float getHeight() {
        if (sized) return super.getHeight();
        float m = 0;
        for (char c : text.toCharArray()) { TextureRegion g = getGlyph(c); if (g != null) m = Math.max(m, g.getHeight()); }
        return m * textScale;
    }
}
