// Stand-in for the maker's 2D engine (no renderer): a whole decoded image, i.e. the region covering all of it.
package com.solbelor.glengine3d.graphics.texture;

public class Texture extends TextureRegion {
    public Texture(String name, int drawableId, int width, int height) { super(name, drawableId, 0, 0, width, height); }
}
