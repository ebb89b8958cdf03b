/*
 * Turns the falling bomb into a slower, straight-down drop that ends in ZombieManager.explode and
 * an expanding shock-wave sprite. launch builds the wave as a hidden child, onFall shows and
 * centres it on landing, and onTick then grows and fades it each frame until the landing animation
 * finishes and the bomb hides. Landing also settles a pending cash-out reward by restoring the
 * health upgrade once.
 */
package com.solbelor.gnz.realistic.skill.bomb;

import com.solbelor.glengine3d.engine.scene.node.Node;
import com.solbelor.glengine3d.engine.scene.node.sprite.Sprite;
import com.solbelor.glengine3d.scene.node.view.sprite.anim.Animation;
import com.solbelor.gnz.realistic.bank.CashOutScreen;
import com.solbelor.gnz.realistic.main.GameLauncher;
import com.solbelor.gnz.realistic.guard.UpgradeManager;
import com.solbelor.gnz.realistic.resource.SoundBank;
import com.solbelor.gnz.realistic.resource.TextureManager;
import com.solbelor.gnz.realistic.zombie.ZombieManager;

public class NuclearBomb extends Bomb {

    private Sprite waveSprite;
    /**
     * These starting values are replaced by launch, which resets the wave to scale 0.5 and full
     * opacity.
     */
    private float waveScale = 0.3f;
    private float waveAlpha = 1f;

    public NuclearBomb(Animation[] animations) {
        super(animations);
        fallStep = 5f;
        setRotation(0f);
    }

    @Override
    public void launch(Node parent, float x, float y) {
        SoundBank.terminatorSkill1.play();
        waveScale = 0.5f;
        waveAlpha = 1f;
        // A new wave sprite is made on each launch, and onFall and onTick both use it, so launch
        // must run before the bomb lands.
        waveSprite = new Sprite(TextureManager.getTexture("nuclear_wave"));
        addChild(waveSprite);
        waveSprite.setScale(waveScale);
        waveSprite.setColor(1f, 1f, 1f, waveAlpha);
        waveSprite.setVisible(false);

        parent.addChild(this);
        setPosition(x - getWidth() / 2f, 500f);
        targetX = x;
        targetY = y;
        setVisible(true);
    }

    @Override
    protected void onFall() {
        // Drops straight down, starting at 5 and growing by 1 per frame; from y 500 to a targetY
        // of 200 it takes 21 moves (5 through 25 sum to 315) and lands on the 22nd frame.
        if (getY() > targetY) {
            move(0f, -fallStep);
            fallStep += 1f;
        } else {
            SoundBank.terminatorSkill2.play();
            waveSprite.setVisible(true);
            waveSprite.setCenter(targetX, targetY);
            setCenter(targetX, targetY);
            setState(STATE_LAND);
            GameLauncher.gameScene.currentGame.startShake(8, 1000);

            ZombieManager.explode(targetX, targetY);

            // Clearing the flag right after restoring keeps a later landing from restoring the
            // health upgrade again.
            if (CashOutScreen.rewardPending) {
                UpgradeManager.healthUpgrade.restoreValue();
                CashOutScreen.rewardPending = false;
            }
        }
    }

    @Override
    protected void onTick() {
        // Each landing frame adds 0.4 to scale and takes 0.08 from opacity, so after 12 frames the
        // wave is at scale 5.3 and opacity about 0.04.
        waveScale += 0.4f;
        waveAlpha -= 0.08f;
        waveSprite.setScale(waveScale);
        waveSprite.setColor(1f, 1f, 1f, waveAlpha);
    }
}
