// Stand-in for the maker's 2D engine (no renderer): node option: node updates and touches are held back until the game sets enabled.
package com.solbelor.glengine3d.engine.scene.node.option;

public class NodeOptions {
    public static boolean enabled = false;
}
