// Stand-in for the maker's 2D engine (no renderer): the one frame-image type, a named rectangle of a decoded texture.
package com.solbelor.glengine3d.graphics.texture;

public class TextureRegion {
    private final String name;
    private final Object key;
    private final int x, y, width, height;

    /** key: the drawable id of the texture this region lies in. */
    public TextureRegion(String name, Object key, int x, int y, int width, int height) {
        this.name = name; this.key = key; this.x = x; this.y = y; this.width = width; this.height = height;
    }

    public String getName() { return name; }
    public float getWidth() { return width; }
    public float getHeight() { return height; }
    public Object getKey() { return key; }
}
