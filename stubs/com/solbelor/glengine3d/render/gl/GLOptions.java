// Stand-in for the maker's 2D engine (no renderer): renderer option: GLES1 (GL10) path; the stand-in has no renderer and always passes a GL10 or null.
package com.solbelor.glengine3d.render.gl;

public class GLOptions {
    public static boolean compatMode = false;
}
