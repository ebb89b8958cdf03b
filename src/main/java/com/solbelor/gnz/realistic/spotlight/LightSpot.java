/*
 * Describes one light spot's position, grid cell, type, layer and group, and holds the shared
 * textures that loadImages fetches from TextureManager.
 */
package com.solbelor.gnz.realistic.spotlight;

import com.solbelor.glengine3d.graphics.texture.TextureRegion;
import com.solbelor.gnz.realistic.resource.TextureManager;

public class LightSpot {

    public static TextureRegion spotLightImage;
    public static TextureRegion greyImage;
    public static TextureRegion redImage;

    public static int typeNormal = 0;
    public static int typeDim = 1;

    public int type;
    public int layer;
    public float posY;
    public float posX;
    public int col;
    public int group;
    public int row;

    /**
     * Must run before SpotlightLayer.attachTo, which builds a sprite from spotLightImage for each
     * spot.
     */
    public static void loadImages() {
        spotLightImage = TextureManager.getTexture("spot_light");
        greyImage = TextureManager.getTexture("grey");
        redImage = TextureManager.getTexture("red");
    }

}
