/*
 * Drives a bomb sprite that falls from a fixed height toward a target point, deals area damage
 * there, then plays its landing animation and hides itself. The listener installed by the
 * constructor runs each frame: in the fall state and while visible it calls onFall, and in the
 * land state it calls onTick and hides the sprite once the animation finishes. Nothing moves until
 * launch makes the bomb visible. Subclasses change the drop by overriding onFall and add landing
 * effects through onTick.
 */
package com.solbelor.gnz.realistic.skill.bomb;

import com.solbelor.glengine3d.engine.event.UpdateListener;
import com.solbelor.glengine3d.engine.scene.node.Node;
import com.solbelor.glengine3d.engine.scene.node.sprite.AnimatedSprite;
import com.solbelor.glengine3d.scene.node.view.sprite.anim.Animation;
import com.solbelor.glengine3d.engine.scene.node.sprite.animation.AnimationState;
import com.solbelor.gnz.realistic.main.GameLauncher;
import com.solbelor.gnz.realistic.guard.UpgradeManager;
import com.solbelor.gnz.realistic.resource.SoundBank;
import com.solbelor.gnz.realistic.zombie.ZombieManager;

public class Bomb extends AnimatedSprite {
    public static final AnimationState STATE_FALL = new AnimationState(1);
    public static final AnimationState STATE_LAND = new AnimationState(2);

    /**
     * Damage is applied at targetX and targetY, not where the sprite ends up.
     */
    protected float targetX;
    protected float targetY;
    protected float fallStep = 15f;

    public Bomb(Animation[] animations) {
        super(animations);
        setFrameInterval(2);
        setState(STATE_FALL);
        // Kept hidden until launch, since the updater only lets a visible bomb fall.
        setVisible(false);
        setRotation(-30f);
        setupUpdater();
    }

    public void launch(Node parent, float x, float y) {
        SoundBank.hellsMessagerSkill1.play();
        parent.addChild(this);
        // Starts at y 500 and 120 right of centring on x; the fall drifts 10 left per frame, so
        // after 12 falling frames the sprite is centred on x.
        setPosition(x - getWidth() / 2f + 120f, 500f);
        targetX = x;
        targetY = y;
        setVisible(true);
    }

    private void setupUpdater() {
        setUpdateListener(new UpdateListener() {
            @Override
            public void onUpdate() {
                if (Bomb.this.getState() == STATE_FALL && Bomb.this.visible) {
                    Bomb.this.onFall();
                }
                if (Bomb.this.getState() == STATE_LAND) {
                    Bomb.this.onTick();
                    if (Bomb.this.isFinished()) {
                        Bomb.this.setVisible(false);
                    }
                }
            }
        });
    }

    /**
     * Called every frame in the land state; empty here, while NuclearBomb uses it to grow its
     * shock wave.
     */
    protected void onTick() {
    }

    /**
     * Each frame drops by fallStep, which then grows by 3, so the steps are 15, 18, 21 and so
     * on. Landing happens on the first frame with y at or below targetY.
     */
    protected void onFall() {
        // Worked example: from y 500 to a targetY of 200, the steps 15 through 45 reach y 170
        // after 11 frames, and the 12th frame lands.
        if (getY() > targetY) {
            move(-10f, -fallStep);
            fallStep += 3f;
        } else {
            SoundBank.hellsMessagerSkill2.play();
            setRotation(0f);
            GameLauncher.gameScene.currentGame.startShake(2, 500);
            ZombieManager.damageInRange(
                targetX, targetY,
                UpgradeManager.getAttackUpgrade().getBombDamage(),
                UpgradeManager.defaultRadius, true, true);
            // Leaving the fall state stops further onFall calls, so the damage, shake and sounds
            // happen once.
            setState(STATE_LAND);
        }
    }
}
