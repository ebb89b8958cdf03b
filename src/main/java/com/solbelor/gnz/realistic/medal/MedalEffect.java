/*
 * A pooled reward medal: a node holding a medal sprite and a golden number label, hidden until
 * dropped. drop() sets the texture, text and coin credit for a reward tier, then shows the node at
 * a position. When the fade tween completes, its listener returns the medal to MedalPool.
 */
package com.solbelor.gnz.realistic.medal;

import com.solbelor.glengine3d.engine.scene.node.Node;
import com.solbelor.glengine3d.engine.scene.node.sprite.Sprite;
import com.solbelor.glengine3d.engine.scene.node.text.TextSprite;
import com.solbelor.gnz.realistic.effect.CompleteListener;
import com.solbelor.gnz.realistic.effect.FadeEffect;
import com.solbelor.gnz.realistic.map.PlayerData;
import com.solbelor.gnz.realistic.resource.TextureManager;
import com.solbelor.gnz.realistic.screens.SpriteUtil;

public class MedalEffect extends Node {

    private Sprite medalSprite;
    private TextSprite label;
    private FadeEffect tween;

    public MedalEffect() {
        medalSprite = addSprite(TextureManager.getTexture("medal_40"));
        label = SpriteUtil.createGoldenNumber();
        addChild(label);
        setVisible(false);
        tween = new FadeEffect(this, 0.3f, 1.2f, 0.2f);
        tween.setListener(new CompleteListener() {

            @Override
            public void onComplete() {
                // The medal goes back to the pool only once its fade completes, so it stays out of
                // the pool while the fade runs.
                MedalPool.recycle(MedalEffect.this);
            }

        });
    }

    public void drop(int reward, float x, float y) {
        // Reset comes first so a medal reused from the pool restarts its fade.
        tween.reset();
        applyReward(reward);
        setVisible(true);
        moveTo(x, y);
        label.setPosition(-40, -60);
    }

    private void applyReward(int reward) {
        // Tiers 1 to 4 pay 40, 50, 70 or 100 coins; e.g. drop(3, x, y) shows medal_70 with "+70$"
        // and adds 70. Any other value changes nothing, so the last drop's texture and text stay.
        switch (reward) {
            case 1: {
                medalSprite.setTexture(TextureManager.getTexture("medal_40"));
                label.setText("+40$");
                PlayerData.addCoins(40);
                break;
            }
            case 2: {
                medalSprite.setTexture(TextureManager.getTexture("medal_50"));
                label.setText("+50$");
                PlayerData.addCoins(50);
                break;
            }
            case 3: {
                medalSprite.setTexture(TextureManager.getTexture("medal_70"));
                label.setText("+70$");
                PlayerData.addCoins(70);
                break;
            }
            case 4: {
                medalSprite.setTexture(TextureManager.getTexture("medal_100"));
                label.setText("+100$");
                PlayerData.addCoins(100);
                break;
            }
        }
    }
}
