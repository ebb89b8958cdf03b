/*
 * Pairs a shadow texture with the offset SpotlightLayer.attachShadow places it at.
 */
package com.solbelor.gnz.realistic.spotlight;

import com.solbelor.glengine3d.graphics.texture.TextureRegion;

public class SpotInfo {
    public int offsetX;
    public int offsetY;
    public TextureRegion image;
}
