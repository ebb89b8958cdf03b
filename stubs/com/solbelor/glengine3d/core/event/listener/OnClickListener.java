// Stand-in for the maker's 2D engine (no renderer): touch listener (same class under another name).
package com.solbelor.glengine3d.core.event.listener;

import com.solbelor.glengine3d.engine.event.input.InputListener;

public abstract class OnClickListener extends InputListener {
}
