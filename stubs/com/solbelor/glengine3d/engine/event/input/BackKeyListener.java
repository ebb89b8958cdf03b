// Stand-in for the maker's 2D engine (no renderer): back key listener; true consumes the key.
package com.solbelor.glengine3d.engine.event.input;

public abstract class BackKeyListener {
    public boolean onBackKey() { return onBackPressed(); }
    public boolean onBackPressed() { return onBack(); }
    public boolean onBack() { return false; }
}
