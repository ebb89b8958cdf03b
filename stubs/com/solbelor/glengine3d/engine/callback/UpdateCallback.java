// Stand-in for the maker's 2D engine (no renderer): per-frame listener (same class under another name).
package com.solbelor.glengine3d.engine.callback;

import com.solbelor.glengine3d.engine.event.UpdateListener;

public abstract class UpdateCallback extends UpdateListener {
}
