/*
 * Fires a timed burst of bombs, the first exactly on a start point and the rest at rotating
 * offsets around it. attachTo must be called first: it sets the node that receives the bombs and
 * installs the per-frame updater. launch fires one bomb at once, and each later update fires
 * another once more than interval milliseconds have passed. When shotCount has reached bombCount,
 * the next due update ends the burst through onFinish.
 */
package com.solbelor.gnz.realistic.skill.bomb;

import com.solbelor.glengine3d.engine.event.UpdateListener;
import com.solbelor.glengine3d.engine.scene.node.Node;
import com.solbelor.gnz.realistic.guard.UpgradeManager;

import java.util.Random;

/**
 * A node that fires bombs around a start point, one per interval ms, until shotCount reaches the
 * attack upgrade's bombCount.
 */
public class Scatter extends Node {
    protected Node bombParent;
    /**
     * Measured with the wall clock and checked only on frame updates, so the real gap is the first
     * frame after it has passed.
     */
    public long interval = 250;
    protected float startX;
    protected float startY;
    protected float posX;
    protected float posY;
    private long lastTime = 0;
    protected boolean active = false;
    public int shotCount;
    private Random random = new Random();

    public void attachTo(Node parent) {
        parent.addChild(this);
        move(0f, 0f);
        // Every bomb is added to this node rather than to the Scatter itself.
        bombParent = parent;
        setVisible(false);
        setUpdateListener(new UpdateListener() {
            @Override
            public void onUpdate() {
                Scatter.this.updateScatter();
            }
        });
    }

    protected void spawnExplosion() {
        EffectFactory.createHellMessenger().launch(bombParent, posX, posY);
    }

    public void launch(Node parent, float x, float y) {
        setVisible(true);
        UpgradeManager.resetState();
        shotCount = 0;
        startX = x;
        startY = y;
        posX = x;
        posY = y;
        lastTime = System.currentTimeMillis();
        spawnExplosion();
        // The first shot fires immediately. If bombCount is 1 or less, the scatter finishes at once
        // and never activates.
        shotCount++;

        if (shotCount >= UpgradeManager.getAttackUpgrade().bombCount) {
            active = false;
            setVisible(false);
            onFinish();
        } else {
            active = true;
        }
    }

    protected void onFinish() {
        UpgradeManager.firstTriggered = false;
    }

    protected void updateScatter() {
        // The test is strictly greater than, so with 250 ms the next bomb needs at least 251 ms.
        if (active && System.currentTimeMillis() - lastTime > interval) {
            // The end check comes one interval after the last bomb: with bombCount 3 the bombs
            // fall at about 0, 250 and 500 ms, and onFinish runs on the update after about 750 ms.
            if (shotCount >= UpgradeManager.getAttackUpgrade().bombCount) {
                active = false;
                setVisible(false);
                onFinish();
                return;
            }

            // shotCount is already 1 for the second bomb, so offsets cycle left and +y, left and
            // -y, right and -y, right and +y, then repeat.
            switch (shotCount % 4) {
                case 0:
                    // nextInt(jitter) adds 0 to 29, so each bomb lands 70 to 99 from the start in
                    // x and 40 to 69 in y.
                    posX = startX + 70 + random.nextInt(jitter);
                    posY = startY + 40 + random.nextInt(jitter);
                    break;
                case 1:
                    posX = startX - 70 - random.nextInt(jitter);
                    posY = startY + 40 + random.nextInt(jitter);
                    break;
                case 2:
                    posX = startX - 70 - random.nextInt(jitter);
                    posY = startY - 40 - random.nextInt(jitter);
                    break;
                case 3:
                    posX = startX + 70 + random.nextInt(jitter);
                    posY = startY - 40 - random.nextInt(jitter);
                    break;
            }
            lastTime = System.currentTimeMillis();
            spawnExplosion();
            shotCount++;
        }
    }

    /**
     * Shared by all scatters; it is the exclusive bound passed to Random.nextInt.
     */
    private static int jitter = 30;
}
