package com.solbelor.gnz.realistic.obstacle;

import com.solbelor.glengine3d.engine.event.UpdateListener;
import com.solbelor.glengine3d.engine.scene.node.Node;
import com.solbelor.glengine3d.engine.scene.node.NodeGroup;
import com.solbelor.glengine3d.engine.scene.node.sprite.AnimatedSprite;
import com.solbelor.glengine3d.engine.scene.node.sprite.Sprite;
import com.solbelor.glengine3d.scene.node.view.sprite.anim.Animation;
import com.solbelor.glengine3d.engine.scene.node.sprite.animation.AnimationState;
import com.solbelor.gnz.realistic.main.GameLauncher;
import com.solbelor.gnz.realistic.resource.TextureManager;
import com.solbelor.gnz.realistic.popup.SkillManager;
import com.solbelor.gnz.realistic.stats.AnalyticsEvents;
import com.solbelor.gnz.realistic.map.Progress;

/**
 * Wall the zombies wear down. Health drains in hit() and is topped up in heal(); reaching zero
 * fails the level.
 */
public class SpikeWall extends NodeGroup {
    public static final AnimationState IDLE_STATE = new AnimationState(1);
    public static final AnimationState HIT_STATE = new AnimationState(2);
    private long lastHitTime = 0;
    private long hitCooldown = 200;
    private boolean hitting = false;
    // Current health of the spike wall
    public float health = SkillManager.getWallHealth();
    // Maximum health
    public float maxHealth = SkillManager.getWallHealth();

    public Sprite thornSprite;
    public AnimatedSprite body;

    public SpikeWall(Animation[] states, Node parent) {
        thornSprite = new Sprite(TextureManager.getTexture("thorn"));
        addChild(thornSprite);

        body = new AnimatedSprite(states);
        addChild(body);
        body.setState(IDLE_STATE);

        parent.addChild(this);
        setPosition(307.0f, 0f);
        thornSprite.setWorldPosition(307.0f, 0f);
        body.setWorldPosition(307.0f, 0f);
        // The thorn is shown only if skill 5 is unlocked when the wall is built; it is not checked
        // again.
        if (SkillManager.isUnlocked(5)) {
            thornSprite.setVisible(true);
        } else {
            thornSprite.setVisible(false);
        }

        // Runs every frame to drop back to the idle look once a hit is 200 ms old.
        setUpdateListener(new UpdateListener() {
            @Override
            public void onFrame() {
                resetHit();
            }
        });
    }

    @Override
    public boolean contains(float x, float y) {
        return body.contains(x, y);
    }

    /**
     * Each call drains damage from health. Once health reaches zero it is set to exactly 0, and the
     * level fails only once because of the health > 0 guard.
     */
    public void hit(float damage) {
        if (!hitting) {
            hitting = true;
            // The time is stored only when a hit starts. Idle returns 200 ms after that start even
            // while calls go on, and the next call starts a new hit.
            lastHitTime = System.currentTimeMillis();
            body.setState(HIT_STATE);
        }

        if (health > 0) {
            health -= damage;

            if (health <= 0) {
                health = 0;
                AnalyticsEvents.fail(Progress.encodeCurrent());
                GameLauncher.gameScene.scene2d.onGameOver();
            }
        }
    }

    /**
     * Adds 200 health, capped at maxHealth. The warning hides only once the ratio is above 0.30.
     */
    public void heal() {
        health += 200;

        if (health > maxHealth) {
            health = maxHealth;
        }

        // Back above 30% health
        if (getHealthRatio() > 0.30f) {
            GameLauncher.gameScene.currentGame.hideWallWarning();
        }
    }

    public float getHealthRatio() {
        // Zero health returns 0 without dividing.
        return health != 0 ? (health / maxHealth) : 0;
    }

    public void resetHit() {
        if (System.currentTimeMillis() - lastHitTime > hitCooldown) {
            hitting = false;

            body.setState(IDLE_STATE);
        }
    }
}
