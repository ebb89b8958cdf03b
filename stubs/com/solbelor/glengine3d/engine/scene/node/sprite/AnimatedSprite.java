// Stand-in for the maker's 2D engine (no renderer): sprite that plays frame clips, one clip per state id.
package com.solbelor.glengine3d.engine.scene.node.sprite;

import com.solbelor.glengine3d.engine.scene.node.sprite.animation.AnimationState;
import com.solbelor.glengine3d.scene.node.view.sprite.anim.Animation;
import java.util.ArrayList;

public class AnimatedSprite extends Sprite {
    final ArrayList<Animation> clips = new ArrayList<>();
    Animation current;
    int interval = 3, mode, frame, ticks;
    boolean finished, held, animPaused;

    public AnimatedSprite() { }
    public AnimatedSprite(Animation[] clips) { setAnimations(clips); }

    public void setAnimations(Animation[] cs) {
        clips.clear();
        current = null;
        for (Animation c : cs) addAnimation(c);
    }
    public void addAnimation(Animation c) {
        if (c == null) return;
        clips.add(c);
        if (current == null) engineStart(c);
    }
    public void setState(AnimationState id) {
        for (Animation c : clips) if (c.engineId == id || c.engineId != null && id != null && c.engineId.engineValue == id.engineValue) { engineStart(c); return; }
    }
    public void play(AnimationState id) { setState(id); }
    public void playAnimation(AnimationState id) { setState(id); }
    public void setKind(AnimationState id) { setState(id); }
    public AnimationState getState() { return current == null ? null : current.engineId; }
    public AnimationState getAnimation() { return getState(); }
    public AnimationState getKind() { return getState(); }
    public AnimationState getInitialState() { return clips.isEmpty() ? null : clips.get(0).engineId; }
    public void setFrameInterval(int ticks) { interval = Math.max(1, ticks); }
    public boolean isFinished() { return finished; }
    public void setMode(int m) { mode = m; }
    public void playOnce() { mode = 1; engineStart(current); }
    public void stop() { mode = 1; }
    public void pauseAnimation() { animPaused = true; }
    public void resumeAnimation() { animPaused = false; }
    public void reset() { super.reset(); engineStart(current); }

    void engineStart(Animation c) {
        current = c;
        frame = ticks = 0;
        finished = held = false;
        engineShow();
    }
    void engineShow() {
        if (current != null && frame < current.engineFrames.length) setTexture(current.engineFrames[frame]);
    }
    @Override protected void engineTickAnimation() {
        super.engineTickAnimation();
        if (current == null || held || animPaused || ++ticks < interval) return;
        ticks = 0;
        Animation c = current;
        if (frame + 1 < c.engineFrames.length) { frame++; engineShow(); return; }
        finished = true;
        if (mode == 0 && (c.engineId == null || c.engineId.engineMode == 0)) { frame = 0; engineShow(); } else held = true;
        c.engineEnded();
    }
}
