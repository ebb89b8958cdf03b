// Stand-in for the maker's 2D engine (no renderer): per-frame node listener.
package com.solbelor.glengine3d.engine.event;

public abstract class UpdateListener {
    public void onUpdate() { update(); }
    public void update() { onFrame(); }
    public void onFrame() { }
}
