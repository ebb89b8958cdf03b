// Stand-in for the maker's 2D engine (no renderer): back key listener (same class under another name).
package com.solbelor.glengine3d.engine.event.listener;

import com.solbelor.glengine3d.engine.event.input.BackKeyListener;

public abstract class BackPressListener extends BackKeyListener {
}
