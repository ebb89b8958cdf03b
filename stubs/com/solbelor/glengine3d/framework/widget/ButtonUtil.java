// Stand-in for the maker's 2D engine (no renderer): button factory (same class under another name).
package com.solbelor.glengine3d.framework.widget;

import com.solbelor.glengine3d.engine.widget.ButtonFactory;

public class ButtonUtil extends ButtonFactory {
}
