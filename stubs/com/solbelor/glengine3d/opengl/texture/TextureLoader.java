// Stand-in for the maker's 2D engine: another name of the texture factory.
package com.solbelor.glengine3d.opengl.texture;

import com.solbelor.glengine3d.graphics.texture.TextureFactory;

public class TextureLoader extends TextureFactory {
    private TextureLoader() {}
}
