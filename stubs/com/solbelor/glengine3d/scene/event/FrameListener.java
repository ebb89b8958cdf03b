// Stand-in for the maker's 2D engine (no renderer): per-frame listener (same class under another name).
package com.solbelor.glengine3d.scene.event;

import com.solbelor.glengine3d.engine.event.UpdateListener;

public abstract class FrameListener extends UpdateListener {
}
