// Stand-in for the maker's 2D engine (no renderer): global flag: while modal is set the back key reaches no node.
package com.solbelor.glengine3d.engine.state;

public class GlobalFlags {
    public static boolean modal = false;
}
