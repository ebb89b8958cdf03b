// Stand-in for the maker's 2D engine (no renderer): scene option: draw children ordered by depth (see GLGameActivity.engineDrawOrder).
package com.solbelor.glengine3d.scene.graph;

public class SceneOptions {
    public static boolean depthSorting = false;
}
