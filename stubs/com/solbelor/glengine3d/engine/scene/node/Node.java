// Stand-in for the maker's 2D engine (no renderer): scene node, the one class holding node behaviour.
package com.solbelor.glengine3d.engine.scene.node;

import com.solbelor.glengine3d.engine.event.UpdateListener;
import com.solbelor.glengine3d.engine.event.input.BackKeyListener;
import com.solbelor.glengine3d.engine.event.input.InputListener;
import com.solbelor.glengine3d.engine.input.TouchEvent;
import com.solbelor.glengine3d.engine.scene.node.sprite.AnimatedSprite;
import com.solbelor.glengine3d.engine.scene.node.sprite.Sprite;
import com.solbelor.glengine3d.graphics.texture.TextureRegion;
import com.solbelor.glengine3d.scene.node.view.sprite.anim.Animation;
import com.solbelor.glengine3d.scene.graph.SceneOptions;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public class Node {
    protected Node parent;
    protected boolean visible = true;
    final ArrayList<Node> children = new ArrayList<>();
    int tag = Integer.MIN_VALUE;
    float x, y, w, h, sx = 1, sy = 1, rot, ax = .5f, ay = .5f, vx, vy, accX, accY, depth;
    float red = 1, green = 1, blue = 1, alpha = 1;
    float[] touchArea;
    protected boolean sized, pressEffect;
    boolean flipped, alwaysUpdate, alwaysActive, paused, modal, block, topLayer, drawEnabled = true;
    // corner: placed by its bottom-left corner, and so is all that is added under it; anchored: an anchor was chosen;
    // keep: placed by its centre or an edge, so a later switch to corner placement leaves the picture where it is
    boolean corner, anchored, keep;
    Boolean touchOn, consume;
    int layer;
    static final int CLICK = 0, TOUCH = 1, DOWN = 2, UP = 3, MOVE = 4, ICPT = 5;
    final InputListener[] input = new InputListener[6];
    Node linked;
    BackKeyListener back;
    UpdateListener update;
    ArrayList<UpdateListener> updates;

    public void addChild(Node n) {
        n.removeFromParent();
        n.parent = this;
        children.add(n);
        if (corner) n.engineCorner();
    }
    // the battle's groups (NodeGroup) and createNode place what they hold by its corner
    public void engineCorner() {
        if (corner) return;
        float cx = getCenterX(), cy = getCenterY();
        corner = true;
        if (!anchored) {
            ax = ay = 0;
            if (keep) setCenter(cx, cy);
        }
        for (Node c : children) c.engineCorner();
    }
    public void addChild(Node n, int tag) { addChild(n); n.tag = tag; }
    public void attach(Node n) { addChild(n); }
    public void addTaggedChild(Node n, int tag) { addChild(n, tag); }
    public Sprite addSprite(TextureRegion t) { Sprite s = new Sprite(t); addChild(s); return s; }
    public AnimatedSprite addAnimatedSprite(Animation[] clips) { AnimatedSprite s = new AnimatedSprite(clips); addChild(s); return s; }
    public Node addLayer() { Node n = new Node(); addChild(n); return n; }
    public Node createNode() { Node n = new Node(); n.engineCorner(); return n; }
    public List<Node> getChildren() { return children; }
    public Node getChild(int i) {
        for (Node c : children) if (c.tag == i) return c;
        return i >= 0 && i < children.size() ? children.get(i) : null;
    }
    public Node getChildAt(int i) { return getChild(i); }
    public int getChildCount() { return children.size(); }
    public Node getParent() { return parent; }
    public Node getChildByTag(int t) { for (Node c : children) if (c.tag == t) return c; return null; }
    public void getChildrenByTag(int t, ArrayList<Node> out) { for (Node c : children) if (c.tag == t) out.add(c); }
    public void removeChildByTag(int t) { Node c = getChildByTag(t); if (c != null) c.removeFromParent(); }
    public void removeAllChildren() { while (!children.isEmpty()) children.get(0).removeFromParent(); }
    public void swapWithNext(int i) { children.add(i + 1, children.remove(i)); }
    public void bringToFront() { if (parent != null) parent.addChild(this); }
    public void removeFromParent() { if (parent != null) parent.children.remove(this); parent = null; }
    public void removeSelf() { removeFromParent(); }
    public void close() { removeFromParent(); }
    public void destroy() { removeFromParent(); dispose(); }
    public void dispose() { update = null; updates = null; back = null; java.util.Arrays.fill(input, null); }

    public void setPosition(float x, float y) { this.x = x; this.y = y; keep = false; }
    public void moveTo(float x, float y) { setPosition(x, y); }
    public void setRelativePosition(float x, float y) { setPosition(x, y); }
    public void setOffset(float x, float y) { setPosition(x, y); }
    // rotation, scale and flip turn about the pivot: the anchor, or the picture's centre for a node placed by its corner
    float pivotX() { return corner && !anchored ? getWidth() / 2 : 0; }
    float pivotY() { return corner && !anchored ? getHeight() / 2 : 0; }
    // where the point at a fraction of the picture's width (height) lies in the parent, unrotated
    float engineAtX(float f) { return x + pivotX() + sx * ((f - ax) * getWidth() - pivotX()); }
    float engineAtY(float f) { return y + pivotY() + sy * ((f - ay) * getHeight() - pivotY()); }
    public void setCenter(float cx, float cy) { setPosition(x + cx - engineAtX(.5f), y + cy - engineAtY(.5f)); keep = true; }
    public void setCenterPosition(float cx, float cy) { setCenter(cx, cy); }
    public void setLeftBottom(float l, float b) { setPosition(x + l - engineAtX(0), y + b - engineAtY(0)); keep = true; }
    public void setRightBottom(float r, float b) { setPosition(x + r - engineAtX(1), y + b - engineAtY(0)); keep = true; }
    public void setWorldPosition(float wx, float wy) {
        float[] p = parent == null ? new float[] {wx, wy} : parent.engineToLocal(wx, wy);
        setPosition(p[0], p[1]);
    }
    public void alignCenter() { setAnchor(2); }
    public void setAnchor(int a) { ax = a == 1 ? 0 : a == 3 ? 1 : .5f; ay = .5f; anchored = true; }
    public void setAlign(int a) { setAnchor(a); }
    public void setAlignment(int a) { setAnchor(a); }
    public void move(float dx, float dy) { setPosition(x + dx, y + dy); }
    public void translate(float dx, float dy) { move(dx, dy); }
    public float getX() { return x; }
    public float getY() { return y; }
    public float getCenterX() { return engineAtX(.5f); }
    public float getCenterY() { return engineAtY(.5f); }
    // the centre on the screen (the weapon's area shot reads it)
    public float centerX() { return engineToWorld((.5f - ax) * getWidth(), (.5f - ay) * getHeight())[0]; }
    public float centerY() { return engineToWorld((.5f - ax) * getWidth(), (.5f - ay) * getHeight())[1]; }
    public float getLeft() { return engineAtX(0); }
    public float getRight() { return engineAtX(1); }
    public float getBottom() { return engineAtY(0); }
    public float getTop() { return engineAtY(1); }
    public float getWorldX() { return engineToWorld(0, 0)[0]; }
    public float getWorldY() { return engineToWorld(0, 0)[1]; }
    public float getMinX() { return engineBounds()[0]; }
    public float getMinY() { return engineBounds()[1]; }
    public float getMaxX() { return engineBounds()[2]; }
    public float getMaxY() { return engineBounds()[3]; }
    public float getWidth() { return w; }
    public float getHeight() { return h; }
    // one-argument scale (tweens, pulses, scroll lists) multiplies the two-argument one
    float baseScaleX = 1, baseScaleY = 1, uniformScale = 1;
    public void setScale(float s) { uniformScale = s; sx = baseScaleX * s; sy = baseScaleY * s; }
    public void setScale(float sx, float sy) { baseScaleX = sx; baseScaleY = sy; this.sx = sx * uniformScale; this.sy = sy * uniformScale; }
    public void setScaleXY(float sx, float sy) { setScale(sx, sy); }
    public void setUniformScale(float s) { setScale(s, s); }
    public void scale(float k) { setScale(uniformScale * k); }
    public float getScale() { return uniformScale; }
    public float getScaleX() { return sx; }
    public void setRotation(float deg) { rot = deg; }
    public void rotate(float deg) { rot += deg; }
    // about a pivot given as a screen point
    public void rotate(float deg, float px, float py) {
        double t = Math.toRadians(deg), c = Math.cos(t), s = Math.sin(t);
        float[] p = parent == null ? new float[] {px, py} : parent.engineToLocal(px, py);
        float dx = x + pivotX() - p[0], dy = y + pivotY() - p[1];
        setPosition(p[0] + (float) (dx * c - dy * s) - pivotX(), p[1] + (float) (dx * s + dy * c) - pivotY());
        rot += deg;
    }
    public float getRotation() { return rot; }
    public void setActive(boolean b) { setVisible(b); }
    public boolean isActive() { return isVisible(); }
    public void flip() { flipped = !flipped; }
    public boolean isFlipped() { return flipped; }
    public void setVelocity(float vx, float vy) { this.vx = vx; this.vy = vy; }
    public float getVelocityY() { return vy; }
    public void setAcceleration(float ax, float ay) { accX = ax; accY = ay; }

    public void setColor(float r, float g, float b, float a) { red = r; green = g; blue = b; alpha = a; }
    public void setAlpha(float a) { alpha = a; }
    public float getRed() { return red; }
    public float getGreen() { return green; }
    public float getBlue() { return blue; }
    public void setTopLayer(boolean b) { topLayer = b; }
    public void setLayer(int l) { layer = l; }
    public void setDepth(float d) { depth = d; }
    public void setDrawEnabled(boolean b) { drawEnabled = b; }
    public void setVisible(boolean v) { visible = v; }
    public boolean isVisible() { return visible && (linked == null || linked.isVisible()); }
    public void linkTo(Node n) { linked = n; }
    public void resetState() { reset(); }
    public void reset() { setColor(1, 1, 1, 1); setScale(1, 1); setScale(1); rot = 0; vx = vy = accX = accY = 0; }

    public void setSize(float w, float h) { this.w = w; this.h = h; sized = true; }
    // a touch box of that size about the picture's centre
    public void setTouchSize(float w, float h) { setTouchArea((.5f - ax) * getWidth() - w / 2, (.5f - ay) * getHeight() - h / 2, w, h); }
    public void setTouchArea(float x, float y, float w, float h) { touchArea = new float[] {x, y, w, h}; }
    public void updateBounds() { }
    public boolean contains(float wx, float wy) {
        float[] p = engineToLocal(wx, wy), a = touchArea;
        if (a == null) a = new float[] {-ax * getWidth(), -ay * getHeight(), getWidth(), getHeight()};
        return p[0] >= a[0] && p[0] <= a[0] + a[2] && p[1] >= a[1] && p[1] <= a[1] + a[3];
    }
    public void setTouchable(boolean b) { touchOn = b; }
    public void setTouchEnabled(boolean b) { setTouchable(b); }
    public void setEnabled(boolean b) { setTouchable(b); }
    public void setModal(boolean b) { modal = b; }
    public void setBlockTouch(boolean b) { block = b; }
    public void setConsumeTouch(boolean b) { consume = b; }
    public void setPressEffect(boolean b) { pressEffect = b; }
    public void setAlwaysUpdate(boolean b) { alwaysUpdate = b; }
    public void setAlwaysActive(boolean b) { alwaysActive = b; }
    public void pause() { paused = true; }
    public void resume() { paused = false; }

    public void setClickListener(InputListener l) { input[CLICK] = l; }
    public void setTouchListener(InputListener l) { input[TOUCH] = l; }
    public void setTouchDownListener(InputListener l) { input[DOWN] = l; }
    public void setTouchUpListener(InputListener l) { input[UP] = l; }
    public void setTouchMoveListener(InputListener l) { input[MOVE] = l; }
    public void setTouchInterceptor(InputListener l) { input[ICPT] = l; }
    public void setBackKeyListener(BackKeyListener l) { back = l; }
    public void setUpdateListener(UpdateListener l) { update = l; }
    public void addUpdateListener(UpdateListener l) { if (updates == null) updates = new ArrayList<>(); updates.add(l); }
    public void handleEvent(TouchEvent e) { }
    // an event handed on by a dragging parent: a move takes the press from this subtree, as a cancel would
    public void dispatchTouch(TouchEvent e) {
        if (e.getAction() == 2) for (Node n = enginePressed; n != null; n = n.parent) if (n == this) { engineCancelPress(); break; }
        engineTouch(e);
    }

    public float[] engineToWorld(float px, float py) {
        double t = Math.toRadians(rot), c = Math.cos(t), s = Math.sin(t);
        float qx = (px - pivotX()) * sx * (flipped ? -1 : 1), qy = (py - pivotY()) * sy;
        float wx = x + pivotX() + (float) (qx * c - qy * s), wy = y + pivotY() + (float) (qx * s + qy * c);
        return parent == null ? new float[] {wx, wy} : parent.engineToWorld(wx, wy);
    }
    public float[] engineToLocal(float wx, float wy) {
        float[] p = parent == null ? new float[] {wx, wy} : parent.engineToLocal(wx, wy);
        double t = Math.toRadians(rot), c = Math.cos(t), s = Math.sin(t);
        float dx = p[0] - x - pivotX(), dy = p[1] - y - pivotY(), fx = sx * (flipped ? -1 : 1);
        return new float[] {(float) (dx * c + dy * s) / (fx == 0 ? 1 : fx) + pivotX(), (float) (-dx * s + dy * c) / (sy == 0 ? 1 : sy) + pivotY()};
    }
    float[] engineBounds() {
        float l = -ax * getWidth(), b = -ay * getHeight(), r = l + getWidth(), t = b + getHeight();
        float[] out = {Float.MAX_VALUE, Float.MAX_VALUE, -Float.MAX_VALUE, -Float.MAX_VALUE};
        for (float[] c : new float[][] {{l, b}, {r, b}, {l, t}, {r, t}}) {
            float[] p = engineToWorld(c[0], c[1]);
            out[0] = Math.min(out[0], p[0]); out[1] = Math.min(out[1], p[1]);
            out[2] = Math.max(out[2], p[0]); out[3] = Math.max(out[3], p[1]);
        }
        return out;
    }
    public boolean isTouchable() { return touchOn != null ? touchOn : input[CLICK] != null || input[DOWN] != null || input[UP] != null || input[MOVE] != null || input[TOUCH] != null; }
    boolean engineIsPaused() { return paused || parent != null && parent.engineIsPaused(); }
    public void engineTick() {
        x += vx; y += vy; vx += accX; vy += accY;
        if (update != null) update.onUpdate();
        if (updates != null) for (UpdateListener l : updates.toArray(new UpdateListener[0])) l.onUpdate();
        engineTickAnimation();
    }
    public void engineTickTree(boolean pausedAbove) {
        if (!isVisible() && !alwaysUpdate) return;
        boolean p = pausedAbove || paused;
        if (!p || alwaysActive) engineTick();
        for (Node c : children.toArray(new Node[0])) if (c.parent == this) c.engineTickTree(p);
    }
    public List<Node> engineDrawOrder() {
        ArrayList<Node> l = new ArrayList<>(children);
        l.sort(Comparator.comparingInt((Node n) -> n.topLayer ? 1 : 0).thenComparingInt(n -> n.layer)
                .thenComparingDouble(n -> SceneOptions.depthSorting ? n.depth : 0));
        return l;
    }
    public static void engineCancelPress() { if (enginePressed != null) enginePressed.enginePress(false); enginePressed = null; }
    public boolean engineBack() {
        if (!isVisible()) return false;
        List<Node> l = engineDrawOrder();
        for (int i = l.size() - 1; i >= 0; i--) if (l.get(i).engineBack()) return true;
        return back != null && back.onBackKey();
    }
    public static Node enginePressed;
    protected boolean engineBeforeChildren(TouchEvent e) { return false; }
    protected void enginePress(boolean down) { }
    public boolean engineTouch(TouchEvent e) {
        if (!isVisible()) return false;
        boolean on = touchOn == null || touchOn, in = contains(e.getX(), e.getY()), self = on && (!engineIsPaused() || alwaysActive);
        if (self && engineBeforeChildren(e)) return true;
        boolean used = false;
        List<Node> kids = on ? engineDrawOrder() : children;
        if (on) for (int i = kids.size() - 1; i >= 0 && !used; i--) if (kids.get(i).parent == this && kids.get(i).engineTouch(e)) used = true;
        if (self) for (InputListener l : input) if (l != null && l.onTouch(e)) used = true;
        if (used) return true;
        if (self) {
            int a = e.getAction();
            if (a == 0 && in && isTouchable() && !engineRawOnly()) {
                if (enginePressed == null) { enginePressed = this; enginePress(true); }
                for (InputListener l : input.clone()) if (l != null) l.onTouchDown(e.getX(), e.getY());
                if (consume == null || consume) { engineRepress(); return true; }
            }
        }
        if (input[ICPT] != null && input[ICPT].intercept()) return true;
        return in && (modal || block || Boolean.TRUE.equals(consume));
    }
    // a node whose only listener reads raw events (and passed them on) takes no press: taps reach what is behind it
    private boolean engineRawOnly() {
        for (int i = 0; i < ICPT; i++) if (i != TOUCH && input[i] != null) return false;
        if (input[TOUCH] == null) return false;
        try { input[TOUCH].getClass().getDeclaredMethod("onTouch", TouchEvent.class); return true; } catch (NoSuchMethodException ex) { return false; }
    }
    private void engineRepress() {
        if (enginePressed != this) { if (enginePressed != null) enginePressed.enginePress(false); enginePressed = this; enginePress(true); }
    }
    public void engineRelease(TouchEvent e, boolean move) {
        InputListener[] ls = input.clone();
        if (move) { for (InputListener l : ls) if (l != null) l.onTouchMove(e.getX(), e.getY()); return; }
        enginePress(false);
        for (InputListener l : ls) if (l != null) l.onTouchUp(e.getX(), e.getY());
        if (contains(e.getX(), e.getY())) for (InputListener l : ls) if (l != null) l.onClick(e.getX(), e.getY());
    }

    // ---- tweens (anim) ----
    static final class EngineTween {
        final int kind; final int[] durations; final float[][] keyframes; int elapsed;
        EngineTween(int kind, int[] d, float[][] k) { this.kind = kind; this.durations = d; this.keyframes = k; }
    }
    EngineTween[] tweens;
    com.solbelor.glengine3d.framework.animation.AnimationListener tweenListener;
    public void setAnimationListener(com.solbelor.glengine3d.framework.animation.AnimationListener l) { tweenListener = l; }
    public void stopAnimation() { tweens = null; }
    public Object getAnimation() {
        if (tweens != null) for (EngineTween tween : tweens) if (tween != null) return tween;
        return null;
    }
    public void engineStartTween(int kind, int[] d, float[][] k) {
        if (tweens == null) tweens = new EngineTween[3];
        if (tweens[kind] != null || k.length == 0) return;
        engineApplyTween(tweens[kind] = new EngineTween(kind, d, k));
    }
    boolean engineApplyTween(EngineTween tween) {
        int t = tween.elapsed, last = tween.keyframes.length - 1;
        float[] a = tween.keyframes[last], b = a;
        float f = 0;
        boolean done = true;
        for (int i = 0; i < tween.durations.length && i < last; i++) {
            if (t < tween.durations[i]) { a = tween.keyframes[i]; b = tween.keyframes[i + 1]; f = (float) t / tween.durations[i]; done = false; break; }
            t -= tween.durations[i];
        }
        float[] v = new float[a.length];
        for (int i = 0; i < v.length; i++) v[i] = a[i] + (b[i] - a[i]) * f;
        if (tween.kind == 0) setScale(v[0]);
        else if (tween.kind == 1) engineMoveTween(v[0], v[1]);
        else setColor(v[0], v[1], v[2], v[3]);
        return done;
    }
    // a move tween's points are where the parent itself is placed: in the parent's parent's coordinates
    void engineMoveTween(float px, float py) {
        if (parent == null) { setPosition(px, py); return; }
        float[] p = parent.parent == null ? new float[] {px, py} : parent.parent.engineToWorld(px, py);
        setWorldPosition(p[0], p[1]);
    }
    protected void engineTickAnimation() {
        EngineTween[] ts = tweens;
        if (ts == null) return;
        boolean ended = false;
        for (int i = 0; i < ts.length; i++) if (ts[i] != null) { ts[i].elapsed++; if (engineApplyTween(ts[i]) && ts == tweens) { ts[i] = null; ended = true; } }
        if (!ended || getAnimation() != null || tweenListener == null) return;
        com.solbelor.glengine3d.framework.animation.AnimationListener l = tweenListener;
        tweenListener = null;
        l.onFinish(); l.onFinished(); l.onAnimationEnd(); l.onEnd(); l.onActionEnd();
    }
    // ---- end tweens ----
}
