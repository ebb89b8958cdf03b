// Stand-in for the maker's 2D engine (no renderer): base of every touch, click and interceptor listener.
package com.solbelor.glengine3d.engine.event.input;

import com.solbelor.glengine3d.engine.input.TouchEvent;

public abstract class InputListener {
    public void onClick(float x, float y) { onTouch(x, y); }
    public void onTouch(float x, float y) { }
    public boolean onTouch(TouchEvent e) { return onTouch(); }
    public boolean onTouch() { return false; }
    public void onTouchDown(float x, float y) { }
    public void onTouchUp(float x, float y) { }
    public void onTouchMove(float x, float y) { }
    public boolean intercept() { return false; }
}
