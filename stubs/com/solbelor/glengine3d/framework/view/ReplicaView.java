// Stand-in for the maker's 2D engine (no renderer): game view: turns touches in view pixels into 854 x 480 scene units (y up) and dispatches them.
package com.solbelor.glengine3d.framework.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import com.solbelor.glengine3d.engine.input.TouchEvent;
import com.solbelor.glengine3d.engine.layer.Layer;
import com.solbelor.glengine3d.engine.layer.LayerManager;
import com.solbelor.glengine3d.engine.scene.node.Node;
import com.solbelor.glengine3d.engine.scene.node.option.NodeOptions;
import java.util.List;

public class ReplicaView extends View {
    public ReplicaView(Context c, AttributeSet a) { super(c, a); }

    @Override
    public boolean onTouchEvent(MotionEvent m) {
        float w = getWidth() > 0 ? getWidth() : 854, h = getHeight() > 0 ? getHeight() : 480;
        int n = m.getPointerCount();
        int[] ids = new int[n];
        float[] xs = new float[n], ys = new float[n];
        for (int i = 0; i < n; i++) { ids[i] = m.getPointerId(i); xs[i] = m.getX(i) * 854 / w; ys[i] = (h - m.getY(i)) * 480 / h; }
        dispatch(new TouchEvent(m.getActionMasked(), m.getActionIndex(), ids, xs, ys));
        return true;
    }

    public static void dispatch(TouchEvent e) {
        if (!NodeOptions.enabled) return;
        int a = e.getAction();
        if (a == MotionEvent.ACTION_DOWN) Node.engineCancelPress();
        List<Layer> ls = LayerManager.getInstance().getLayers();
        for (int i = ls.size() - 1; i >= 0; i--) if (ls.get(i).engineTouch(e)) break;
        Node p = Node.enginePressed;
        if (p != null && (a == MotionEvent.ACTION_MOVE || a == MotionEvent.ACTION_UP)) p.engineRelease(e, a == MotionEvent.ACTION_MOVE);
        if (a == MotionEvent.ACTION_UP) Node.enginePressed = null;
        if (a == MotionEvent.ACTION_CANCEL) Node.engineCancelPress();
    }
}
