/*
 * Builds and drives the in-battle HUD: a bottom bar with weapon arrows, gun icon, gold and bank
 * button, three rush gauges, and a top bar with stage progress, diamonds, pause and the wall's
 * health. The constructor creates every sprite once, and the game then calls refresh repeatedly to
 * pull values from shared static state such as PlayerData, UpgradeManager and the current game's
 * wall. Several updates are timed by System.currentTimeMillis rather than by frame count, so the
 * gold glow and gauge fill keep their pace however often refresh runs. Speech bubbles and the
 * floating diamond cost are one-shot animations that hide themselves when their animation listener
 * reports completion.
 */
package com.solbelor.gnz.realistic.gameplay;

import com.solbelor.glengine3d.framework.animation.AnimationListener;
import com.solbelor.glengine3d.framework.animation.Animator;
import com.solbelor.glengine3d.engine.event.UpdateListener;
import com.solbelor.glengine3d.engine.event.input.ClickListener;
import com.solbelor.glengine3d.engine.scene.node.NodeGroup;
import com.solbelor.glengine3d.engine.scene.node.Node;
import com.solbelor.glengine3d.engine.scene.node.sprite.AnimatedSprite;
import com.solbelor.glengine3d.engine.scene.node.sprite.Sprite;
import com.solbelor.glengine3d.engine.scene.node.text.TextSprite;
import com.solbelor.glengine3d.engine.widget.ButtonFactory;
import com.solbelor.glengine3d.graphics.texture.TextureRegion;
import com.solbelor.gnz.realistic.effect.PulseEffect;
import com.solbelor.gnz.realistic.main.GameLauncher;
import com.solbelor.gnz.realistic.guard.GuardUpgrade;
import com.solbelor.gnz.realistic.guard.UpgradeManager;
import com.solbelor.gnz.realistic.map.GameConfig;
import com.solbelor.gnz.realistic.map.GunData;
import com.solbelor.gnz.realistic.map.PlayerData;
import com.solbelor.gnz.realistic.map.Progress;
import com.solbelor.gnz.realistic.resource.SoundBank;
import com.solbelor.gnz.realistic.resource.TextureManager;
import com.solbelor.gnz.realistic.screens.SpriteUtil;
import com.solbelor.gnz.realistic.stats.AnalyticsEvents;
import com.solbelor.gnz.realistic.wave.SpawnBatch;
import com.solbelor.gnz.realistic.wave.StageManager;
import com.solbelor.gnz.realistic.wave.WaveController;
import com.solbelor.gnz.realistic.weapon2.Weapon;
import com.solbelor.gnz.realistic.weapon2.WeaponRegistry;

public class BattleHud extends NodeGroup
{
    private NodeGroup       topPanel;
    private NodeGroup       bottomPanel;

    private Sprite       bottomBarSprite;

    private Sprite       leftBackground;
    private Sprite       leftRole;
    private Sprite       leftRoleCopy;
    private AnimatedSprite             goldIcon;
    private Sprite       diamondIcon;
    private Sprite       bankButton;
    private AnimatedSprite       goldLight;

    private Sprite       leftArrowButton;
    private Sprite       rightArrowButton;
    private TextSprite       bloodLabel;
    private Sprite       addBloodButton;
    private Sprite       bloodBar;
    private Sprite       bloodFrame;
    private Sprite       progressHead;
    private Sprite       progressFrameBar;
    private Sprite       progressBar;
    private Sprite       countryTitle;
    private Sprite       pauseButton;
    private TextSprite       countryLabel;
    private TextSprite       goldLabel;
    private TextureRegion          bankTexture;
    private TextureRegion          bankPressTexture;
    private TextureRegion          leftArrowTexture;
    private TextureRegion          leftArrowPressTexture;
    public BubbleCountdown countdown;
    private TextureRegion          rightArrowTexture;
    private TextureRegion          rightArrowPressTexture;
    private Sprite       angryBar1;
    private Sprite       angryBar2;
    private Sprite       angryBar3;

    private TextSprite   diamondLabel;

    private Sprite gunIcon;

    private Sprite guardSpeech;
    private Sprite heroSpeech;

    private Sprite missionFlag;
    
    /**
     * State for the guard speech loop, kept in fields because the anonymous update listener reads
     * and changes it on every update.
     */
    private boolean speechDone = false;
    private boolean speechShrinking = false;
    private float speechScale = 0;
    private int speechHoldFrames = 0;

    /**
     * Zero at start, so the first updateGoldTip call always plays the glow; the interval is in
     * milliseconds.
     */
    private long lastGoldTipTime = 0;
    private long goldTipInterval = 3000;


    private PulseEffect bloodPulse;

    private TextSprite diamondFlyLabel;

    private Sprite diamondFlyIcon;

    /**
     * Order matters here. refreshCountryLabel needs countryTitle and countryLabel from
     * initTopPanel, and initTopPanel reads GameLauncher.gameScene.currentGame.wall, so the wall
     * must exist before this HUD is built.
     */
    public BattleHud(NodeGroup parent)
    {
        initPanels();
        initTopPanel();
        initSpeeches();
        // The HUD joins its parent before the country label is filled in and before the left
        // background and role sprites are created, so those sprites come last in this group's
        // child order.
        parent.addChild(this);

        refreshCountryLabel();
        initBackgrounds();
    }


    private void initSpeeches()
    {
        // Starts at scale 0, so the bubble is not seen even when made visible until the update
        // listener grows it.
        guardSpeech = new Sprite(TextureManager.getTexture("guard_say_dragme"));
        addChild(guardSpeech);
        guardSpeech.setPosition(0, 70);
        guardSpeech.setVisible(false);
        guardSpeech.setScale(speechScale);
        // Grows the guard speech past full size, eases it back, then holds before starting over.
        guardSpeech.setUpdateListener(new UpdateListener()
        {
            @Override
            public void onUpdate()
            {
                // One cycle grows by 0.1 per update until the scale reaches 1.2, which takes about
                // twelve updates from zero, then shrinks by 0.05 per update back to 1.0 in about
                // four more. It then holds for 24 updates and resets to scale 0 to start over.
                if (!speechDone)
                {
                    if (!speechShrinking)
                    {
                        speechScale += 0.1f;
                        guardSpeech.setScale(speechScale);

                        if (speechScale >= 1.2f)
                        {
                            speechShrinking = true;
                        }
                    }
                    else
                    {
                        speechScale -= 0.05f;
                        guardSpeech.setScale(speechScale);

                        if (speechScale <= 1.0f)
                        {
                            speechShrinking = false;
                            speechDone = true;
                        }
                    }
                }
                else
                {
                    // The hold counter only advances once speechDone is set, and resetting it with
                    // the scale lets the next cycle begin from nothing.
                    speechHoldFrames++;
                    if (speechHoldFrames >= 24)
                    {
                        speechDone = false;
                        speechScale = 0;
                        guardSpeech.setScale(speechScale);
                        speechHoldFrames = 0;
                    }
                }
            }
        });

        heroSpeech = new Sprite(TextureManager.getTexture("hero_say_cool"));
        addChild(heroSpeech);
        heroSpeech.setPosition(227, 68);
        heroSpeech.setVisible(false);
    }

    public void showGoodJob()
    {
        heroSpeech.setTexture(TextureManager.getTexture("hero_say_goodjob"));
        showHeroSpeech();
    }

    public void showPanic()
    {
        heroSpeech.setTexture(TextureManager.getTexture("hero_say_hollyshit"));
        showHeroSpeech();
    }

    public void showPraise()
    {
        heroSpeech.setTexture(TextureManager.getTexture("hero_say_goodjob"));
        showHeroSpeech();
    }

    public void showDragMe()
    {
        // Both the game's hand hint and the guard bubble are started together, so the bubble
        // appears alongside the hint it belongs to.
        GameLauncher.gameScene.currentGame.animateHandHint();
        guardSpeech.setTexture(TextureManager.getTexture("guard_say_dragme"));
        showGuardSpeech();
    }

    private void showHeroSpeech()
    {
        heroSpeech.setVisible(true);
        // A new listener replaces any earlier one each time, so whichever bubble texture is
        // current gets hidden once the scale animation finishes.
        heroSpeech.setAnimationListener(new AnimationListener()
        {
            @Override
            public void onFinished()
            {
                heroSpeech.setVisible(false);
            }
        });

        // Three durations go with four scale keys, so the bubble pops from 0.1 up past full size
        // to 1.2, settles at 1, then holds at 1 before the listener hides it.
        Animator.getInstance()
            .animateScale(heroSpeech,
                new int[] { 14, 4, 50 },
                new float[] { 0.1f, 1.2f, 1f, 1f });

    }

    private void showGuardSpeech()
    {
        guardSpeech.setVisible(true);
    }

    private void refreshCountryLabel()
    {
        setCountryTitle(WaveController.worldIndex);
        // Indices are zero-based while the label is one-based; levelIndex 2 and stepIndex 0 show
        // as "3-1".
        countryLabel.setText((WaveController.levelIndex + 1) + "-" + (WaveController.stepIndex + 1));
    }

    private void initPanels()
    {
        // The bottom bar must come first, since the bank, arrow and gauge setup all add children
        // to bottomPanel, which it creates.
        initBottomBar();
        initBankAndGold();
        initArrows();
        initAngryBars();
        initDiamondIcon();
    }

    /**
     * Init the left background and its two role sprites.
     */

    private void initBackgrounds()
    {
        leftBackground = new Sprite(TextureManager.getTexture("bg_left"));
        leftRole = new Sprite(TextureManager.getTexture("role_left"));
        leftRoleCopy = new Sprite(TextureManager.getTexture("role_left"));

        addChild(leftBackground);
        addChild(leftRole);
        addChild(leftRoleCopy);
        // The copy is mirrored and placed 102 units to the right, so the two role sprites face
        // each other.
        leftRoleCopy.flip();
        leftBackground.setPosition(0, 20);
        leftRole.setPosition(360, 10);
        leftRoleCopy.setPosition(462, 10);

    }

    public void updateGoldLabel()
    {
        goldLabel.setText("" + PlayerData.coinCounter);

    }

    private void initBottomBar()
    {
        bottomPanel = new NodeGroup();
        addChild(bottomPanel);
        bottomPanel.setPosition(0, 0);

        bottomBarSprite = bottomPanel.addSprite(TextureManager.getTexture("bottom_bar"));
        bottomBarSprite.setPosition(0, 0);

        // The gun icon is chosen by the current weapon's gunId, which indexes
        // GunData.gunIconNames; setGunIcon later uses the same array with a caller-supplied index.
        Weapon weapon = WeaponRegistry.getWeapon(WeaponRegistry.currentIndex);

        gunIcon = bottomPanel.addSprite(TextureManager.getTexture(GunData.gunIconNames[weapon.gunId]));
        gunIcon.setPosition(565, 7);

        countdown = new BubbleCountdown();
        bottomPanel.addChild(countdown);
        // Placed at nearly the same spot as the gun icon, so the countdown is drawn over it.
        countdown.setPosition(565, 5);
    }

    public void setGunIcon(int index)
    {
        gunIcon.setTexture(TextureManager.getTexture(GunData.gunIconNames[index]));
    }

    private void initBankAndGold()
    {
        bankTexture = TextureManager.getTexture("bank");
        bankPressTexture = TextureManager.getTexture("bank_press");

        goldLight = SpriteUtil.createDefaultAnimation(0, 4, "glod_light");
        goldLight.setFrameInterval(4);
        goldIcon = SpriteUtil.createDefaultAnimation(0, 5, "gold");
        goldIcon.setFrameInterval(4);

        bankButton = ButtonFactory.createButton(bankTexture, bankPressTexture,
            new ClickListener()
            {
                @Override
                public void onClick(float x, float y)
                {
                    SoundBank.click.play();
                    // Opening the bank is handed to GameLauncher.layer.post instead of being
                    // called directly, while the analytics event and refreshBank run inside the
                    // click handler itself.
                    GameLauncher.layer.post(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            GameLauncher.gameScene.scene2d.openBank(null);
                        }
                    });
                    AnalyticsEvents.showBank(2);
                    GameLauncher.gameScene.scene2d.refreshBank();
                }
            });

        bottomPanel.addChild(goldIcon);
        // Added after goldIcon so the glow animation follows the coin in child order; it sits 7
        // units higher.
        bottomPanel.addChild(goldLight);
        bottomPanel.addChild(bankButton);

        goldIcon.setPosition(659, 16);
        goldLight.setPosition(659, 23);
        bankButton.setPosition(809, 12);

        goldLabel = SpriteUtil.createSsNumber();
        bottomPanel.addChild(goldLabel);
        goldLabel.setPosition(697, 30);
        goldLabel.setText("" + PlayerData.coinCounter);
    }

    private void updateGoldTip()
    {
        // Replays the glow at most once per goldTipInterval; with 3000 ms, a call at 3001 ms after
        // the last play starts it again and stores the new time.
        if (System.currentTimeMillis() - lastGoldTipTime > goldTipInterval)
        {
            goldLight.setVisible(true);
            goldLight.play(GameConfig.defaultAnimState);
            lastGoldTipTime = System.currentTimeMillis();
        }

        // Hides the glow once its animation ends, so between plays only the coin is visible.
        if (goldLight.isFinished()) goldLight.setVisible(false);
    }

    private void initArrows()
    {
        leftArrowTexture = TextureManager.getTexture("left_arrow");
        leftArrowPressTexture = TextureManager.getTexture("left_arrow_press");
        rightArrowTexture = TextureManager.getTexture("right_arrow");
        rightArrowPressTexture = TextureManager.getTexture("right_arrow_press");

        leftArrowButton = ButtonFactory.createButton(leftArrowTexture, leftArrowPressTexture, new ClickListener()
        {
            @Override
            public void onClick(float touchedX, float touchedY)
            {
                SoundBank.click.play();
                GameLauncher.gameScene.currentGame.playerView.previousWeapon();
            }
        });
        
        leftArrowButton.setTouchable(true);

        bottomPanel.addChild(leftArrowButton);
        leftArrowButton.setPosition(317, 4);

        rightArrowButton = ButtonFactory.createButton(rightArrowTexture, rightArrowPressTexture, new ClickListener()
        {
            @Override
            public void onClick(float touchedX, float touchedY)
            {
                SoundBank.click.play();
                // Only the right arrow also dismisses the game's click hint before switching
                // weapon.
                GameLauncher.gameScene.currentGame.hideClickHint();
                GameLauncher.gameScene.currentGame.playerView.nextWeapon();
            }
        });
        rightArrowButton.setTouchable(true);
        bottomPanel.addChild(rightArrowButton);
        rightArrowButton.setPosition(467, 4);
    }

    private void initAngryBars()
    {
        angryBar1 = bottomPanel.addSprite(TextureManager.getTexture("angry_bar"));
        angryBar1.setPosition(12, 68);
        // A horizontal clip of 0 starts each gauge empty; updateRushGauge later widens it to the
        // fill fraction.
        angryBar1.setClip(0, 0, 0, 1);

        angryBar2 = bottomPanel.addSprite(TextureManager.getTexture("angry_bar"));
        angryBar2.setPosition(113, 68);
        angryBar2.setClip(0, 0, 0, 1);

        angryBar3 = bottomPanel.addSprite(TextureManager.getTexture("angry_bar"));
        angryBar3.setPosition(211, 68);
        angryBar3.setClip(0, 0, 0, 1);
    }

    private void initBloodPanel()
    {
        bloodFrame = topPanel.addSprite(TextureManager.getTexture("blood_frame"));
        // The blood panel is built last in initTopPanel, so it reads the wall's maxHealth, which
        // requires the current game's wall to exist.
        bloodFrame.setPosition(0, 406);

        addBloodButton = new Sprite(TextureManager.getTexture("add_blood"));
        addBloodButton.setTouchable(true);
        addBloodButton.setClickListener(new ClickListener()
        {
            @Override
            public void onClick(float touchedX, float touchedY)
            {
                SoundBank.levelUp.play();


                 // Healing needs at least 2 diamonds and health below half of the maximum. With
                 // maxHealth 100 it is only allowed under 50. The sound plays even when the heal is
                 // refused.
                 if (PlayerData.diamondCounter.getValue() >= 2 &&
                     GameLauncher.gameScene.currentGame.wall.health < GameLauncher.gameScene.currentGame.wall.maxHealth / 2)
                 {
                     PlayerData.addDiamonds(-2);

                     GameLauncher.gameScene.currentGame.wall.heal();

                     showDiamondSpend();

                     AnalyticsEvents.recoverBlood(Progress.encodeCurrent());
                 }
            }
        });

        // The pulse is created stopped and only started by updateBloodBar when health drops below
        // 40%.
        bloodPulse = new PulseEffect(addBloodButton, 0.5f, 1.0f, 0.08f);
        bloodPulse.stop();

        bloodBar = topPanel.addSprite(TextureManager.getTexture("blood_bar"));
        bloodBar.setPosition(74, 443);

        bloodLabel = SpriteUtil.createSsNumber();
        bloodLabel.setScale(0.65f);
        topPanel.addChild(bloodLabel);
        bloodLabel.setPosition(102, 433);
        // Shows the maximum health until the first refresh replaces it with the current health.
        bloodLabel.setText((int) GameLauncher.gameScene.currentGame.wall.maxHealth + "");

        topPanel.addChild(addBloodButton);
        addBloodButton.setPosition(179, 428);
        // Bounds are refreshed after setPosition so the touch area matches the button's final
        // place in the top panel.
        addBloodButton.updateBounds();


    }

    /**
     * Remembers which side of the 40% threshold the last update saw, so the low-health changes run
     * only when it is crossed.
     */
    private boolean bloodLow = false;

    protected void initDiamondIcon()
    {
        diamondFlyIcon = new Sprite(TextureManager.getTexture("small_diamond"));
        diamondFlyLabel = SpriteUtil.createSsNumber();
        // The amount label is a child of the fly icon, offset 70 units to its left, so it moves
        // and fades together with the icon.
        diamondFlyIcon.addChild(diamondFlyLabel);
        diamondFlyLabel.setOffset(-70, 0);
        addChild(diamondFlyIcon);

        diamondFlyIcon.setVisible(false);
    }

    private void showDiamondSpend()
    {
        diamondFlyLabel.setText("-2");
        // Starts the spent-diamond marker at (250, 450); it rises to (250, 530) while fading out.
        playFloatAndFade(diamondFlyIcon, 250, 450);
    }

    private void playFloatAndFade(final Node node, float x, float y)
    {
        // Any flip is undone and alpha is reset to 1 first, so each run starts upright and fully
        // opaque whatever the previous run left.
        if (node.isFlipped())
        {
            node.flip();
        }
        node.setVisible(true);
        node.setColor(1, 1, 1, 1);
        node.setAnimationListener(new AnimationListener()
        {
            @Override
            public void onFinished()
            {
                node.setVisible(false);
            }
        });

        // Moves straight up by 80 over 30 units of time and fades alpha from 1 to 0 over the same
        // span, so the node vanishes as it arrives; the listener then hides it.
        Animator.getInstance()
            .animateMove(node, new int[] { 30 }, new float[] { x, y, x, 80 + y });
        Animator.getInstance()
            .animateColor(node,
                new int[] { 30 },
                new float[][] {
                    new float[] { 1, 1, 1, 1 },
                    new float[] { 1, 1, 1, 0 } });
    }

    public void refresh()
    {
        updateGoldLabel();
        // The gauges and the gold glow are timed by the clock, so calling refresh more often does
        // not make them fill or flash faster.
        updateRushGauges();
        updateGoldTip();
        updateBloodBar();

        // diamondCounter is an object with getValue, so this label is built from its string form
        // rather than from getValue.
        diamondLabel.setText("" + PlayerData.diamondCounter);
    }


    private void updateBloodBar()
    {
        // Below 40% health the panic bubble is shown once, when health crosses the threshold.
        if(GameLauncher.gameScene.currentGame.getBloodRatio()<0.4f){
            if (!bloodLow)
            {
                showPanic();
                bloodPulse.start();
                this.addBloodButton.setTexture(TextureManager.getTexture("add_blood_low"));
                this.bloodLow = true;
            }
        }
        else
        {
            if (this.bloodLow)
            {
                this.bloodPulse.stop();
                this.addBloodButton.setTexture(TextureManager.getTexture("add_blood"));
                this.bloodLow = false;
            }
        }

        bloodLabel.setText("" + (int) GameLauncher.gameScene.currentGame.wall.health);
        // The bar is clipped horizontally to the health ratio, so at 0.25 only the left quarter of
        // the blood bar shows.
        bloodBar.setClip(0, 0, GameLauncher.gameScene.currentGame.getBloodRatio(), 1);
    }
    
    private void updateRushGauges()
    {
        // Each gauge updates only while its upgrade slot is unlocked; a locked gauge stays at
        // whatever clip it last had.
        if (UpgradeManager.isUnlocked(0)) {
            updateRushGaugeOne();
        }
        if (UpgradeManager.isUnlocked(1)) {
            updateRushGaugeTwo();
        }
        if (UpgradeManager.isUnlocked(2)) {
            updateRushGaugeThree();
        }
    }

    private void updateRushGaugeOne()
    {
        updateRushGauge(0);
    }

    private void updateRushGaugeTwo()
    {
        updateRushGauge(1);
    }

    private void updateRushGaugeThree()
    {
        updateRushGauge(2);
    }

    private void updateRushGauge(int index)
    {
        // Only the block matching index runs. Every 100 ms, unless triggered, progress grows by
        // 0.1 and is clamped to the limit, so a limit of 5 fills in 50 ticks, about five seconds.
        // Because the block needs progress below the limit, it is skipped once the clamp sets
        // progress equal to it, so the full handler runs on the call that reaches the limit.
        if (index == 0 && UpgradeManager.firstProgress < UpgradeManager.firstLimit)
        {
            if (System.currentTimeMillis() - UpgradeManager.firstTickTime >= 100 && !UpgradeManager.firstTriggered)
            {
                UpgradeManager.firstProgress += 0.1f;

                // Repeated float additions of 0.1 can overshoot the limit slightly, and the clamp
                // makes progress land exactly on it.
                if (UpgradeManager.firstProgress > UpgradeManager.firstLimit) UpgradeManager.firstProgress = UpgradeManager.firstLimit;

                UpgradeManager.firstTickTime = System.currentTimeMillis();
            }

            float fill = UpgradeManager.ratio(UpgradeManager.firstProgress, UpgradeManager.firstLimit);
            angryBar1.setClip(0, 0, fill, 1);

            if (fill >= 1) onRushGaugeFull(UpgradeManager.firstGuard);
        }

        // Same rule as the first gauge, using the second set of UpgradeManager fields and
        // angryBar2.
        if (index == 1 && UpgradeManager.secondProgress < UpgradeManager.secondLimit)
        {
            if (System.currentTimeMillis() - UpgradeManager.secondTickTime >= 100 && !UpgradeManager.secondTriggered)
            {
                UpgradeManager.secondProgress += 0.1f;

                if (UpgradeManager.secondProgress > UpgradeManager.secondLimit) UpgradeManager.secondProgress = UpgradeManager.secondLimit;

                UpgradeManager.secondTickTime = System.currentTimeMillis();
            }

            float fill = UpgradeManager.ratio(UpgradeManager.secondProgress, UpgradeManager.secondLimit);
            angryBar2.setClip(0, 0, fill, 1);

            if (fill >= 1) onRushGaugeFull(UpgradeManager.secondGuard);
        }

        // Same rule again for the third gauge, drawing into angryBar3.
        if (index == 2 && UpgradeManager.thirdProgress < UpgradeManager.thirdLimit)
        {
            if (System.currentTimeMillis() - UpgradeManager.thirdTickTime >= 100 && !UpgradeManager.thirdTriggered)
            {
                UpgradeManager.thirdProgress += 0.1f;

                if (UpgradeManager.thirdProgress > UpgradeManager.thirdLimit) UpgradeManager.thirdProgress = UpgradeManager.thirdLimit;

                UpgradeManager.thirdTickTime = System.currentTimeMillis();
            }

            float fill = UpgradeManager.ratio(UpgradeManager.thirdProgress, UpgradeManager.thirdLimit);
            angryBar3.setClip(0, 0, fill, 1);

            if (fill >= 1) onRushGaugeFull(UpgradeManager.thirdGuard);
        }
    }

    private void onRushGaugeFull(GuardUpgrade guard)
    {
        if (guard != null)
        {
        	// At tutorial step 2 the first full gauge shows the drag hint and moves the tutorial
        	// to step 3, so the hint is not repeated by later gauges.
        	if(PlayerData.tutorialStep == 2){
        		showDragMe();
        		PlayerData.tutorialStep = 3;
        	}
        	SoundBank.guardFull.play();
            guard.playAnimation(GuardUpgrade.ANIM_LOOP);
            // The light is chosen by comparing against the first and second guards; any other
            // non-null guard falls to the third light.
            if (guard == UpgradeManager.firstGuard)
            {
                UpgradeManager.firstLight.setVisible(true);
            }
            else if (guard == UpgradeManager.secondGuard)
            {
                UpgradeManager.secondLight.setVisible(true);
            }
            else
            {
                UpgradeManager.thirdLight.setVisible(true);
            }
        }
    }

    public void clearFirstGauge()
    {
        // The first gauge also hides the guard bubble, the one shown by showDragMe during the
        // tutorial.
        if (this.guardSpeech != null)
        {
            guardSpeech.setVisible(false);
        }

        angryBar1.setClip(0, 0, 0, 1);
    }

    public void clearSecondGauge()
    {
        angryBar2.setClip(0, 0, 0, 1);
    }

    public void clearThirdGauge()
    {
        angryBar3.setClip(0, 0, 0, 1);
    }

    /**
     * Init top panel.
     */
    private void initTopPanel()
    {
        topPanel = new NodeGroup();
        addChild(topPanel);

        // The progress bar is created before the blood panel and pause button, and countryTitle
        // and countryLabel made here must exist before the constructor calls refreshCountryLabel.
        initProgressBar();
        initDiamondPanel();
        initPauseButton();

        initBloodPanel();
    }

    private void initProgressBar()
    {
        progressFrameBar = topPanel.addSprite(TextureManager.getTexture("progress_frame_bar"));
        progressFrameBar.setPosition(274, 421);

        progressBar = topPanel.addSprite(TextureManager.getTexture("progress_bar"));
        // Starts empty; updateProgress widens the clip as the round advances.
        progressBar.setClip(0, 0, 0, 1);
        progressBar.setPosition(273.5f, 442);

        countryTitle = topPanel.addSprite(TextureManager.getTexture("country_title_usa"));

        countryLabel = SpriteUtil.createSsNumber();
        countryLabel.setScale(0.6f);
        topPanel.addChild(countryLabel);

        progressHead = new Sprite(TextureManager.getTexture("progress_head"));
        topPanel.addChild(progressHead);

        missionFlag = new Sprite(TextureManager.getTexture("mission_flag"));
        topPanel.addChild(missionFlag);
        // The flag is placed against progressBar, so it must be made after the bar has been
        // positioned just above.
        updateMissionFlag();
    }

    private void initPauseButton()
    {
        pauseButton = ButtonFactory.createButton(TextureManager.getTexture("pause"),
            TextureManager.getTexture("pause_press"),
            new ClickListener()
            {
                @Override
                public void onClick(float touchedX, float touchedY)
                {
                    SoundBank.click.play();
                    GameLauncher.gameScene.scene2d.pauseGame();
                }
            });

        topPanel.addChild(pauseButton);
        pauseButton.setPosition(785, 431);

        // Of the HUD's buttons, only the pause button is set always active.
        pauseButton.setAlwaysActive(true);
    }

    private void initDiamondPanel()
    {
        Sprite diamondFrame = topPanel.addSprite(TextureManager.getTexture("diamond_frame"));

        diamondFrame.setPosition(649, 422);

        diamondIcon = new Sprite(TextureManager.getTexture("small_diamond"));
        topPanel.addChild(diamondIcon);
        diamondIcon.setPosition(656, 436);

        diamondLabel = SpriteUtil.createSsNumber();
        topPanel.addChild(diamondLabel);
        diamondLabel.setPosition(700, 451);
        diamondLabel.setText("" + PlayerData.diamondCounter);

    }

    private void setCountryTitle(int countryTitleIndex)
    {
        TextureRegion texture = null;

        // Indices 0, 1 and 2 select the three title textures; the switch has no default case.
        switch (countryTitleIndex)
        {
            case 0:
                texture = TextureManager.getTexture("country_title_usa");
                break;
            case 1:
                texture = TextureManager.getTexture("country_title_europe");
                break;
            case 2:
                texture = TextureManager.getTexture("country_title_egypt");
                break;
        }

        countryTitle.setTexture(texture);
        countryTitle.setPosition(408, 424);
        // The title texture is set before the label is placed, so getRight and getBottom reflect
        // the current title; the label sits 4 units right of it and 7 above its bottom.
        countryLabel.setPosition(countryTitle.getRight() + 4, countryTitle.getBottom() + 7);
    }

    /**
     * Places the flag over the first weighted batch of the current round; hides it if there is none.
     */
    public void updateMissionFlag()
    {
        SpawnBatch[] batches = StageManager.waves.getCurrentRound().batches;
        missionFlag.setVisible(true);
        for (int i = 0; i < batches.length; i++)
        {
            if (batches[i].isWeighted)
            {
                // The flag's x is the batch's share of the bar: with 4 batches and the first
                // weighted one at index 2, it sits at left plus half the width, 20 units above the
                // bar's center.
                missionFlag.setCenterPosition(progressBar.getLeft() + i * 1f * progressBar.getWidth() / batches.length,
                    progressBar.getCenterY() + 20);
                return;
            }
        }
        missionFlag.setVisible(false);
    }

    public void selectStage(int stageIndex)
    {
        GameLauncher.gameScene.scene2d.showWave(stageIndex);
    }

    public void updateProgress(float progress)
    {
        // With a bar 200 wide and progress 0.25, the head is centered 50 units from the bar's left
        // edge. The clip works out to the progress fraction itself, so the same quarter of the bar
        // is revealed; nothing here limits progress to the range 0 to 1.
        progressHead.setCenterPosition(progressBar.getLeft() + progressBar.getWidth() * progress, progressBar.getCenterY());
        progressBar.setClip(0, 0, progressBar.getWidth() * progress / progressBar.getWidth(), 1);
    }

}
