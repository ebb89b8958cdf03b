// Stand-in for the maker's 2D engine (no renderer): vertex mesh; nothing is drawn, so it holds nothing.
package com.solbelor.glengine3d.graphics.mesh;

public class Mesh {
}
