// Stand-in for the maker's 2D engine (no renderer): per-frame listener (same class under another name).
package com.solbelor.glengine3d.engine.event;

public abstract class Updater extends UpdateListener {
}
