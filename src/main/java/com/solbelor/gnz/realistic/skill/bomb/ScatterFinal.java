/*
 * Replaces the bomb burst with one scaled-down nuclear bomb dropped on the start point. launch
 * fires it through spawnExplosion, which calls onFinish at once, so thirdTriggered is cleared when
 * the bomb is launched rather than when it lands, and the per-frame update does nothing.
 */
package com.solbelor.gnz.realistic.skill.bomb;

import com.solbelor.glengine3d.engine.scene.node.Node;
import com.solbelor.gnz.realistic.guard.UpgradeManager;

public class ScatterFinal extends Scatter {
    @Override
    public void launch(Node parent, float x, float y) {
        setVisible(true);
        UpgradeManager.resetState();
        startX = x;
        startY = y;
        // Uses the bombParent set by attachTo. shotCount and active are left untouched.
        spawnExplosion();
    }

    @Override
    protected void onFinish() {
        UpgradeManager.thirdTriggered = false;
    }

    @Override
    protected void spawnExplosion() {
        NuclearBomb bomb = EffectFactory.createTerminator();
        bomb.setScale(0.7f);
        // Aims at startX and startY, since this scatter never sets posX or posY.
        bomb.launch(bombParent, startX, startY);
        onFinish();
    }

    @Override
    protected void updateScatter() {
        // no-op for single scatter
    }
}
