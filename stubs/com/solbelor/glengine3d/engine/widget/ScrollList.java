// Stand-in for the maker's 2D engine (no renderer): scroll list; a drag inside it moves its items along one axis.
package com.solbelor.glengine3d.engine.widget;

import com.solbelor.glengine3d.engine.input.TouchEvent;
import com.solbelor.glengine3d.engine.scene.node.Node;

public class ScrollList extends Node {
    public boolean scrollEnabled = true;
    boolean vertical, tracking, dragging;
    float scroll, last, travel;

    public void setVertical(boolean v) { vertical = v; }
    public void addItem(Node n) { addChild(n); }
    public void relayout(boolean clamp) { if (clamp) scrollBy(Math.max(0, Math.min(scroll, engineRange())) - scroll); }
    public void resetScroll() { scrollBy(-scroll); }
    public float getScrollProgress() { return scroll / Math.max(1, engineRange()); }
    public float getContentLeft() { return getX() + engineExtent(true, false) * getScaleX(); }
    public float getContentRight() { return getX() + engineExtent(true, true) * getScaleX(); }
    float engineExtent(boolean horiz, boolean max) {
        float v = max ? -Float.MAX_VALUE : Float.MAX_VALUE;
        for (Node c : getChildren()) {
            float e = horiz ? (max ? c.getRight() : c.getLeft()) : (max ? c.getTop() : c.getBottom());
            v = max ? Math.max(v, e) : Math.min(v, e);
        }
        return getChildren().isEmpty() ? 0 : v;
    }
    // how far the items can scroll until the last one shows at the list's far edge, wherever the first one starts
    float engineRange() {
        if (vertical) return Math.max(0, getBottom() - getY() - (engineExtent(false, false) - scroll));
        return Math.max(0, engineExtent(true, true) + scroll - (getRight() - getX()));
    }
    void scrollBy(float d) {
        scroll += d;
        for (Node c : getChildren()) c.move(vertical ? 0 : -d, vertical ? d : 0);
    }
    protected boolean engineBeforeChildren(TouchEvent e) {
        float p = vertical ? e.getY() : -e.getX();
        int a = e.getAction();
        if (a == 0) { tracking = contains(e.getX(), e.getY()); dragging = false; travel = 0; last = p; return false; }
        if (!tracking) return false;
        if (a == 2 && scrollEnabled) {
            travel += Math.abs(p - last);
            if (travel > 10 && !dragging) { dragging = true; engineCancelPress(); }
            if (dragging) scrollBy(p - last);
            last = p;
            return dragging;
        }
        if (a == 1) { tracking = false; if (dragging) { relayout(true); return true; } }
        return false;
    }
}
