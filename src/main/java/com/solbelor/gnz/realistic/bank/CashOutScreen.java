/*
 * A modal revive offer, shown as a node over the game, that either starts a paid revive or ends
 * the run. The constructor lays out the background, the revive artwork and two buttons. It makes
 * the whole screen a touch target and swallows the back key, so the player leaves only through a
 * button. OK plays a click, logs an analytics event and sends a one-unit purchase request through
 * MmPay.pay. Skip shows the loss result and then hides the dialog.
 */
package com.solbelor.gnz.realistic.bank;

import com.solbelor.glengine3d.engine.event.input.BackKeyListener;
import com.solbelor.glengine3d.engine.event.input.ClickListener;
import com.solbelor.glengine3d.engine.scene.node.Node;
import com.solbelor.glengine3d.engine.scene.node.sprite.Sprite;
import com.solbelor.glengine3d.engine.widget.ButtonFactory;
import com.solbelor.gnz.realistic.stats.AnalyticsEvents;
import com.solbelor.gnz.realistic.main.GameLauncher;
import com.solbelor.gnz.realistic.screens.MmPay;
import com.solbelor.gnz.realistic.resource.SoundBank;
import com.solbelor.gnz.realistic.resource.TextureManager;
import com.solbelor.gnz.realistic.guard.UpgradeManager;
import com.solbelor.gnz.zww.mm.GameActivity;
import com.solbelor.gnz.zww.mm.ft.R;
import com.solbelor.pay.PayInfo;

import java.text.MessageFormat;

public class CashOutScreen extends Node
{

    public static boolean rewardPending = false;

    private Sprite background =
            new Sprite(TextureManager.getTexture("win_lose_bg"));

    public CashOutScreen()
    {
        background.setScale(0.7f);
        addChild(background);

        setTouchEnabled(true);

        // The 10000 by 10000 touch area reaches well past any screen edge, so touches anywhere
        // land on this node rather than on the game behind it.
        setTouchSize(10000.0f, 10000.0f);

        // Returning true without doing anything means back never closes the offer; the player must
        // choose OK or Skip.
        setBackKeyListener(new BackKeyListener()
        {
            @Override
            public boolean onBack()
            {
                // Consume the back key.
                return true;
            }

        });

        buildReviveUi();
        buildButtons();

    }

    private void buildReviveUi()
    {
        final Sprite reviveTitle =
                new Sprite(TextureManager.getTexture("revive_title"));

        final Sprite fullBlood =
                new Sprite(TextureManager.getTexture("full_blood"));

        final Sprite explosion =
                new Sprite(TextureManager.getTexture("effect_terminator_explosion_4"));

        explosion.setScale(0.5f);

        addChild(reviveTitle);
        addChild(fullBlood);
        addChild(explosion);

        // Only the title and the explosion are moved; fullBlood stays at the node's origin, with
        // the title 50 above it and the half-scale explosion 130 to its right.
        reviveTitle.setPosition(0.0f, 50.0f);
        explosion.setPosition(130.0f, 0.0f);

    }

    private void buildButtons()
    {
        final Sprite okButton =
                ButtonFactory.createButton(TextureManager.getTexture("dialog_btn_ok"),
                        TextureManager.getTexture("dialog_btn_ok_pressed"),
                        new ClickListener()
                        {

                            @Override
                            public void onClick(final float x, final float y)
                            {
                                SoundBank.click.play();
                                // The event is logged before buyRevive builds the order, so it
                                // records the tap whatever the payment later does.
                                AnalyticsEvents.preToBuyRevive();
                                buyRevive();
                            }
                        });

        addChild(okButton);
        okButton.setPosition(120.0f, -90.0f);

        final Sprite skipButton =
                ButtonFactory.createButton(TextureManager.getTexture("skip"),

                        TextureManager.getTexture("skip_press"), new ClickListener()
                {
                    @Override
                    public void onClick(float x, float y)
                    {
                        SoundBank.click.play();
                        // Show the loss result first, then remove this dialog.
                        GameLauncher.gameScene.scene2d.showLossResult();
                        GameLauncher.gameScene.scene2d.hideDialog();
                    }

                });

        addChild(skipButton);

        skipButton.setPosition(-120.0f, -90.0f);

    }

    /**
     * Upgrades are reset before the guards are set up and updated for the current game, so both
     * guard calls run on the cleared upgrade state.
     */
    public void resetUpgrades()
    {
        UpgradeManager.resetAll();
        UpgradeManager.setupGuards(GameLauncher.gameScene
                .currentGame);
        UpgradeManager.updateGuards(GameLauncher.gameScene
                        .currentGame,
                427.0f,
                240.0f);

    }

    private void buyRevive()
    {
        final PayInfo payInfo = new PayInfo();
        payInfo.amount = 1;
        payInfo.price = 2.00f;
        // The title pattern receives amount as {0}. The description also receives price as {1};
        // MessageFormat's default number formatting writes 2.00f as "2".
        payInfo.title =
                MessageFormat.format(GameActivity.instance
                        .getString(R.string.buy_revive_title),
                        payInfo.amount);
        payInfo.description =
                MessageFormat.format(GameActivity.instance
                                .getString(R.string.buy_revive_desc),
                        payInfo.amount, payInfo.price);
        payInfo.packageName = GameActivity.instance.getPackageName();
        payInfo.payType = 7;
        payInfo.payCode = "YOUR_PAY_CODE";
        // The order is stored on GameActivity.payment before MmPay.pay is called, so it is already
        // set when the payment call begins.
        GameActivity.payment = payInfo;
        MmPay.pay(payInfo);
    }

}
