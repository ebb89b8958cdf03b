/*
 * Builds and runs the in-game bank overlay, where the player sees coin and diamond balances,
 * starts real-money purchases of diamond packs or a coin bundle, and swaps diamonds for coins. The
 * constructor builds every child sprite once. Each time the bank is shown, open refreshes the
 * daily coin tier, the price label, the pack layout and the balances. close detaches the panel and
 * runs the callback given to open. A purchase fills a PayInfo from GameConfig tables, publishes it
 * on GameActivity.payment and hands it to MmPay, while balances, tier and paid-user status live in
 * static PlayerData fields.
 */
package com.solbelor.gnz.realistic.bank;

import com.solbelor.glengine3d.engine.event.input.BackKeyListener;
import com.solbelor.glengine3d.engine.event.input.ClickListener;
import com.solbelor.glengine3d.engine.scene.node.sprite.AnimatedSprite;
import com.solbelor.glengine3d.engine.scene.node.sprite.Sprite;
import com.solbelor.glengine3d.engine.scene.node.text.TextSprite;
import com.solbelor.glengine3d.engine.widget.ButtonFactory;
import com.solbelor.gnz.realistic.cheat.CheatAppDetector;
import com.solbelor.gnz.realistic.main.GameLauncher;
import com.solbelor.gnz.realistic.map.GameConfig;
import com.solbelor.gnz.realistic.map.PlayerData;
import com.solbelor.gnz.realistic.resource.SoundBank;
import com.solbelor.gnz.realistic.resource.TextureManager;
import com.solbelor.gnz.realistic.screens.MmPay;
import com.solbelor.gnz.realistic.screens.SpriteUtil;
import com.solbelor.gnz.realistic.stats.AnalyticsEvents;
import com.solbelor.gnz.realistic.stats.GameCounters;
import com.solbelor.gnz.zww.mm.GameActivity;
import com.solbelor.gnz.zww.mm.ft.R;
import com.solbelor.pay.PayInfo;

import java.text.MessageFormat;
import java.util.Calendar;
import java.util.GregorianCalendar;

public class BankPanel extends Sprite {
	private TextSprite               diamondText;
	private TextSprite               goldText;
	private TextSprite               priceText;

	private Sprite[] packButtons;
	private Sprite firstPurchaseButton;

	/**
	 * Set by open and run once by close after the panel is detached; may be null, in which case
	 * close only detaches.
	 */
	private Runnable closeCallback;

	private GameActivity activity;

	public BankPanel(final GameActivity activity) {
		super(TextureManager.getTexture("win_lose_bg"));

		this.activity = activity;

		addTopBar();
		addTitle();
		addFirstPurchaseButton();
		addPackButtons();
		addCoinsSection();
		addExchangeButton();

		// The back key and the close button both route through the scene's closeBank rather than
		// calling close directly, so the scene decides how the panel is torn down.
		setBackKeyListener(new BackKeyListener() {

			@Override
			public boolean onBack() {
				GameLauncher.gameScene.scene2d.closeBank();
				return true;
			}
		});

		setTouchable(true);

		// back
		final Sprite backButton = new Sprite(TextureManager.getTexture("close"));
		addChild(backButton);
		backButton.setPosition(360, 200);
		backButton.setClickListener(new ClickListener() {

			@Override
			public void onClick(float x, float y) {
				SoundBank.click.play();

				GameLauncher.gameScene.scene2d.closeBank();
			}
		});

		// The large touch area together with setBlockTouch below lets the panel swallow taps so
		// they never reach nodes behind the overlay.
		setTouchSize(1000, 1000);
		// taps on the panel itself do nothing
		setClickListener(new ClickListener() {

			@Override
			public void onClick(float x, float y) {

			}
		});

		setBlockTouch(true);
	}

	private void addTopBar() {
		final Sprite topBar = new Sprite(
		        TextureManager.getTexture("weapon_coin_gem_bar"));
		addChild(topBar);
		topBar.setPosition(-180, 160);
		topBar.setTouchable(true);

		final Sprite coinsIcon = new Sprite(
		        TextureManager.getTexture("small_gold"));
		final Sprite gemsIcon = new Sprite(
		        TextureManager.getTexture("small_diamond"));

		topBar.addChild(coinsIcon);
		topBar.addChild(gemsIcon);
		coinsIcon.setPosition(-130, 2);
		gemsIcon.setPosition(50, 2);

		// Both number labels are children of their icons, so their positions are offsets from each
		// icon rather than from the bar.
		goldText = SpriteUtil.createSsNumber();
		diamondText = SpriteUtil.createSsNumber();

		goldText.setText(String.valueOf(PlayerData.coinCounter.getValue()));
		diamondText.setText(String.valueOf(PlayerData.diamondCounter.getValue()));

		coinsIcon.addChild(goldText);
		gemsIcon.addChild(diamondText);

		goldText.setPosition(20, 2);
		diamondText.setPosition(30, 2);
	}

	/**
	 * Re-reads both counters from PlayerData; open calls this so balances changed elsewhere since
	 * the last visit are shown.
	 */
	public void refreshCounts() {
		goldText.setText(String.valueOf(PlayerData.coinCounter.getValue()));
		diamondText.setText(String.valueOf(PlayerData.diamondCounter.getValue()));
	}

	/**
	 * diamondOrNot true buys diamond pack index, whose price and amount come from upgradeRates
	 * columns 0 and 1. false buys a fixed 30000-coin bundle priced by slotPrices[index] for the
	 * current daily tier. MessageFormat renders the float amount with locale grouping, so 30000
	 * typically shows as 30,000.
	 */
	public void purchase(final int index, final boolean diamondOrNot) {
		final PayInfo payInfo = new PayInfo();
		float amount;
		float price;
		if (diamondOrNot) {
			amount = GameConfig.upgradeRates[index][1];
			price = GameConfig.upgradeRates[index][0];
			payInfo.title = MessageFormat.format(
					this.activity.getString(R.string.buy_diamond_title), amount);
			payInfo.description = MessageFormat.format(
					this.activity.getString(R.string.buy_diamond_desc), amount,
					price);
			payInfo.payCode = GameConfig.diamondPurchaseIds[index];
			// Matches the bonus shown on the pack button: an amount of 100 with progress 0.2 is
			// charged as 120 and truncated to int.
			if (GameConfig.isSlotSelected() && index == GameConfig.selectedSlot) {
				payInfo.amount = (int) (amount * (1 + GameConfig.progress));
			} else {
				payInfo.amount = (int) amount;
			}

		} else {
			amount = 30000.0F;
			price = GameConfig.slotPrices[index];
			payInfo.title = MessageFormat
			        .format(this.activity.getString(R.string.buy_coins_title),
			                amount);
			payInfo.description = MessageFormat
			        .format(this.activity.getString(R.string.buy_coins_desc),
			                amount, price);
			payInfo.payCode = GameConfig.coinPurchaseIds[index];
			payInfo.amount = (int) amount;

		}

		payInfo.packageName = this.activity.getPackageName();
		payInfo.price = price;
		payInfo.index = index;
		// The pending order is stored on GameActivity.payment before MmPay.pay is called, so the
		// payment result handling can find which item and amount were bought.
		GameActivity.payment = payInfo;

		/************* 支付接口调用，请您注意 **************/
		MmPay.pay(payInfo);

		GameLauncher.gameScene.scene2d.closeBank();
	}

	/**
	 * Resets the coin purchase tier to 1 when the current date is in a later year, or on a later
	 * day of year, than PlayerData.lastBuyCoinsTime; otherwise the stored tier is kept.
	 */
	private void checkNewDay() {
		final long currentDate = System.currentTimeMillis();

		final GregorianCalendar currentC = new GregorianCalendar();
		currentC.setTimeInMillis(currentDate);

		final int currentDay = currentC.get(Calendar.DAY_OF_YEAR);
		final int currentYear = currentC.get(Calendar.YEAR);

		final GregorianCalendar p = new GregorianCalendar();
		p.setTimeInMillis(PlayerData.lastBuyCoinsTime);
		final int pYear = p.get(Calendar.YEAR);
		final int pDay = p.get(Calendar.DAY_OF_YEAR);

		if (currentYear > pYear || currentDay > pDay) {
			PlayerData.coinsBuyCount = 1;
		}

	}

	/**
	 * Removes the panel from the scene graph first, then runs the callback, so the callback sees
	 * the bank already gone.
	 */
	public void close() {
		removeFromParent();
		if (closeCallback != null) {
			closeCallback.run();
		}

	}

	private void addTitle() {
		final Sprite title = new Sprite(
		        TextureManager.getTexture("bank_title"));
		addChild(title);
		title.setPosition(100, 160);
	}

	/**
	 * Six diamond packs are always created; layoutPacks later decides how many are visible.
	 * goldOrDiamond is passed as false, so each shows the diamond icon.
	 */
	private void addPackButtons() {
		packButtons = new Sprite[6];
		for (int i = 0; i < 6; i++) {
			final Sprite purchaseButton = createPackButton(false,
			        (int) GameConfig.upgradeRates[i][1],
			        GameConfig.upgradeRates[i][0], i);
			addChild(purchaseButton);
			packButtons[i] = purchaseButton;
		}
	}

	/**
	 * Starts hidden; layoutPacks shows it only for players who have not yet paid.
	 */
	private void addFirstPurchaseButton() {
		firstPurchaseButton = ButtonFactory.createButton(
		        TextureManager.getTexture("first_purchase_reward"),
		        TextureManager.getTexture("first_purchase_reward_selected"),
		        new ClickListener() {

			        @Override
			        public void onClick(float x, float y) {
				        SoundBank.click.play();

				        GameLauncher.gameScene.scene2d.showFirstPurchaseReward();
			        }
		        });
		addChild(firstPurchaseButton);
		firstPurchaseButton.setPosition(135, 80);
		firstPurchaseButton.setVisible(false);
	}

	private void addExchangeButton() { // 2钻石兑换2000金币
		final Sprite exchangeButton = ButtonFactory.createButton(
		        TextureManager.getTexture("bank_exchange"),
		        TextureManager.getTexture("bank_exchange_press"),
		        new ClickListener() {

			        @Override
			        public void onClick(float x, float y) {
				        SoundBank.click.play();

				        // Checking for at least 2 before subtracting keeps the diamond counter
				        // from going below zero. The new balances are saved right away.
				        if (PlayerData.diamondCounter.getValue() >= 2) {
					        PlayerData.addDiamonds(-2);
					        PlayerData.addCoins(2000);
					        goldText.setText("" + PlayerData.coinCounter);
					        diamondText.setText("" + PlayerData.diamondCounter);
					        PlayerData.saveCoinsDiamonds(activity);
				        } else {
					        GameLauncher.gameScene.scene2d.showNotEnoughDiamond();
				        }
			        }
		        });


		final AnimatedSprite arrow = SpriteUtil
		        .createDefaultAnimation(0, 2, "bank_arrow");
		arrow.setAnchor(8);
		exchangeButton.addChild(arrow);
		arrow.setPosition(4, 15);

		final TextSprite costText = SpriteUtil.createDiamondNumber();

		costText.setScale(0.6f);
		final TextSprite rewardText = SpriteUtil.createPriceNumber();
		costText.setText("2");
		rewardText.setText("2000");
		exchangeButton.addChild(costText);
		exchangeButton.addChild(rewardText);
		costText.setPosition(-100, 15);
		rewardText.setPosition(35, 15);

		addChild(exchangeButton);
		exchangeButton.setPosition(-190, -130);

	}

	private void addCoinsSection() {
		final Sprite freeCorner = new Sprite(
		        TextureManager
		                .getTexture("ad_free_corner"));
		final Sprite coinsSection = new Sprite(
		        TextureManager.getTexture("bank_coins_section"));
		final Sprite buyButton = ButtonFactory.createButton(
		        TextureManager.getTexture("bank_buy"),
		        TextureManager.getTexture("bank_buy_pressed"), new ClickListener() {

			        @Override
			        public void onClick(float x, float y) {
				        SoundBank.click.play();

				        // When the detector reports the flagged app, a warning is shown instead
				        // and no purchase starts.
				        if (CheatAppDetector.hasFreedomApp(activity)) {
					        GameActivity
					                .showCheatWarning();
				        }

				        else {
					        AnalyticsEvents
					                .preToBuyCoin(PlayerData.coinsBuyCount);
					        // The tier index comes from coinsBuyCount, which open has already
					        // reset for a new day and clamped through updatePriceText, so it is a
					        // valid slotPrices index.
					        purchase(PlayerData.coinsBuyCount, false);
					        GameLauncher.gameScene.scene2d.closeBank();
				        }
			        }
		        });

		freeCorner.setPosition(90, 68);

		coinsSection.addChild(buyButton);
		buyButton.setPosition(0, -70);
		addChild(coinsSection);

		coinsSection.setTouchable(true);
		coinsSection.setPosition(-190, 25);

		priceText = SpriteUtil.createPriceNumber();

		updatePriceText();
		priceText.setAnchor(2);
		coinsSection.addChild(priceText);
		priceText.setPosition(45, -3);

	}

	/**
	 * Clamps the coin buy count to the last price tier and shows its price.
	 */
	private void updatePriceText() {
		// The clamp writes back into PlayerData, so later purchases use the clamped tier too. For
		// example, a count of 9 with 4 prices becomes 3.
		if (PlayerData.coinsBuyCount > GameConfig.slotPrices.length - 1) {
			PlayerData.coinsBuyCount = GameConfig.slotPrices.length - 1;
		}
		// The trailing "0" turns a float that prints as one decimal into a two-decimal price, so a
		// price printing as 4.9 shows as $4.90.
		priceText.setText("$" + GameConfig.slotPrices[PlayerData.coinsBuyCount]
		        + "0");
	}

	private Sprite createPackButton(boolean goldOrDiamond,
	        int amount, float price, final int index) {
		final Sprite background = new Sprite(
		        TextureManager.getTexture("ad_free_block"));


		final Sprite packButton = ButtonFactory.createButton(
		        TextureManager.getTexture("bank_diamond_frame"),
		        TextureManager.getTexture("bank_diamond_frame_pressed"),
		        new ClickListener() {

			        @Override
			        public void onClick(float x, float y) {
				        SoundBank.click.play();

				        // The same check as the coin button: a purchase starts only when the
				        // detector finds no flagged app. The bank page counter is set before
				        // purchase runs.
				        if (CheatAppDetector.hasFreedomApp(activity)) {
					        GameActivity
					                .showCheatWarning();
				        }

				        else {
					        AnalyticsEvents.preToBuyDiamond(index);
					        GameCounters.setBankPage();
					        purchase(index, true);
					        GameLauncher.gameScene.scene2d.closeBank();
				        }
			        }
		        });


		final Sprite coin = new Sprite(
		        TextureManager.getTexture(goldOrDiamond ? "gold_0" : "diamond"));
		packButton.addChild(coin);
		coin.setPosition(-50, 20);

		final TextSprite amountText = SpriteUtil.createDiamondNumber();
		amountText.setScale(0.65f);
		amountText.setText(String.valueOf(amount));
		packButton.addChild(amountText);
		amountText.setPosition(-20, 20);

		final TextSprite dollar = SpriteUtil.createPriceNumber();
		dollar.setAnchor(2);
		dollar.setText("$" + String.valueOf(price) + "0");
		packButton.addChild(dollar);
		dollar.setPosition(14, -18);


		// Only the currently selected slot in 0 to 5 gets the bonus amount, the tip sprite and a
		// percent label; progress 0.25 shows 25. Any exception here is printed, and the button is
		// returned without the bonus.
		try {
			if ((GameConfig.selectedSlot >= 0
			        && GameConfig.selectedSlot <= 5)
			        && GameConfig.isSlotSelected()
			        && index == GameConfig.selectedSlot) {

				int amountWithBonus = (int) (amount * (1 + GameConfig.progress));
				amountText.setText(String.valueOf(amountWithBonus));
				// 只有选中的标注槽才加额外文字提示
				final Sprite extraTipBg = new Sprite(
				        TextureManager.getTexture("extra_tip"));
				packButton.addChild(extraTipBg);
				extraTipBg.setPosition(70, 45);

				final TextSprite bonusPercentText = SpriteUtil.createSsYellowNumber();
				bonusPercentText.setText(String.valueOf((int) (GameConfig.progress * 100)));
				packButton.addChild(bonusPercentText);
				bonusPercentText.setPosition(43, 59);
			}
		} catch (final Exception e) {
			e.printStackTrace();
		}

		return packButton;
	}

	/**
	 * Order matters: checkNewDay may reset the tier before updatePriceText clamps and shows it,
	 * and layoutPacks positions buttons from the panel's current world position.
	 */
	public void open(final Runnable closeCallback) {
		this.closeCallback = closeCallback;
		checkNewDay();
		updatePriceText();
		layoutPacks();
		refreshCounts();
	}

	/**
	 * For paid users all six packs are laid out in three rows of two, at y offsets 85, -15 and
	 * -115 and x offsets 50 and 250 from the panel. Others see only the first four packs in the
	 * lower two rows, which leaves room for the first-purchase button at (135, 80).
	 */
	private void layoutPacks() {
		if (PlayerData.isPaidUser) {
			for (int i = 0; i < packButtons.length; i++) {
				final int row = i / 2;
				final int column = i % 2;
				final float offsetY = -row * 100 + 85;
				final float offsetX = column * 200 + 50;
				packButtons[i].setVisible(true);
				packButtons[i].setWorldPosition(offsetX + getWorldX(), offsetY + getWorldY());
			}
			firstPurchaseButton.setVisible(false);
		} else {
			for (int i = 0; i < 4; i++) {
				final int row = i / 2;
				final int column = i % 2;
				final float offsetY = -row * 100 - 15;
				final float offsetX = column * 200 + 50;
				packButtons[i].setWorldPosition(offsetX + getWorldX(), offsetY + getWorldY());
			}
			packButtons[4].setVisible(false);
			packButtons[5].setVisible(false);
			firstPurchaseButton.setVisible(true);
		}
	}
}
