// Stand-in for the maker's 2D engine (no renderer): textured node; size comes from its region unless set.
package com.solbelor.glengine3d.engine.scene.node.sprite;

import com.solbelor.glengine3d.engine.scene.node.Node;
import com.solbelor.glengine3d.graphics.texture.TextureRegion;

public class Sprite extends Node {
    TextureRegion texture, pressedTexture, normalTexture;
    float[] uv = {0, 0, 1, 1};
    int blendSrc = 1, blendDst = 771;

    public Sprite() { }
    public Sprite(TextureRegion t) { texture = t; }
    public void setTexture(TextureRegion t) { texture = t; }
    public TextureRegion getTexture() { return texture; }
    public void setTextureRegion(TextureRegion t) { setTexture(t); }
    public void setTextureRegion(float u0, float v0, float u1, float v1) { uv = new float[] {u0, v0, u1, v1}; }
    public void setClip(float x, float y, float w, float h) { setTextureRegion(x, y, x + w, y + h); }
    public void setClipRect(float x, float y, float w, float h) { setClip(x, y, w, h); }
    public void setBlendFunc(int src, int dst) { blendSrc = src; blendDst = dst; }
    public float getWidth() { return sized || texture == null ? super.getWidth() : texture.getWidth(); }
    public float getHeight() { return sized || texture == null ? super.getHeight() : texture.getHeight(); }
    public void enginePressedTexture(TextureRegion t) { pressedTexture = t; }
    protected void enginePress(boolean down) {
        if (pressedTexture != null && down) { normalTexture = texture; texture = pressedTexture; }
        if (pressedTexture != null && !down && normalTexture != null) { texture = normalTexture; normalTexture = null; }
        if (pressEffect) setColor(getRed(), getGreen(), getBlue(), down ? .7f : 1f);
    }
}
