/*
 * Runs a three-slot machine in a modal panel where each slot costs diamonds to play and pays a
 * randomly chosen prize after a short spin. A click on a slot's column or price button calls
 * startSpin, which checks and debits diamonds, swaps the column for its animation and raises the
 * spinning flag. The update listener installed in initSlots counts frames while spinning and calls
 * finishSpin after 70 of them; finishSpin rolls the prize, pays coins for slot 0 or diamonds for
 * slots 1 and 2, shows the result image and saves the balances. The spinning flag is the shared
 * state that blocks new spins, the close button and the back key until the current spin ends.
 */
package com.solbelor.gnz.realistic.bank;

import com.solbelor.glengine3d.engine.event.UpdateListener;
import com.solbelor.glengine3d.engine.event.input.BackKeyListener;
import com.solbelor.glengine3d.engine.event.input.ClickListener;
import com.solbelor.glengine3d.engine.scene.node.sprite.AnimatedSprite;
import com.solbelor.glengine3d.engine.scene.node.sprite.Sprite;
import com.solbelor.glengine3d.engine.scene.node.text.TextSprite;
import com.solbelor.glengine3d.engine.widget.ButtonFactory;
import com.solbelor.gnz.realistic.main.GameLauncher;
import com.solbelor.gnz.realistic.map.PlayerData;
import com.solbelor.gnz.realistic.resource.SoundBank;
import com.solbelor.gnz.realistic.resource.TextureManager;
import com.solbelor.gnz.realistic.screens.SpriteUtil;
import com.solbelor.gnz.realistic.stats.AnalyticsEvents;
import com.solbelor.gnz.zww.mm.GameActivity;
import com.solbelor.util.RandomUtil;

public class SlotMachine extends Sprite
{
    public static boolean debugMode = false;

    // Prize per slot (row) and roll tier (column)
    private static final int[][] PRIZE_LEVELS = new int[][] {
            { 900, 1300, 2000, 3000, 4800, 6000, 9999 },
            { 1, 2, 3, 4, 6, 18, 200 }, { 2, 5, 8, 10, 16, 46, 999 } };

    // Diamond cost to play each slot
    private static final int[] COSTS = new int[] { 2, 4, 10 };

    /**
     * Index 0 to 2 of the slot last played; startSpin sets it, and finishSpin and rollPrize read
     * it to pick the payout currency, the result visuals and the prize row.
     */
    private int currentSlot;
    /**
     * True from an accepted startSpin until finishSpin; while set, further spins, the close button
     * and the back key do nothing.
     */
    private boolean spinning;
    /**
     * Cost labels sit under the diamond icon of each price button and are filled from COSTS by
     * reset.
     */
    private TextSprite cost3Label;
    private TextSprite cost2Label;
    private TextSprite cost1Label;
    /**
     * Result labels ride on the result images, so they show only when finishSpin makes those
     * images visible.
     */
    private TextSprite result3Label;
    private TextSprite result2Label;
    private TextSprite result1Label;
    /**
     * Prize labels are children of the column images and show the top prize of their slot once
     * reset has run.
     */
    private TextSprite prize3Label;
    private TextSprite prize2Label;
    private TextSprite prize1Label;
    /**
     * Top-bar balances; they are refreshed only at build time, after a debit in startSpin and
     * after a payout in finishSpin.
     */
    private TextSprite goldLabel;
    private TextSprite diamondLabel;

    /**
     * Counts update calls, not elapsed time, since the current spin began; finishSpin puts it back
     * to zero.
     */
    private long spinTicks = 0;

    // 底层
    private Sprite slot1Col = new Sprite(TextureManager.getTexture("slot_1_col"));
    private Sprite slot2Col = new Sprite(TextureManager.getTexture("slot_2_col"));
    private Sprite slot3Col = new Sprite(TextureManager.getTexture("slot_3_col"));

    // 结果底图
    private Sprite resultCoins = new Sprite(
            TextureManager.getTexture("result_coins"));
    /**
     * Slots 1 and 2 each get their own diamond result image because the two are placed at
     * different offsets and shown independently.
     */
    private Sprite resultDiamond1 = new Sprite(
            TextureManager.getTexture("result_diamond"));
    private Sprite resultDiamond2 = new Sprite(
            TextureManager.getTexture("result_diamond"));

    // 动画
    private AnimatedSprite slotAnim1 = SpriteUtil.createDefaultAnimation(0, 4,
            "slot_anim");
    /**
     * One animation per slot, so only the slot being played is animated while the others keep
     * their column image.
     */
    private AnimatedSprite slotAnim2 = SpriteUtil.createDefaultAnimation(0, 4,
            "slot_anim");
    private AnimatedSprite slotAnim3 = SpriteUtil.createDefaultAnimation(0, 4,
            "slot_anim");

    /**
     * initSlots runs first because it creates the labels that reset and the spin methods use, and
     * it installs the update listener that ends each spin.
     */
    public SlotMachine(final GameActivity activity)
    {
        super(TextureManager.getTexture("slot_bg"));
        initSlots();

        initCloseButton();

        // top
        buildTopBar();

        initCallbacks();
    }

    /**
     * Builds the bar with coin and diamond counts; each count label is a child of its icon, so it
     * moves with that icon.
     */
    private void buildTopBar()
    {
        Sprite topBar = new Sprite(
                TextureManager.getTexture("weapon_coin_gem_bar"));
        addChild(topBar);
        topBar.translate(80, 164);
        topBar.setTouchable(true);

        Sprite coinIcon = new Sprite(
                TextureManager.getTexture("small_gold"));
        Sprite diamondIcon = new Sprite(
                TextureManager.getTexture("small_diamond"));
        topBar.addChild(coinIcon);
        topBar.addChild(diamondIcon);
        coinIcon.translate(-140, 1);
        diamondIcon.translate(40, 1);

        goldLabel = SpriteUtil.createSsNumber();
        diamondLabel = SpriteUtil.createSsNumber();

        // Balances are read from PlayerData once here; later changes made outside this class are
        // not picked up until the next spin.
        goldLabel.setText("" + PlayerData.coinCounter);
        diamondLabel.setText(PlayerData.diamondCounter + "");

        coinIcon.addChild(goldLabel);
        diamondIcon.addChild(diamondLabel);
        goldLabel.translate(20, 0);
        diamondLabel.translate(20, 0);

        Sprite bankBtn = ButtonFactory.createButton(
                TextureManager.getTexture("shop_entry"),
                TextureManager.getTexture("shop_entry_press"),
                new ClickListener()
                {
                    @Override
                    public void onClick(final float x, final float y)
                    {
                        SoundBank.click.play();
                        // Opens the bank on top of the slot machine; the machine itself stays
                        // open.
                        GameLauncher.gameScene.scene2d.openBank(null);
                        AnalyticsEvents.showBank(1);
                    }
                });
        topBar.addChild(bankBtn);
        bankBtn.setScale(0.8f);
        bankBtn.translate(-200, 0);
    }

    /**
     * Returns every slot to its idle look: columns shown, result images hidden, and cost and prize
     * labels filled from the tables; it also stops the menu music.
     */
    public void reset()
    {
        SoundBank.musicMenu.stop();
        slot1Col.setVisible(true);
        slot2Col.setVisible(true);
        slot3Col.setVisible(true);
        resultCoins.setVisible(false);
        resultDiamond1.setVisible(false);
        resultDiamond2.setVisible(false);

        cost1Label.setText(COSTS[0] + "");
        cost2Label.setText(COSTS[1] + "");
        cost3Label.setText(COSTS[2] + "");

        // Column 6 is the top tier of each row, so the labels read 9999 for slot 0, 200 for slot 1
        // and 999 for slot 2.
        prize1Label
                .setText(PRIZE_LEVELS[0][6] + "");
        prize2Label
                .setText(PRIZE_LEVELS[1][6] + "");
        prize3Label
                .setText(PRIZE_LEVELS[2][6] + "");
    }

    /**
     * Adds the three slots and the frame counter that ends a spin; the counter only advances while
     * spinning is true.
     */
    private void initSlots()
    {
        initSlot1();
        initSlot2();
        initSlot3();

        setUpdateListener(new UpdateListener()
        {
            @Override
            public void onUpdate()
            {
                if (spinning)
                {
                    // spinning done?
                    spinTicks++;
                    // The spin lasts 70 update calls, so its length in seconds depends on how
                    // often the engine calls onUpdate.
                    if (spinTicks >= 70)
                    {
                        finishSpin();
                    }
                }
            }
        });
    }

    /**
     * Slot 0 plays for coins; lever1 is an empty sprite the size of the column image, placed at
     * the same offset, so a click anywhere on the column starts a spin.
     */
    private void initSlot1()
    {
        addChild(slot1Col);
        addChild(resultCoins);
        addChild(slotAnim1);
        Sprite lever1 = new Sprite();
        lever1.setSize(slot1Col.getWidth(), slot1Col.getHeight());
        addChild(lever1);

        resultCoins.setVisible(false);
        slotAnim1.setVisible(false);

        lever1.setClickListener(new ClickListener()
        {
            @Override
            public void onClick(float x, float y)
            {
                // Both this listener and the price button make the same call; the spinning guard
                // in startSpin turns repeated clicks into no-ops.
                startSpin(slot1Col, slotAnim1, resultCoins, 0);
            }
        });

        resultCoins
                .translate(-65, -9);
        slot1Col
                .translate(-60, -9);
        lever1.translate(-60, -9);
        slotAnim1.translate(-60, -9);

        // The result label is a child of the coin result image, so it appears and disappears with
        // that image.
        result1Label = SpriteUtil.createSsNumber();
        resultCoins.addChild(result1Label);
        result1Label.setAlignment(2);
        result1Label.translate(0, -32);
        result1Label.setText("0");

        prize1Label = SpriteUtil.createSsNumber();
        slot1Col.addChild(prize1Label);
        prize1Label.setAlignment(2);
        prize1Label.translate(0, 45);
        prize1Label.setText("0");

        // button
        Sprite btn = ButtonFactory.createButton(TextureManager.getTexture("slot_price_button"),
                TextureManager.getTexture("slot_price_button_pressed"),
                new ClickListener()
                {
                    @Override
                    public void onClick(final float x, final float y)
                    {
                        startSpin(slot1Col, slotAnim1, resultCoins, 0);
                    }
                });
        // The price button hangs under the lever, 150 units up from its centre, so it moves with
        // the lever's offset.
        lever1.addChild(btn);
        btn.translate(-3, -150);

        Sprite diamondIcon = new Sprite(
                TextureManager.getTexture("small_diamond"));
        btn.addChild(diamondIcon);
        diamondIcon.translate(-40, 0);

        cost1Label = SpriteUtil.createSsNumber();
        diamondIcon.addChild(cost1Label);
        cost1Label.setAlignment(2);
        cost1Label.setScale(0.8f);
        cost1Label.translate(40, 0);
        cost1Label.setText("0");
    }

    /**
     * Slot 1 plays for diamonds and follows the same layout as slot 1's column, lever, result
     * image and price button, at its own x offsets.
     */
    private void initSlot2()
    {
        addChild(slot2Col);
        addChild(resultDiamond1);
        addChild(slotAnim2);
        Sprite lever2 = new Sprite();
        lever2.setSize(slot2Col.getWidth(), slot2Col.getHeight());
        addChild(lever2);

        resultDiamond1.setVisible(false);
        slotAnim2.setVisible(false);

        lever2.setClickListener(new ClickListener()
        {
            @Override
            public void onClick(final float x, final float y)
            {
                startSpin(slot2Col, slotAnim2, resultDiamond1, 1);
            }
        });

        resultDiamond1
                .translate(71, -9);
        slot2Col
                .translate(66, -9);
        lever2.translate(60, -9);
        slotAnim2.translate(66, -9);

        result2Label = SpriteUtil.createSsNumber();
        resultDiamond1.addChild(result2Label);
        result2Label.translate(0, -32);
        result2Label.setAlignment(2);
        result2Label.setText("0");

        prize2Label = SpriteUtil.createSsNumber();
        slot2Col.addChild(prize2Label);
        prize2Label.setAlignment(2);
        prize2Label.translate(0, 45);
        prize2Label.setText("0");

        // button
        Sprite btnImage = ButtonFactory.createButton(
                TextureManager.getTexture("slot_price_button"),
                TextureManager.getTexture("slot_price_button_pressed"),
                new ClickListener()
                {
                    @Override
                    public void onClick(final float x, final float y)
                    {
                        startSpin(slot2Col, slotAnim2, resultDiamond1, 1);
                    }
                });
        lever2.addChild(btnImage);
        btnImage.translate(10, -150);

        Sprite diamondIcon = new Sprite(
                TextureManager.getTexture("small_diamond"));
        btnImage.addChild(diamondIcon);
        diamondIcon.translate(-40, 0);

        cost2Label = SpriteUtil.createSsNumber();
        diamondIcon.addChild(cost2Label);
        cost2Label.setAlignment(2);
        cost2Label.setScale(0.8f);
        cost2Label.translate(40, 0);
        cost2Label.setText("0");
    }

    /**
     * Slot 2 is the costliest diamond slot and is built like the other two at x offset 200.
     */
    private void initSlot3()
    {
        addChild(slot3Col);
        addChild(resultDiamond2);
        addChild(slotAnim3);
        Sprite lever3 = new Sprite();
        lever3.setSize(slot3Col.getWidth(), slot3Col.getHeight());
        addChild(lever3);

        resultDiamond2.setVisible(false);
        slotAnim3.setVisible(false);

        lever3.setClickListener(new ClickListener()
        {
            @Override
            public void onClick(final float x, final float y)
            {
                startSpin(slot3Col, slotAnim3, resultDiamond2, 2);
            }
        });

        resultDiamond2
                .translate(205, -9);
        slot3Col
                .translate(200, -9);
        lever3.translate(200, -9);
        slotAnim3.translate(200, -9);

        result3Label = SpriteUtil.createSsNumber();
        resultDiamond2.addChild(result3Label);
        result3Label.translate(0, -32);
        result3Label.setAlignment(2);
        result3Label.setText("0");

        prize3Label = SpriteUtil.createSsNumber();
        slot3Col.addChild(prize3Label);
        prize3Label.setAlignment(2);
        prize3Label.translate(0, 45);
        prize3Label.setText("0");

        // button
        Sprite btn = ButtonFactory.createButton(TextureManager.getTexture("slot_price_button"),
                TextureManager.getTexture("slot_price_button_pressed"),
                new ClickListener()
                {
                    @Override
                    public void onClick(final float x, final float y)
                    {
                        startSpin(slot3Col, slotAnim3, resultDiamond2, 2);
                    }
                });
        lever3.addChild(btn);
        btn.translate(5, -150);
        Sprite diamondIcon = new Sprite(
                TextureManager.getTexture("small_diamond"));
        btn.addChild(diamondIcon);
        diamondIcon.translate(-40, 0);

        cost3Label = SpriteUtil.createSsNumber();
        diamondIcon.addChild(cost3Label);
        cost3Label.setAlignment(2);
        cost3Label.translate(40, 0);
        cost3Label.setScale(0.8f);
        cost3Label.setText("0");
    }

    /**
     * Closing is refused while a spin runs; otherwise the slot music stops, the menu music starts
     * and the scene hides the machine.
     */
    private void initCloseButton()
    {
        Sprite closeBtn = ButtonFactory.createButton(
                TextureManager.getTexture("close"),
                TextureManager.getTexture("close_press"), new ClickListener()
                {
                    @Override
                    public void onClick(float x, float y)
                    {
                        if (!spinning)
                        {
                            SoundBank.slotMusic.stop();
                            SoundBank.musicMenu.start();
                            SoundBank.click.play();
                            GameLauncher.gameScene.scene2d.hideSlotMachine();
                        }
                    }
                });
        addChild(closeBtn);
        closeBtn.setScale(0.78f);
        closeBtn.translate(282, 166);

        // Sets the machine's own size after the close button has been placed at its offset.
        setSize(1000, 1000);
    }

    /**
     * Installs the back key, background click and modal handlers that keep input inside the
     * machine while it is open.
     */
    private void initCallbacks()
    {
        setBackKeyListener(new BackKeyListener()
        {
            @Override
            public boolean onBack()
            {
                // Like the close button: ignored while a spin runs, otherwise the slot music stops
                // and the menu music starts again.
                if (!spinning)
                {
                    SoundBank.slotMusic.stop();
                    SoundBank.musicMenu.start();
                    GameLauncher.gameScene.scene2d.hideSlotMachine();
                }
                // The key is reported as handled even during a spin, so a back press never falls
                // through while the machine is open.
                return true;
            }
        });

        setTouchable(true);
        setClickListener(new ClickListener()
        {
            @Override
            public void onClick(float x, float y)
            {
                // swallow clicks on the background
            }

        });

        // Modal together with the empty click listener keeps touches from reaching what lies
        // behind the machine.
        setModal(true);
    }

    /**
     * Starts a spin on one slot if none is running and the player can pay; the three sprites are
     * that slot's column, animation and result image.
     */
    private void startSpin(Sprite backImage, AnimatedSprite spinImage,
            Sprite numberImage, int slotIndex)
    {
        if (!spinning)
        {
            // The play is logged before the balance check, so a click with too few diamonds is
            // still logged and still updates currentSlot.
            AnalyticsEvents.playSlot(slotIndex);
            currentSlot = slotIndex;
            int cost = COSTS[currentSlot];
            // Example: with 9 diamonds, slot 2 (cost 10) is refused here and nothing visible
            // changes; slot 1 (cost 4) would proceed and leave 5.
            if (PlayerData.diamondCounter.getValue() >= cost)
            {
                backImage.setVisible(false);
                numberImage.setVisible(false);
                spinImage.setVisible(true);

                SoundBank.slotMusic.start();
                currentSlot = slotIndex;
                spinning = true;

                // Each branch debits the same cost and puts the other two slots back to their
                // column image, so only one result image is on screen at a time.
                if (currentSlot == 0)
                {
                    PlayerData.addDiamonds(-cost);
                    slot2Col.setVisible(true);
                    slot3Col.setVisible(true);
                    resultDiamond1.setVisible(false);
                    resultDiamond2.setVisible(false);
                }
                else if (currentSlot == 1)
                {
                    PlayerData.addDiamonds(-cost);
                    slot1Col.setVisible(true);
                    slot3Col.setVisible(true);
                    resultCoins.setVisible(false);
                    resultDiamond2.setVisible(false);
                }
                else if (currentSlot == 2)
                {
                    PlayerData.addDiamonds(-cost);
                    slot1Col.setVisible(true);
                    slot2Col.setVisible(true);
                    resultCoins.setVisible(false);
                    resultDiamond1.setVisible(false);
                }
                // Labels are refreshed right after the debit so the new balance shows while the
                // animation runs.
                goldLabel.setText("" + PlayerData.coinCounter);
                diamondLabel.setText(PlayerData.diamondCounter + "");
            }
        }
    }

    /**
     * Ends the current spin: clears the flag and counter first, so the next update does not call
     * this again, then pays and shows the prize.
     */
    private void finishSpin()
    {
        spinning = false;
        spinTicks = 0;

        // rollPrize reads currentSlot, which still holds the slot just spun because startSpin
        // cannot change it while spinning was true.
        int prize = rollPrize();
        SoundBank.slotMusic.stop();
        SoundBank.slotMusicWin.play();

        // Slot 0 pays coins into PlayerData; slots 1 and 2 pay diamonds, so a diamond prize can
        // refund the cost or more.
        if (currentSlot == 0)
        {
            PlayerData.addCoins(prize);
            result1Label.setText("" + prize);
            resultCoins.setVisible(true);
            slotAnim1.setVisible(false);
        }
        else if (currentSlot == 1)
        {
            PlayerData.addDiamonds(prize);
            result2Label.setText("" + prize);
            resultDiamond1.setVisible(true);
            slotAnim2.setVisible(false);
        }
        else if (currentSlot == 2)
        {
            PlayerData.addDiamonds(prize);
            result3Label.setText("" + prize);
            resultDiamond2.setVisible(true);
            slotAnim3.setVisible(false);
        }
        AnalyticsEvents.slotResult(currentSlot, prize);
        // Balances are saved after the payout, so a completed spin's debit and prize are stored
        // together.
        PlayerData.saveCoinsDiamonds(GameActivity.instance);

        goldLabel.setText("" + PlayerData.coinCounter);
        diamondLabel.setText(PlayerData.diamondCounter + "");
    }

    /**
     * Maps one draw from RandomUtil.nextInt(10000) to a tier of the current slot's prize row;
     * lower draws give higher tiers.
     */
    private int rollPrize()
    {
        int result = RandomUtil.nextInt(10000);

        // Of the 10000 values, 10 give tier 6, 90 tier 5, 800 tier 4, 2600 tier 3, 4500 tier 2,
        // 1300 tier 1 and 700 tier 0; for example 4200 falls in tier 2, paying 2000 coins on slot
        // 0 or 3 diamonds on slot 1.
        if (result >= 0 && result < 10)
        {
            return PRIZE_LEVELS[currentSlot][6];
        }
        else if (result >= 10 && result < 100)
        {
            return PRIZE_LEVELS[currentSlot][5];
        }
        else if (result >= 100 && result < 900)
        {
            return PRIZE_LEVELS[currentSlot][4];
        }
        else if (result >= 900 && result < 3500)
        {
            return PRIZE_LEVELS[currentSlot][3];
        }

        else if (result >= 3500 && result < 8000)
        {
            return PRIZE_LEVELS[currentSlot][2];
        }
        else if (result >= 8000 && result < 9300)
        {
            return PRIZE_LEVELS[currentSlot][1];
        }
        else if (result >= 9300 && result < 10000)
        {
            // Values 9300 to 9999 give the lowest tier, such as 900 coins on slot 0 or 1 diamond
            // on slot 1.
            return PRIZE_LEVELS[currentSlot][0];
        }

        // roll outside 0..9999
        return PRIZE_LEVELS[currentSlot][3];
    }

    /**
     * Resuming simply re-runs reset, so any result image from before is hidden again.
     */
    public void resume()
    {
        reset();
    }
}
