// Stand-in for the maker's 2D engine (no renderer): touch listener (same class under another name).
package com.solbelor.glengine3d.engine.event.input;

public abstract class TouchListener extends InputListener {
}
