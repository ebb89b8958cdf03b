/*
 * Shows a dialog layer with the shared result background scaled to 0.7, a title, reward images, a
 * looping money animation, and OK and skip buttons. The back key, OK and skip all close the layer
 * through hideOffwall. Only OK also logs the clickFreeCoins analytics event with "dailyTask", and
 * only the two buttons play the click sound.
 */
package com.solbelor.gnz.realistic.bank;

import com.solbelor.glengine3d.engine.event.input.BackKeyListener;
import com.solbelor.glengine3d.engine.event.input.ClickListener;
import com.solbelor.glengine3d.core.node.ui.DialogLayer;
import com.solbelor.glengine3d.engine.scene.node.sprite.AnimatedSprite;
import com.solbelor.glengine3d.engine.scene.node.sprite.Sprite;
import com.solbelor.glengine3d.engine.widget.ButtonFactory;
import com.solbelor.gnz.realistic.stats.AnalyticsEvents;
import com.solbelor.gnz.realistic.main.GameLauncher;
import com.solbelor.gnz.realistic.resource.SoundBank;
import com.solbelor.gnz.realistic.resource.TextureManager;
import com.solbelor.gnz.realistic.screens.SpriteUtil;

public class OffwallLayer extends DialogLayer {
    /**
     * Public static, so it is one flag shared by every instance; it starts true.
     */
    public static boolean visible = true;

    public OffwallLayer() {
        Sprite background = new Sprite(
                TextureManager.getTexture("win_lose_bg"));
        // The same background texture and 0.7 scale are used by PauseLayer, so both dialogs have
        // the same frame.
        background.setScale(0.7f);
        addChild(background);

        setBackKeyListener(new BackKeyListener() {

            @Override
            public boolean onBackKey() {
                GameLauncher.gameScene.scene2d.hideOffwall();
                return true;
            }
        });

        initOffwallRewards();
        initDialogButtons();
    }

    private void initOffwallRewards() {
        Sprite titleImage = new Sprite(
                TextureManager.getTexture("offwall_title"));
        Sprite rewardImage = new Sprite(
                TextureManager.getTexture("offwall_reward"));
        Sprite rewardGoldImage = new Sprite(TextureManager.getTexture("offwall_reward_gold"));
        AnimatedSprite moneyAnim = SpriteUtil
                .createDefaultAnimation(0, 9, "money");
        moneyAnim.setFrameInterval(3);
        // The money animation is attached before the title and reward images, and its offset of
        // 15, 12 is applied only at the end of the method.
        addChild(moneyAnim);

        addChild(titleImage);
        titleImage.move(0, 70);

        addChild(rewardImage);
        rewardImage.move(-90, 0);

        addChild(rewardGoldImage);
        rewardGoldImage.move(120, -8);

        moneyAnim.move(15, 12);
    }

    private void initDialogButtons() {
        Sprite okButton = ButtonFactory.createButton(
                TextureManager.getTexture("dialog_btn_ok"),
                TextureManager.getTexture("dialog_btn_ok_pressed"),
                new ClickListener() {
                    @Override
                    public void onClick(float x, float y) {
                        SoundBank.click.play();
                        GameLauncher.gameScene.scene2d.hideOffwall();
                        // The analytics event fires after hideOffwall, so it is still recorded if
                        // closing the layer is the last thing on screen.
                        AnalyticsEvents.clickFreeCoins("dailyTask");
                    }
                });
        addChild(okButton);
        // The OK and skip buttons sit symmetrically at plus and minus 120 on the same row at -90,
        // the same layout PauseLayer uses for resume and quit.
        okButton.move(120, -90);


        Sprite skipButton = ButtonFactory.createButton(
                TextureManager.getTexture("skip"),
                TextureManager.getTexture("skip_press"),
                new ClickListener() {
                    @Override
                    public void onClick(float x, float y) {
                        SoundBank.click.play();
                        GameLauncher.gameScene.scene2d.hideOffwall();
                    }
                });
        addChild(skipButton);
        skipButton.move(-120, -90);
    }
}
