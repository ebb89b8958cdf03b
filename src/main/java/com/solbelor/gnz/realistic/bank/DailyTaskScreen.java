/*
 * Shows a gift-bag panel with three tiered boxes, each offering three guns picked from
 * GunData.guns through TASK_INDEXES. Only the box whose tier equals PlayerData.giftLevel shows a
 * buy button. Tier 0 is paid through MmPay, and tiers 1 and 2 are paid in diamonds. A purchase
 * unlocks the tier's locked guns, refunds owned ones at their price in coins or diamonds, adds a
 * diamond bonus and then reveals a random bonus gun. Boxes talk through the static flags
 * needRefresh and pendingClaimIndex, which their per-frame listeners read, while a countdown
 * closes the panel once PlayerData.giftStartTime has passed.
 */
package com.solbelor.gnz.realistic.bank;

import com.solbelor.glengine3d.engine.event.UpdateListener;
import com.solbelor.glengine3d.engine.event.input.BackKeyListener;
import com.solbelor.glengine3d.engine.event.input.ClickListener;
import com.solbelor.glengine3d.engine.scene.node.sprite.AnimatedSprite;
import com.solbelor.glengine3d.engine.scene.node.sprite.Sprite;
import com.solbelor.glengine3d.engine.scene.node.text.TextSprite;
import com.solbelor.glengine3d.engine.widget.ButtonFactory;
import com.solbelor.gnz.realistic.popup.ScreenFlash;
import com.solbelor.gnz.realistic.main.GameLauncher;
import com.solbelor.gnz.realistic.map.GunData;
import com.solbelor.gnz.realistic.map.PlayerData;
import com.solbelor.gnz.realistic.resource.SoundBank;
import com.solbelor.gnz.realistic.resource.TextureManager;
import com.solbelor.gnz.realistic.screens.MmPay;
import com.solbelor.gnz.realistic.screens.SpriteUtil;
import com.solbelor.gnz.realistic.weapon2.Gun;
import com.solbelor.gnz.zww.mm.GameActivity;
import com.solbelor.gnz.zww.mm.ft.R;
import com.solbelor.pay.PayInfo;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Random;

/**
 * Root sprite of the panel, holding the background, the three gift boxes, the close button and the
 * countdown; initItems must run before initGiftBoxes because each box is built from the lists it
 * fills.
 */
public class DailyTaskScreen extends Sprite
{
    public static boolean hasNewTask = false;
    /**
     * Set after a diamond purchase raises giftLevel; only the box whose tier equals the new
     * giftLevel clears it and shows its buy button.
     */
    public static boolean needRefresh = false;
    /**
     * -1 means nothing is pending; any value equal to a box's tier makes that box grant its
     * rewards on its next update, and the box resets it to -1 first so the grant happens once.
     */
    public static int pendingClaimIndex = -1;
    public static boolean claimedToday = false;
    /**
     * Diamond cost indexed by tier - 1, so tier 1 costs 200 and tier 2 costs 300; tier 0 has no
     * entry because it goes through startPurchase instead.
     */
    public static final int[] GIFT_PRICES = { 200, 300 };
    /**
     * Shared generator for the bonus-gun roll in playRewardEffect.
     */
    public static final Random random = new Random();
    /**
     * Nine indexes into GunData.guns, three per tier: tier t uses entries 3t to 3t+2, so tier 1
     * uses guns 7, 9 and 10.
     */
    public static final int[] TASK_INDEXES = { 2, 4, 5, 7, 9, 10, 12, 13, 14 };

    private ArrayList<Gun> juniorTasks;
    private ArrayList<Gun> middleTasks;
    private ArrayList<Gun> advancedTasks;
    private ArrayList<DailyTaskScreen.GiftBox> giftBoxes;
    private TextSprite timerLabel;
    private GameActivity activity;
    /**
     * One row of the panel for a single tier, with its reward slots, price tags, a buy button or
     * lock, and the reward overlay it plays after a purchase.
     */
    private class GiftBox extends Sprite {

      private Sprite parent;
      private boolean triggered = false;
      private ArrayList<Sprite> slots;
      private int[] slotOffsets = { 3, 6, 9 };
      private ArrayList<Gun> items;
      private Sprite gunIcon;
      private Sprite addIcon;
      private Sprite buyButton;
      private Sprite lockIcon;
      private Sprite titleLabel;
      private TextSprite priceLabel;
      /**
       * Bonus diamonds granted on each purchase of this tier, also shown in priceLabel; buying
       * tier 2 adds 200 diamonds.
       */
      private int[] prices = { 100, 150, 200 };
      private int tier;
      private Sprite giftIcon;
      private AnimatedSprite moneyNumber;
      /**
       * Frame counter for the reward overlay's fade: the overlay holds while it is 20 or less and
       * fades from 30 toward 60.
       */
      private int shownFrames = 0;

      /**
       * Only tiers 0 and 1 get the arrow sprite; tier 2 returns before creating it.
       */
      private void addArrow()
      {
          if(tier>1) {
              return;
          }
          Sprite arrow = new Sprite(TextureManager.getTexture("gift_arrow"));

          addChild(arrow);
          arrow.moveTo(250, -45);
      }
       /**
        * Exactly one tier can be bought at a time, the one equal to giftLevel. For example, with
        * giftLevel 1, tier 1 shows its buy button and tiers 0 and 2 show the lock.
        */
       private void refreshBuyState(int index)
       {
              if (PlayerData.giftLevel == index) {
                  buyButton.setVisible(true);
                  lockIcon.setVisible(false);
              } else {
                  buyButton.setVisible(false);
                  lockIcon.setVisible(true);
              }
       }
      /**
       * Needs slots already filled, so the constructor creates the three slot sprites before
       * calling this.
       */
      private void showRewardIcons()
      {
        /**
         *  if unlocked : show the reward amount with a gold or diamond icon
         *  else show gun icon
         */
          int index, slotIndex;
          // each tier owns three consecutive entries of TASK_INDEXES
          for(index = tier * 3 , slotIndex = 0; index < tier * 3 + 3; ++index , ++slotIndex){
            // The sign of price selects the currency. Positive is gold, and zero or negative is
            // diamonds of the absolute value, so -50 shows 50 diamonds.
            int realIndex = TASK_INDEXES[index];
            if(GunData.guns[realIndex].unlocked) {
                if(GunData.guns[realIndex].price > 0) {
                    slots.get(slotIndex).setTexture(TextureManager.getTexture("small_gold"));
                } else {
                    slots.get(slotIndex).setTexture(TextureManager.getTexture("diamond"));
                }
                // The number sprite is added only for owned guns. The slot is shifted 30 left and
                // the number placed 15 right so icon and amount sit side by side, and the 0.5
                // scale applies to both.
                TextSprite amount = SpriteUtil.createSsNumber();

                slots.get(slotIndex).addChild(amount);
                slots.get(slotIndex).translate(-30,0);
                amount.moveTo(15, 0);
                amount.setText(Math.abs(GunData.guns[realIndex].price)+"");
                slots.get(slotIndex).setScale(0.5f);
            } else {
                // A locked gun shows its own icon, scaled down to fit the slot.
                slots.get(slotIndex).setTexture(TextureManager.getTexture(GunData.guns[realIndex].iconName));
                slots.get(slotIndex).setScale(0.22f);
            }

          }
      }

      /**
       * Chooses the box art by tier; tiers 0, 1 and 2 each have their own texture.
       */
      private void setGiftIcon(int tier)
      {
         switch (tier) {
            case 0:
                giftIcon = new Sprite(TextureManager.getTexture("gift_junior"));
                break;
            case 1:
                giftIcon = new Sprite(TextureManager.getTexture("gift_middle"));
                break;
            case 2:
                giftIcon = new Sprite(TextureManager.getTexture("gift_advanced"));
                break;
        }
          addChild(giftIcon);
          giftIcon.moveTo(-245, 0);
      }

    /**
     * Build order matters: slots exist before showRewardIcons, and buyButton and lockIcon exist
     * before refreshBuyState.
     */
    public GiftBox(ArrayList<Gun> _items, int _tier, DailyTaskScreen _parent) {
        this.parent = _parent;
        tier = _tier;
        items = _items;
        slots = new ArrayList<Sprite>();
        for(int ii=0;ii<3;ii++){
            Sprite tmpSlot = new Sprite();
            slots.add(tmpSlot);  //0,1,2
            addChild(tmpSlot);
            // Slots sit at x = -140, -60 and 20.
            tmpSlot.moveTo(-140+ii*80, 0);
        }

        setSize(200, 50);
        setTouchable(true);
        showRewardIcons();
        setGiftIcon(tier);

        titleLabel = new Sprite(TextureManager.getTexture("gift_item_title"));
        addChild(titleLabel);
        titleLabel.moveTo(-100, 0);

        gunIcon = new Sprite(TextureManager.getTexture("mysterious_gun"));
        addChild(gunIcon);
        gunIcon.moveTo(-20,-30);
        gunIcon.setScale(0.8f);


        addIcon = new Sprite(TextureManager.getTexture("gift_add"));
        addChild(addIcon);
        addIcon.moveTo(80, 0);

        // Animated money sprite over frames 0 to 9 of "money", carrying the bonus amount as a
        // child label.
        moneyNumber = SpriteUtil.createDefaultAnimation(0, 9,"money");
        moneyNumber.setFrameInterval(3);

        addChild(moneyNumber);
        moneyNumber.moveTo(130, 40);

        priceLabel = SpriteUtil.createSsNumber();
        moneyNumber.addChild(priceLabel);
        priceLabel.moveTo(-20, -60);
        priceLabel.setText(prices[tier]+"");

        addArrow();

        buyButton = ButtonFactory.createButton(TextureManager.getTexture("gift__buy"),
                    TextureManager.getTexture("gift__buy_press"),
                    new ClickListener() {
                            @Override
                            public void onClick(float x, float y) {
                                    // Tier 0 only starts the real-money payment; its rewards come
                                    // later through pendingClaimIndex in registerUpdate, not in
                                    // this handler.
                                    if(tier == 0) {
                                            startPurchase();
                                    }  else if(PlayerData.diamondCounter.getValue() < GIFT_PRICES[tier -1]) {
                                            GameLauncher.gameScene.scene2d.showNotEnoughDiamond();
                                    } else {
                                       PlayerData.addDiamonds(-GIFT_PRICES[tier -1]);
                                       // Moving giftLevel on hands the buy button to the next
                                       // tier; needRefresh lets that box's update listener show
                                       // it.
                                       PlayerData.giftLevel++;
                                       needRefresh = true;
                                       // Grant loop over the tier's three guns: locked guns are
                                       // unlocked, and owned ones are refunded by price, so a
                                       // price of 500 gives 500 coins and a price of -40 gives 40
                                       // diamonds.
                                       for (int i = tier * 3; i < tier * 3 + 3; i++) {
                                               if (!GunData.guns[TASK_INDEXES[i]].unlocked) {
                                                       GunData.guns[TASK_INDEXES[i]].unlocked = true;
                                               } else if (GunData.guns[TASK_INDEXES[i]].price > 0) {
                                                       PlayerData.addCoins(GunData.guns[TASK_INDEXES[i]].price);
                                               } else {
                                                       PlayerData.addDiamonds(Math.abs(GunData.guns[TASK_INDEXES[i]].price));
                                               }
                                       }

                                       // The bonus is added on top of the cost, so buying tier 1
                                       // for 200 diamonds gives back 150, a net of -50 before
                                       // refunds.
                                       PlayerData.addDiamonds(prices[tier]);
                                       PlayerData.saveCoinsDiamonds(GameActivity.instance);
                                       // Coins and diamonds are saved on the line above, and gun
                                       // unlocks are saved inside playRewardEffect.
                                       playRewardEffect();
                                    }
                            }
                    });

        lockIcon = new Sprite(TextureManager.getTexture("gift_buy_lock"));

        addChild(buyButton);
        addChild(lockIcon);
        buyButton.moveTo(230, -10);
        lockIcon.moveTo(230, -10);
        refreshBuyState(tier);
        // Price tag under the button: tier 0 shows a currency text, while tiers 1 and 2 show a
        // diamond icon with the same cost as GIFT_PRICES.
        switch (tier) {
        case 0: {
            TextSprite priceTxt = SpriteUtil.createPriceNumber();
            priceTxt.setText("$5.00");

                    addChild(priceTxt);
                    priceTxt.moveTo(200, 28);

                    break;
            }
        case 1: {
            Sprite giftCard = new Sprite(TextureManager.getTexture("diamond"));
            TextSprite priceTxt = SpriteUtil.createWaveNumber();

                    giftCard.addChild(priceTxt);
                    addChild(giftCard);
                    giftCard.moveTo(205, 27);
                    priceTxt.moveTo(25, 0);
                    priceTxt.setScale(0.4f);
                    priceTxt.setText("200");

                    break;
            }
        case 2: {
            Sprite giftCard = new Sprite(TextureManager.getTexture("diamond"));
                    TextSprite priceTxt  = SpriteUtil.createWaveNumber();

                    giftCard.addChild(priceTxt);

                    addChild(giftCard);
                    giftCard.moveTo(205, 27);

                    priceTxt.moveTo(25, 0);
                    priceTxt.setScale(0.4f);
                    priceTxt.setText("300");

                    break;
            }
        default:
                break;
        }

      // Registered while building so that the shared flags are polled from the first frame.
      registerUpdate();

      // tiers already bought are hidden
      if (PlayerData.giftLevel > tier) {
        setVisible(false);
      }

    }

      /**
       * Each of the three boxes runs this every frame and acts only when a shared flag matches its
       * own tier, so each signal is consumed by one box.
       */
      private void registerUpdate() {


              addUpdateListener(new UpdateListener() {
                              @Override
                              public void onUpdate() {
                                      if ((tier == PlayerData.giftLevel) && needRefresh) {
                                              needRefresh = false;
                                              refreshBuyState(tier);

                                      }
                                      // a completed payment for this tier grants its rewards
                                      if (pendingClaimIndex == tier) {
                                              // Cleared before granting so the next frame does not
                                              // grant the same rewards again.
                                              pendingClaimIndex = -1;
                                              for (int i = tier * 3; i < tier * 3 + 3; i++) {
                                                      if (!GunData.guns[TASK_INDEXES[i]].unlocked) {
                                                              GunData.guns[TASK_INDEXES[i]].unlocked = true;
                                                      } else if (GunData.guns[TASK_INDEXES[i]].price > 0) {
                                                              PlayerData.addCoins(GunData.guns[TASK_INDEXES[i]].price);
                                                      } else {
                                                              PlayerData.addDiamonds(Math.abs(GunData.guns[TASK_INDEXES[i]].price));
                                                      }
                                              }

                                              // Same grant as the diamond path, but this path does
                                              // not change giftLevel or needRefresh.
                                              playRewardEffect();

                                              PlayerData.addDiamonds(prices[tier]);
                                              PlayerData.saveCoinsDiamonds(GameActivity.instance);
                                      }

                              }

                      });
      }

      /**
       * Builds a 1000x1000 overlay with a looping flash and a scaled container that holds the gift
       * art, its light animation and the bonus gun icon; the overlay is attached only when the
       * bonus gun was still locked.
       */
      private void playRewardEffect() {
              Sprite block, container;
              final Sprite giftImage;
              final AnimatedSprite lightEffect;
              block = new Sprite();
              block.setSize(1000, 1000);
              ScreenFlash frontScreenFlash = new ScreenFlash();
              frontScreenFlash.init(0.8f, 10);
              frontScreenFlash.start();
              frontScreenFlash.setLoop(true);
              block.addChild(frontScreenFlash);


              container  = new Sprite();
              giftImage = new Sprite(TextureManager.getTexture("gift_junior"));
              lightEffect = SpriteUtil.createDefaultAnimation(0, 2,"gift_light");
              lightEffect.setFrameInterval(5);
              giftImage.addChild(lightEffect);
              lightEffect.moveTo(30, 0);

              container.setScale(1.2f);
              container.addChild(giftImage);
              block.addChild(container);
              giftImage.moveTo(0,-100);
              container.moveTo(0,50);
              // pick the bonus gun of this tier at random
              int rand = random.nextInt(100);
              // Gun 6 remains the pick for any tier outside 0 to 2.
              int itemIndex = 6;
              switch (tier) {
        case 0: {

                      if (rand > 95) {
                              itemIndex = 9;
                      } else if (rand > 80) {
                              itemIndex = 8;
                      } else {
                              itemIndex = 6;
                      }
                      giftImage.setTexture(TextureManager.getTexture("gift_junior"));

                      break;
              }
        case 1: {

                      if (rand > 95) {
                              itemIndex = 14;
                      } else if (rand > 80) {
                              itemIndex = 12;
                      } else {
                              itemIndex = 11;
                      }
                      giftImage.setTexture(TextureManager.getTexture("gift_middle"));
                      break;
              }
        case 2: {

                      if (rand > 95) {
                              itemIndex = 17;
                      } else if (rand > 70) {
                              itemIndex = 16;
                      } else {
                              itemIndex = 15;
                      }
                      giftImage.setTexture(TextureManager.getTexture("gift_advanced"));
                      break;
              }
        default:
                      break;
              }
              container.setTexture(TextureManager.getTexture(GunData.guns[itemIndex].iconName));
              container.addUpdateListener(new UpdateListener() {
                              @Override
                              public void onUpdate() {
                                      // hold for 20 frames, then fade out and remove the overlay
                                      shownFrames++;
                                      if (shownFrames <= 20) {
                                              return;
                                      }
                                      // Alpha falls by 1/30 per frame, giving 1.0 at frame 30, 0.5
                                      // at frame 45 and below 0 at frame 61. At that point the
                                      // overlay is removed and the box hides itself, since
                                      // setVisible here refers to the enclosing GiftBox.
                                      float alphaValue = (60 - shownFrames) / 30.0f;
                                      if (alphaValue < 0) {
                                              block.removeSelf();

                                              setVisible(false);
                                      } else {
                                              container.setColor(1.0f,1.0f,1.0f, alphaValue);
                                      }
                              }
                      });

              // The overlay and sound appear only for a newly unlocked bonus gun; if it was
              // already owned, the box just hides with no reveal.
              if (GunData.guns[itemIndex].unlocked == false) {
                      GunData.guns[itemIndex].unlocked = true;

                      parent.addChild(block);
                      block.bringToFront();
                      SoundBank.levelUp.play();
              }else{
                      // gun already unlocked
                        setVisible(false);
              }
              // saved after the bonus gun's unlock, so both it and the tier's guns are kept
              PlayerData.saveGunUnlockStatus(activity);

      }


    /**
     * Fills a PayInfo for the tier-0 pack, formatting the title with the amount and the
     * description with the amount and price through the MessageFormat placeholders of the string
     * resources, then passes it to MmPay.pay.
     */
    private void startPurchase()
    {
        PayInfo info = new PayInfo();
        info.amount = 2;
        info.price = 5f;
        info.title = MessageFormat.format(GameActivity.instance.getString(R.string.buy_giftbag_title),
                info.amount);
        info.description = MessageFormat.format(GameActivity.instance.getString(R.string.buy_giftbag_desc),
                info.amount, info.price);
        info.packageName = GameActivity.instance.getPackageName();
        info.payType = 8;
        info.payCode = "YOUR_PAYCODE";

        // The pay info is placed in the static GameActivity.payment before the pay call starts.
        GameActivity.payment = info;
        MmPay.pay(info);
    }
    }

    /**
     * Builds the panel; the back key and the close button both close it through
     * scene2d.closeGiftBag.
     */
    public DailyTaskScreen(GameActivity _activity)
    {

      Sprite bg = new Sprite(TextureManager.getTexture("daily_task_bg"));
      // The background is stretched by 1.2 horizontally only.
      bg.setScaleXY(1.2f, 1);
      addChild(bg);

      activity = _activity;
      initItems();
      initGiftBoxes();

      setBackKeyListener(new BackKeyListener() {
              @Override
              public boolean onBackPressed() {
              GameLauncher.gameScene.scene2d.closeGiftBag();
              return true;
              }

      });
      Sprite closeButton = ButtonFactory.createButton(TextureManager.getTexture("close"),
                      TextureManager.getTexture("close_press"), new ClickListener() {
                    @Override
                    public void onClick(float x, float y) {
                       GameLauncher.gameScene.scene2d.closeGiftBag();
                    }

                    });
      addChild(closeButton);
      closeButton.moveTo(290 , 175 );


      setupCountdown();

    }

    /**
     * Adds the "limited time" badge with a golden-number label that is recomputed every frame.
     */
    private void setupCountdown()
    {
        Sprite outer = new Sprite(TextureManager.getTexture("limited_time"));
        timerLabel = SpriteUtil.createGoldenNumber();

        addChild(outer);
        outer.addChild(timerLabel);
        timerLabel.moveTo(70, -2);
        timerLabel.setScale(0.7f);
        outer.moveTo(25, 168);

        outer.addUpdateListener(new UpdateListener() {
            public void onUpdate() {
                // current time in minutes, counted from the day of the month
                Date days = new Date(System.currentTimeMillis());
                // The day of the month times 1440 plus the hour times 60 plus the minute; for
                // example, day 3 at 14:25 gives 4320 + 865 = 5185.
                int hour = (days.getMinutes() + days.getHours() * 60);
                int secs = days.getDate() * 24 * 60 + hour;
                // Remaining minutes, printed as days, hours and minutes, so 1530 shows 1d:1h:30m.
                int leftDay = PlayerData.giftStartTime - secs;

                // Once the time is negative the panel closes and giftBagOn is cleared, though the
                // label is still set this frame.
                if(leftDay<0) {
                    GameLauncher.gameScene.scene2d.closeGiftBag();
                    PlayerData.giftBagOn = false;
                }
                // remaining time as days:hours:minutes
                timerLabel.setText((leftDay / (24 * 60)) + "d" + ":"
                        + (leftDay % (24 * 60)) / 60 + "h" + ":"
                        + (leftDay % (24 * 60)) % 60 + "m");
            }
        });


    }
    /**
     * Splits TASK_INDEXES into per-tier lists, with entry i going to junior, i+3 to middle and i+6
     * to advanced.
     */
    public void initItems()
    {
        juniorTasks = new ArrayList<Gun>();
        middleTasks = new ArrayList<Gun>();
        advancedTasks = new ArrayList<Gun>();

		for(int i = 0; i < 3 ; i++) {
                    juniorTasks.add(GunData.guns[TASK_INDEXES[i]]);
                    middleTasks.add(GunData.guns[TASK_INDEXES[i + 3]]);
                    advancedTasks.add(GunData.guns[TASK_INDEXES[i + 6]]);
		}
    }
    /**
     * Creates one box per tier and stacks them at y = 90, -10 and -110.
     */
    public void initGiftBoxes() {
        giftBoxes = new ArrayList<GiftBox>();

        giftBoxes.add(new GiftBox(juniorTasks, 0, this));
        giftBoxes.add(new GiftBox(middleTasks, 1, this));
        giftBoxes.add(new GiftBox(advancedTasks, 2, this));

            for (int i = 0; i < 3; i++) {
                  addChild(giftBoxes.get(i));
                  giftBoxes.get(i).moveTo(0, 90 - i * 100);

            }
    }
    /**
     * Detaches the panel from its parent.
     */
    public void dismiss()
    {
        removeSelf ();
    }

}
