/*
 * Builds and runs an eleven-item skill upgrade tree on one scene node. It shows a grid of item
 * panels and a focus cursor. A top frame shows either a skill's level details and purchase
 * buttons, or what that skill needs to unlock. There is also an optional dim lock overlay and
 * recommendation markers. Tapping an item sets selectedIndex, which indexes upgradeItems, the
 * SkillManager lists and both price tables, and refreshSelection redraws the top frame from it. A
 * purchase charges gold or diamonds at the skill's current level, halved for skills in
 * PlayerData.topGunList, then raises the level, refreshes the items and saves PlayerData.
 */
package com.solbelor.gnz.realistic.popup;

import com.solbelor.glengine3d.graphics.texture.TextureRegion;
import com.solbelor.glengine3d.framework.animation.Animator;
import com.solbelor.glengine3d.engine.event.UpdateListener;
import com.solbelor.glengine3d.engine.event.input.ClickListener;
import com.solbelor.glengine3d.engine.event.input.TouchListener;
import com.solbelor.glengine3d.engine.scene.node.Node;
import com.solbelor.glengine3d.engine.node.widget.panel.Panel;
import com.solbelor.glengine3d.engine.scene.node.sprite.AnimatedSprite;
import com.solbelor.glengine3d.engine.scene.node.sprite.Sprite;
import com.solbelor.glengine3d.engine.scene.node.sprite.animation.AnimationState;
import com.solbelor.glengine3d.scene.node.view.sprite.anim.Animation;
import com.solbelor.glengine3d.engine.scene.node.text.TextSprite;
import com.solbelor.glengine3d.engine.widget.ButtonFactory;
import com.solbelor.gnz.realistic.bank.WeaponScene;
import com.solbelor.gnz.realistic.effect.PulseEffect;
import com.solbelor.gnz.realistic.main.GameLauncher;
import com.solbelor.gnz.realistic.map.PlayerData;
import com.solbelor.gnz.realistic.map.Progress;
import com.solbelor.gnz.realistic.resource.SoundBank;
import com.solbelor.gnz.realistic.resource.TextureManager;
import com.solbelor.gnz.realistic.screens.SpriteUtil;
import com.solbelor.gnz.zww.mm.GameActivity;

import java.util.ArrayList;

/**
 * 技能升级界面，技能树
 */
public class UpgradeTreeScreen extends Node {
	/**
	 * Gold price per skill, indexed as [skill index][current level - 1]. The row order matches the
	 * item order fixed by initItems. Each row holds ten entries and the tenth, read at level 10,
	 * is 0.
	 */
	public static final int[][] upgradeCosts = new int[11][];
	static {
		/**
		 * 黄金
		 */
		upgradeCosts[0] = new int[]{3200, 6400, 12800, 25600, 51200, 128000, 320000, 720000, 1640000, 0};
		upgradeCosts[1] = new int[]{3200, 6400, 12800, 25600, 51200, 128000, 320000, 720000, 1640000, 0};
		upgradeCosts[2] = new int[]{3200, 6400, 12800, 25600, 51200, 128000, 320000, 720000, 1640000, 0};
		upgradeCosts[3] = new int[]{800, 4000, 8000, 30000, 64000, 160000, 320000, 640000, 1280000, 0};
		upgradeCosts[4] = new int[]{2000, 6000, 12000, 32000, 84000, 160000, 320000, 640000, 1280000, 0};
		upgradeCosts[5] = new int[]{1500, 2000, 4000, 8000, 16000, 32000, 128000, 640000, 1280000, 0};
		upgradeCosts[6] = new int[]{400, 800, 1200, 2400, 6400, 16400, 64000, 248000, 960000, 0};
		upgradeCosts[7] = new int[]{500, 1000, 3000, 9000, 27000, 72000, 216000, 648000, 1990000, 0};
		upgradeCosts[8] = new int[]{2200, 5000, 15000, 50000, 220000, 660000, 1880000, 3660000, 9250000, 0};
		upgradeCosts[9] = new int[]{400, 800, 1600, 3200, 6400, 16000, 64000, 184000, 368000, 0};
		upgradeCosts[10] = new int[]{1600, 3200, 6400, 16000, 64000, 184000, 368000, 720000, 1640000, 0};
	}
	/**
	 * Diamond price per skill, indexed like upgradeCosts. For example, skill 5 at level 4 reads
	 * the fourth entry, 3 diamonds, or 1 on sale because 3 / 2 rounds down.
	 */
	public static final int[][] upgradeAmounts = new int[11][];
	static {
		/**
		 * 钻石
		 */
		upgradeAmounts[0] = new int[]{2, 4, 8, 16, 32, 64, 128, 128, 256, 0};
		upgradeAmounts[1] = new int[]{2, 4, 8, 16, 32, 64, 128, 128, 256, 0};
		upgradeAmounts[2] = new int[]{2, 4, 8, 16, 32, 64, 128, 128, 256, 0};
		upgradeAmounts[3] = new int[]{2, 2, 8, 16, 32, 64, 128, 128, 128, 0};
		upgradeAmounts[4] = new int[]{2, 2, 2, 4, 8, 16, 32, 64, 128, 0};
		upgradeAmounts[5] = new int[]{2, 2, 2, 3, 5, 8, 12, 16, 20, 0};
		upgradeAmounts[6] = new int[]{2, 2, 3, 4, 8, 16, 32, 64, 128, 0};
		upgradeAmounts[7] = new int[]{2, 3, 6, 12, 24, 48, 64, 128, 128, 0};
		upgradeAmounts[8] = new int[]{2, 3, 6, 12, 24, 48, 64, 128, 128, 0};
		upgradeAmounts[9] = new int[]{2, 2, 2, 4, 8, 12, 24, 48, 64, 0};
		upgradeAmounts[10] = new int[]{2, 4, 8, 12, 16, 24, 48, 64, 128, 0};
	}
	/**
	 * One shared state, used both to build the cursor animation and to replay it on every tap.
	 */
	private static final AnimationState pressEffect = new AnimationState(1);

	/**
	 * Focus frame textures are loaded once, at class load, and shared by every instance.
	 */
	private static final TextureRegion[] focusFrameImages = SpriteUtil.createSpriteRange(0, 12, "focus_frame");
	private GameActivity activity;
	private Node cursorHolder;
	private AnimatedSprite cursor;
	private Sprite frameSprite;
	private Node detailPanel;

	/**
	 * 没有解锁，需要判定需要的条件
	 */
	private Node requirementPanel;
	private TextSprite currentLevelLabel;
	private TextSprite nextLevelLabel;
	private Sprite upgradeGoldButton;
	private Sprite upgradeCoinSaleButton;
	/**
	 * Whichever gold button, normal or sale, is attached to detailPanel right now; showDetails
	 * swaps it.
	 */
	private Sprite activeGoldButton;
	private Sprite upgradeDiamondButton;
	private Sprite upgradeDiamondSaleButton;
	/**
	 * Whichever diamond button, normal or sale, is attached to detailPanel right now; showDetails
	 * swaps it.
	 */
	private Sprite activeDiamondButton;
	private Sprite diamondIcon;
	private Sprite goldIcon;
	private TextSprite goldCostLabel;
	private TextSprite diamondCostLabel;
	private Panel dimOverlay;
	/**
	 * Holds one marker per topGunList entry, in the same order. It starts as an empty list so that
	 * clearRecommendMarks can loop over it when the constructor's refreshSelection runs before
	 * initRecommendMarks.
	 */
	public ArrayList<Sprite> recommendMarks = new ArrayList<Sprite>();
	/**
	 * Index of the tapped item, read by every refresh and purchase method.
	 */
	private int selectedIndex = 0;

	private Sprite mainIcon;
	private Sprite unlockDescription;
	private Sprite descriptionIcon;
	private Sprite requiredIcon1;
	private Sprite requiredIcon2;
	private TextSprite requiredLabel1;
	private TextSprite requiredLabel2;
	private ArrayList<Sprite> upgradeItems = new ArrayList<Sprite>();

	/**
	 * A single popup instance, re-added to this node on every successful purchase.
	 */
	private LevelUpPanel infoPanel = new LevelUpPanel();

	/**
	 * initTopPanel must run first: initViews and refreshSelection read mainIcon, the detail and
	 * requirement panels and the buttons it creates. refreshSelection needs the item list from
	 * initViews. The activity is stored last, and none of the constructor's calls read it.
	 */
	public UpgradeTreeScreen(final GameActivity activity) {
		initTopPanel();
		initViews();
		selectedIndex = 0;
		refreshSelection();
		// The lock overlay is built only for players who have neither cleared the game nor paid.
		if (!Progress.isGameCleared() && !PlayerData.isPaidUser) {
			showLockOverlay();
		}
		initRecommendMarks();
		this.activity = activity;
	}

	private void showLockOverlay() {
		// Covers the 854 by 400 area with 80 percent black and places the lock image on it.
		dimOverlay = new Panel(854, 400);
		dimOverlay.setColor(0, 0, 0, 0.8f);
		Sprite lockImage = new Sprite(TextureManager.getTexture("upgrade_tree_lock"));
		dimOverlay.addChild(lockImage);
		addChild(dimOverlay);
		// The listener does nothing on click; together with setTouchEnabled it makes the overlay a
		// touch target.
		dimOverlay.setClickListener(new ClickListener() {
			@Override
			public void onClick(float x, float y) {

			}
		});
		dimOverlay.setTouchEnabled(true);
		dimOverlay.setCenterPosition(427, 200);
		// The overlay is created hidden; onUpdate removes it once the player has paid.
		dimOverlay.setVisible(false);

	}

	/**
	 * Order matters. Items must exist before initItemLevels adds child 1 to each panel.
	 * initUnlockedMarks adds child 2 and then refreshItemState reads children 1 to 3. The click
	 * listeners move the cursor that initCursor creates.
	 */
	private void initViews() {
		initHeader();
		initItems();
		initItemLevels();
		initUnlockedMarks();
		initClickListeners();
		initCursor();
	}

	/**
	 * The call order fixes each item's index from 0 to 10, so stun is 9 and breakdown is 10.
	 * Panels sit in three columns at x 218, 423 and 626, in rows from y 339 down to 129.
	 */
	private void initItems() {
		initHellMessengerItem();
		initGhostKingItem();
		initTerminatorItem();
		initWallItem();
		initDodgeItem();
		initStrikeBackItem();
		initCriticalStrikeItem();
		initFireRateItem();
		initDamageItem();
		initStunItem();
		initBreakdownItem();
	}

	/**
	 * The cursor is built on its own layer added after the items. Its holder is parked at (-100,
	 * -96) until the first tap moves it beside an item.
	 */
	private void initCursor() {
		cursorHolder = addLayer();
		Animation[] frames = new Animation[1];
		frames[0] = new Animation(focusFrameImages, pressEffect);
		cursor = new AnimatedSprite(frames);
		cursor.play(pressEffect);
		cursor.setAlignment(4);
		cursorHolder.addChild(cursor);
		cursor.setPosition(cursorHolder.getX(), cursorHolder.getY());
		cursorHolder.setPosition(-100, -96);
	}

	/**
	 * Builds the frame that holds the selected skill's large icon and both alternative panels,
	 * detailPanel and requirementPanel.
	 */
	private void initTopPanel() {
		frameSprite = addSprite(TextureManager.getTexture("upgrade_frame"));
		frameSprite.setPosition(11, 11);
		frameSprite.setEnabled(true);
		mainIcon = new Sprite(TextureManager.getTexture("ss_tree_hell_messenger"));
		frameSprite.addChild(mainIcon);
		mainIcon.setPosition(18, 88);
		initDetailPanel();
		initRequirementPanel();
	}

	/**
	 * Pulls the tree, unlock and description textures for selectedIndex from SkillManager. It then
	 * shows details for an unlocked skill and the requirements for a locked one.
	 */
	private void refreshSelection() {
		TextureRegion mainTexture = SkillManager.treeIcons.get(selectedIndex);
		TextureRegion unlockTexture = SkillManager.unlockIcons.get(selectedIndex);
		TextureRegion descTexture = SkillManager.descIcons.get(selectedIndex);
		mainIcon.setTexture(mainTexture);
		mainIcon.setPosition(18, 88);
		unlockDescription.setTexture(unlockTexture);
		unlockDescription.setPosition(18, 50);
		descriptionIcon.setTexture(descTexture);
		descriptionIcon.setPosition(18, 23);
		// The unlocked branch switches both panels here before showDetails; the locked branch
		// leaves that to showLockedRequirements.
		if (SkillManager.isUnlocked(selectedIndex)) {
			requirementPanel.setVisible(false);
			detailPanel.setVisible(true);
			showDetails();
		} else {
			showLockedRequirements();
		}
	}

	/**
	 * 标记等级满
	 */
	private void markMaxLevel(int level) {
		// Once SkillManager reports the selected skill maxed, this hides the panel's level label
		// (child 1) and swaps the panel to the max texture.
		Sprite item = upgradeItems.get(selectedIndex);
		if (SkillManager.isMaxed(selectedIndex)) {
			item.getChild(1).setVisible(false);
			item.setTexture(TextureManager.getTexture("upgrade_tree_max"));
		}
	}

	/**
	 * Covers items 0 to 2 only: it shows the max texture, or writes the level text. onUpdate calls
	 * it after SkillManager.applyAll.
	 */
	private void refreshAllItems() {
		for (int i = 0; i < 3; i++) {
			Sprite item = upgradeItems.get(i);
			TextSprite levelLabel = (TextSprite) item.getChild(1);
			if (SkillManager.isMaxed(i)) {
				levelLabel.setVisible(false);
				item.setTexture(TextureManager.getTexture("upgrade_tree_max"));
			} else {
				levelLabel.setText("l" + SkillManager.getLevel(i));
			}
		}
	}

	/**
	 * Below the skill's max level, both active buttons, both currency icons and both cost labels
	 * show; at or above it, all six hide. It runs after showDetails has picked the active buttons,
	 * so it acts on the attached variants.
	 */
	private void updateButtons(int level) {
		if (level < SkillManager.getMaxLevel(selectedIndex)) {
			activeGoldButton.setVisible(true);
			activeDiamondButton.setVisible(true);
			diamondIcon.setVisible(true);
			diamondCostLabel.setVisible(true);
			goldIcon.setVisible(true);
			goldCostLabel.setVisible(true);
		} else {
			activeGoldButton.setVisible(false);
			activeDiamondButton.setVisible(false);
			diamondIcon.setVisible(false);
			diamondCostLabel.setVisible(false);
			goldIcon.setVisible(false);
			goldCostLabel.setVisible(false);
		}
	}

	/**
	 * The prerequisite string is read as comma-separated pairs of skill index and level. For
	 * example, "3,2" shows skill 3's tree icon with "l2", and a second pair fills the lower row.
	 */
	private void showLockedRequirements() {
		detailPanel.setVisible(false);
		requirementPanel.setVisible(true);
		String[] parts = SkillManager.prerequisites.get(selectedIndex).split(",");
		// A failed parse, or a string with fewer than two parts, throws here, and the catch hides
		// all four requirement sprites.
		try {
			requiredIcon1.setVisible(true);
			requiredLabel1.setVisible(true);
			// The second requirement starts hidden and shows only when more than two parts are
			// present.
			requiredIcon2.setVisible(false);
			requiredLabel2.setVisible(false);
			requiredIcon1.setTexture(SkillManager.treeIcons.get(Integer.parseInt(parts[0])));
			requiredIcon1.setPosition(415, 61);
			requiredLabel1.setText("l" + parts[1]);
			requiredLabel1.setPosition(559, 63);
			if (parts.length > 2) {
				requiredIcon2.setVisible(true);
				requiredLabel2.setVisible(true);
				requiredIcon2.setTexture(SkillManager.treeIcons.get(Integer.parseInt(parts[2])));
				requiredIcon2.setPosition(415, 23);
				requiredLabel2.setText("l" + parts[3]);
				requiredLabel2.setPosition(559, 25);
			}
		} catch (Exception e) {
			requiredIcon1.setVisible(false);
			requiredIcon2.setVisible(false);
			requiredLabel1.setVisible(false);
			requiredLabel2.setVisible(false);
		}
	}

	private void showDetails() {
		// getLabels supplies the current-level text at index 0 and the next-level text at index 1.
		String[] texts = SkillManager.getLabels(selectedIndex);
		currentLevelLabel.setText(texts[0]);
		currentLevelLabel.setPosition(97, 18);
		nextLevelLabel.setText(texts[1]);
		nextLevelLabel.setPosition(273, 18);
		// Both attached buttons are detached first, so that only one variant per currency stays on
		// detailPanel after the swap below.
		activeGoldButton.removeFromParent();
		activeDiamondButton.removeFromParent();
		int level = SkillManager.getLevel(selectedIndex);

		// This runs before the topGunList check. If it clears the list, the full price shows at
		// once instead of the sale price.
		clearRecommendMarks(level);
		if (PlayerData.topGunList.contains(selectedIndex)) {
			activeGoldButton = upgradeCoinSaleButton;
			activeDiamondButton = upgradeDiamondSaleButton;
			// Sale prices use integer halving. For example, skill 7 at level 3 costs 3000 gold,
			// shown as 1500, and skill 7 at level 2 costs 3 diamonds, shown as 1.
			goldCostLabel.setText(String.valueOf(getUpgradeCost(selectedIndex, level) / 2));
			diamondCostLabel.setText(String.valueOf(getUpgradeAmount(selectedIndex, level) / 2));
		} else {
			activeGoldButton = upgradeGoldButton;
			activeDiamondButton = upgradeDiamondButton;
			goldCostLabel.setText(String.valueOf(getUpgradeCost(selectedIndex, level)));
			diamondCostLabel.setText(String.valueOf(getUpgradeAmount(selectedIndex, level)));
		}
		// The chosen buttons go back to the same spots that initButtons used.
		detailPanel.addChild(activeGoldButton);
		detailPanel.addChild(activeDiamondButton);
		activeGoldButton.setPosition(494, 71);
		activeDiamondButton.setPosition(494, 18);
		markMaxLevel(level);
		updateButtons(level);
	}

	/**
	 * 获得要升级的的钱
	 */
	private int getUpgradeCost(int index, int level) {
		// Level 1 reads the first column. For example, skill 3 at level 2 costs upgradeCosts[3][1]
		// = 4000. Level must be between 1 and 10 to stay inside a row.
		return upgradeCosts[index][level - 1];
	}

	private int getUpgradeAmount(int index, int level) {
		// Same lookup as getUpgradeCost, but in the diamond table; skill 0 at level 1 costs 2.
		return upgradeAmounts[index][level - 1];
	}

	private void initRequirementPanel() {
		// Every texture and text set here is a placeholder that showLockedRequirements replaces;
		// the positions match the ones it sets again.
		requirementPanel = new Node();
		requirementPanel.setSize(100, 100);
		frameSprite.addChild(requirementPanel);
		requirementPanel.setPosition(11, 11);
		descriptionIcon = new Sprite(TextureManager.getTexture("ss_des_hell_messenger"));
		requirementPanel.addChild(descriptionIcon);
		descriptionIcon.setPosition(18, 23);
		Sprite needLabel = new Sprite(TextureManager.getTexture("need"));
		requirementPanel.addChild(needLabel);
		needLabel.setPosition(418, 92);
		requiredIcon1 = new Sprite(TextureManager.getTexture("ss_tree_hell_messenger"));
		requirementPanel.addChild(requiredIcon1);
		requiredIcon1.setPosition(415, 61);
		requiredIcon2 = new Sprite(TextureManager.getTexture("ss_tree_wall"));
		requirementPanel.addChild(requiredIcon2);
		requiredIcon2.setPosition(415, 23);
		requiredLabel1 = SpriteUtil.createSsNumber();
		requiredLabel1.setSize(0, 25);
		requirementPanel.addChild(requiredLabel1);
		requiredLabel1.setText("1");
		requiredLabel1.setPosition(559, 63);
		requiredLabel2 = SpriteUtil.createSsNumber();
		requiredLabel2.setSize(0, 25);
		requirementPanel.addChild(requiredLabel2);
		requiredLabel2.setText("1");
		requiredLabel2.setPosition(559, 25);
	}

	private void initDetailPanel() {
		// Starts hidden; refreshSelection shows it only for unlocked skills. The "0" labels are
		// placeholders that showDetails overwrites.
		detailPanel = new Node();
		detailPanel.setVisible(false);
		detailPanel.setSize(100, 100);
		frameSprite.addChild(detailPanel);
		detailPanel.setPosition(11, 11);
		unlockDescription = new Sprite(TextureManager.getTexture("ss_des_unlock_wall"));
		detailPanel.addChild(unlockDescription);
		unlockDescription.setPosition(18, 66);
		Sprite currentText = new Sprite(TextureManager.getTexture("current"));
		detailPanel.addChild(currentText);
		currentText.setPosition(19, 18 + 3);
		Sprite nextText = new Sprite(TextureManager.getTexture("next_level"));
		detailPanel.addChild(nextText);
		nextText.setPosition(190, 18 + 3);
		currentLevelLabel = SpriteUtil.createSsNumber();
		currentLevelLabel.setSize(0, 25);
		detailPanel.addChild(currentLevelLabel);
		currentLevelLabel.setText("0");
		currentLevelLabel.setPosition(97, 18);
		nextLevelLabel = SpriteUtil.createSsYellowNumber();
		nextLevelLabel.setSize(0, 25);
		detailPanel.addChild(nextLevelLabel);
		nextLevelLabel.setText("0");
		nextLevelLabel.setPosition(273, 18);
		initButtons();
	}

	private void initButtons() {
		// Builds all four purchase buttons once. Both gold variants call purchaseUpgrade(true) and
		// both diamond variants call purchaseUpgrade(false). Only the normal variants are attached
		// at first.
		diamondIcon = new Sprite(TextureManager.getTexture("small_diamond"));
		detailPanel.addChild(diamondIcon);
		diamondIcon.setPosition(458, 17);
		goldIcon = new Sprite(TextureManager.getTexture("small_gold"));
		detailPanel.addChild(goldIcon);
		goldIcon.setPosition(454, 71);
		upgradeGoldButton = ButtonFactory.createButton(TextureManager.getTexture("btn_upgrade"), TextureManager.getTexture("btn_upgrade_press"), new ClickListener() {
			@Override
			public void onClick(float x, float y) {
				purchaseUpgrade(true);
			}
		});

		upgradeCoinSaleButton = ButtonFactory.createButton(TextureManager.getTexture("update_coin_sale"), TextureManager.getTexture("update_coin_sale_press"),
				new ClickListener() {
					@Override
					public void onClick(float x, float y) {
						/**
						 * 用黄金升级
						 */
						purchaseUpgrade(true);
					}
				});
		activeGoldButton = upgradeGoldButton;
		detailPanel.addChild(activeGoldButton);
		activeGoldButton.setPosition(494, 71);

		upgradeDiamondButton = ButtonFactory.createButton(TextureManager.getTexture("btn_upgrade_diamond"), TextureManager.getTexture("btn_upgrade_press_diamond"),
				new ClickListener() {
					@Override
					public void onClick(float x, float y) {
						purchaseUpgrade(false);
					}
				});
		upgradeDiamondSaleButton = ButtonFactory.createButton(TextureManager.getTexture("update_case_sale"), TextureManager.getTexture("update_cash_sale_press"),
				new ClickListener() {
					@Override
					public void onClick(float x, float y) {
						purchaseUpgrade(false);
					}
				});
		activeDiamondButton = upgradeDiamondButton;
		detailPanel.addChild(activeDiamondButton);
		activeDiamondButton.setPosition(494, 18);
		goldCostLabel = SpriteUtil.createSsNumber();
		goldCostLabel.setSize(0, 25);
		goldCostLabel.setAlignment(3);
		detailPanel.addChild(goldCostLabel);
		goldCostLabel.setText("0");
		goldCostLabel.setPosition(450, 80);
		diamondCostLabel = SpriteUtil.createSsNumber();
		diamondCostLabel.setSize(0, 25);
		diamondCostLabel.setAlignment(3);
		detailPanel.addChild(diamondCostLabel);
		diamondCostLabel.setText("0");
		diamondCostLabel.setPosition(454, 18 + 4);
	}

	/**
	 * 购买升级
	 */
	private void purchaseUpgrade(boolean containHiddenItems) {
		// true charges gold from upgradeCosts and false charges diamonds from upgradeAmounts, both
		// at the skill's current level.
		WeaponScene.dialogCounter = 0;
		SoundBank.click.play();
		// The label and the level are read before the level is committed, so level still holds the
		// old value below.
		TextSprite levelLabel = (TextSprite) upgradeItems.get(selectedIndex).getChild(1);
		int level = SkillManager.getLevel(selectedIndex);
		int price;
		// Skills in topGunList pay half. For example, skill 0 at level 2 costs 6400 gold, or 3200
		// on sale.
		if (containHiddenItems) {
			price = getUpgradeCost(selectedIndex, level);
			if (PlayerData.topGunList.contains(selectedIndex)) {
				price = getUpgradeCost(selectedIndex, level) / 2;
			}
			// With too little currency, a message is shown and the method returns before any
			// balance, level or save changes.
			if (PlayerData.coinCounter.getValue() >= price) {
				PlayerData.addCoins(-price);
			} else {
				GameLauncher.gameScene.scene2d.showNotEnoughCoins();
				return;
			}
		} else {
			price = getUpgradeAmount(selectedIndex, level);
			if (PlayerData.topGunList.contains(selectedIndex)) {
				price = getUpgradeAmount(selectedIndex, level) / 2;
			}
			if (PlayerData.diamondCounter.getValue() >= price) {
				PlayerData.addDiamonds(-price);
			} else {
				GameLauncher.gameScene.scene2d.showNotEnoughDiamond();
				return;
			}
		}
		// The level is committed only after payment succeeds; the popup and the label then show
		// level + 1.
		SkillManager.commitLevel(selectedIndex);
		showInfoPanel();
		levelLabel.setText("l" + (level + 1));
		// unlockAvailable runs before refreshItemStates, so the lock marks of skills unlocked by
		// this purchase update in the same pass.
		SkillManager.unlockAvailable();
		refreshItemStates();
		// showDetails reprices at the new level and runs before skillValue is incremented, so its
		// recommendation check sees the old skillValue.
		showDetails();
		PlayerData.skillValue++;
		// Progress, balances and upgrade levels are saved through the activity after every
		// purchase.
		PlayerData.saveHighestSublevel(activity);
		PlayerData.saveCoinsDiamonds(activity);
		PlayerData.saveUpgrades(activity);
	}

	private void showInfoPanel() {
		// The one reused popup is centered on (427, 300).
		addChild(infoPanel);
		infoPanel.showLevelUp();
		infoPanel.setCenterPosition(854 / 2, 600 / 2);
	}

	private void initHeader() {
		Sprite upgradePanel = new Sprite(TextureManager.getTexture("upgrade_panel"));
		addChild(upgradePanel);
		// 450 - 330 puts the header panel at y 120.
		upgradePanel.setPosition(18, 450 - 330);
	}

	/**
	 * Each item init sets the panel position before setupItemIcons, because that method places the
	 * icons from panel.getX() and panel.getY(). The translate calls after it nudge single icons.
	 */
	private void initHellMessengerItem() {
		Sprite panel = new Sprite();
		panel.setSize(190, 60);
		addChild(panel);
		Sprite icon = new Sprite(TextureManager.getTexture("ss_icon_hell_messenger"));
		Sprite grayIcon = new Sprite(TextureManager.getTexture("ss_icon_hell_messenger_gray"));
		Sprite treeIcon = new Sprite(TextureManager.getTexture("ss_tree_hell_messenger"));
		panel.setPosition(218, 339);
		setupItemIcons(icon, grayIcon, treeIcon, panel);
		treeIcon.translate(0, 7);
		icon.translate(-3.5f, -2);
		grayIcon.translate(-3.5f, -2);
		upgradeItems.add(panel);
	}

	private void initGhostKingItem() {
		Sprite panel = new Sprite();
		panel.setSize(190, 60);
		addChild(panel);
		Sprite icon = new Sprite(TextureManager.getTexture("ss_icon_ghost_king"));
		Sprite grayIcon = new Sprite(TextureManager.getTexture("ss_icon_ghost_king_gray"));
		Sprite treeIcon = new Sprite(TextureManager.getTexture("ss_tree_ghost_king"));
		panel.setPosition(423, 339);
		panel.addChild(icon);
		panel.addChild(treeIcon);
		setupItemIcons(icon, grayIcon, treeIcon, panel);
		treeIcon.translate(0, 3);
		icon.translate(-3.5f, -2);
		grayIcon.translate(-3.5f, -2);
		upgradeItems.add(panel);
	}

	private void initTerminatorItem() {
		Sprite panel = new Sprite();
		panel.setSize(190, 60);
		addChild(panel);
		Sprite icon = new Sprite(TextureManager.getTexture("ss_icon_terminator"));
		Sprite grayIcon = new Sprite(TextureManager.getTexture("ss_icon_terminator_gray"));
		Sprite treeIcon = new Sprite(TextureManager.getTexture("ss_tree_terminator"));
		panel.setPosition(626, 339);
		panel.addChild(icon);
		panel.addChild(treeIcon);
		setupItemIcons(icon, grayIcon, treeIcon, panel);
		icon.translate(-3, -2);
		grayIcon.translate(-3, -2);
		upgradeItems.add(panel);
	}

	private void initWallItem() {
		Sprite panel = new Sprite();
		panel.setSize(190, 60);
		addChild(panel);
		Sprite icon = new Sprite(TextureManager.getTexture("ss_icon_wall"));
		Sprite grayIcon = new Sprite(TextureManager.getTexture("ss_icon_wall_gray"));
		Sprite treeIcon = new Sprite(TextureManager.getTexture("ss_tree_wall"));
		panel.setPosition(218, 267);
		setupItemIcons(icon, grayIcon, treeIcon, panel);
		upgradeItems.add(panel);
	}

	private void initDodgeItem() {
		Sprite panel = new Sprite();
		panel.setSize(190, 60);
		addChild(panel);
		Sprite icon = new Sprite(TextureManager.getTexture("ss_icon_dodge"));
		Sprite grayIcon = new Sprite(TextureManager.getTexture("ss_icon_dodge_gray"));
		Sprite treeIcon = new Sprite(TextureManager.getTexture("ss_tree_dodge"));
		panel.setPosition(423, 267);
		setupItemIcons(icon, grayIcon, treeIcon, panel);
		upgradeItems.add(panel);
	}

	private void initStrikeBackItem() {
		Sprite panel = new Sprite();
		panel.setSize(190, 60);
		addChild(panel);
		Sprite icon = new Sprite(TextureManager.getTexture("ss_icon_strike_back"));
		Sprite grayIcon = new Sprite(TextureManager.getTexture("ss_icon_strike_back_gray"));
		Sprite treeIcon = new Sprite(TextureManager.getTexture("ss_tree_strike_back"));
		panel.setPosition(626, 267);
		setupItemIcons(icon, grayIcon, treeIcon, panel);
		upgradeItems.add(panel);
	}

	private void initCriticalStrikeItem() {
		Sprite panel = new Sprite();
		panel.setSize(190, 60);
		addChild(panel);
		Sprite icon = new Sprite(TextureManager.getTexture("ss_icon_critical_strike"));
		Sprite grayIcon = new Sprite(TextureManager.getTexture("ss_icon_critical_strike_gray"));
		Sprite treeIcon = new Sprite(TextureManager.getTexture("ss_tree_critical_strike"));
		panel.setPosition(218, 162);
		treeIcon.translate(0, -5);
		setupItemIcons(icon, grayIcon, treeIcon, panel);
		upgradeItems.add(panel);
	}

	private void initFireRateItem() {
		Sprite panel = new Sprite();
		panel.setSize(190, 60);
		addChild(panel);
		Sprite icon = new Sprite(TextureManager.getTexture("ss_icon_fire_rate"));
		Sprite grayIcon = new Sprite(TextureManager.getTexture("ss_icon_fire_rate_gray"));
		Sprite treeIcon = new Sprite(TextureManager.getTexture("ss_tree_fire_rate"));
		panel.setPosition(423, 192);
		treeIcon.translate(0, -5);
		setupItemIcons(icon, grayIcon, treeIcon, panel);
		upgradeItems.add(panel);
	}

	private void initDamageItem() {
		Sprite panel = new Sprite();
		panel.setSize(190, 60);
		addChild(panel);
		Sprite icon = new Sprite(TextureManager.getTexture("ss_icon_damage"));
		Sprite grayIcon = new Sprite(TextureManager.getTexture("ss_icon_damage_gray"));
		Sprite treeIcon = new Sprite(TextureManager.getTexture("ss_tree_damage"));
		panel.setPosition(626, 192);
		panel.addChild(icon);
		panel.addChild(treeIcon);
		treeIcon.translate(0, -5);
		setupItemIcons(icon, grayIcon, treeIcon, panel);
		upgradeItems.add(panel);
	}

	private void initBreakdownItem() {
		Sprite panel = new Sprite();
		panel.setSize(190, 60);
		addChild(panel);
		Sprite icon = new Sprite(TextureManager.getTexture("ss_icon_breakdown"));
		Sprite grayIcon = new Sprite(TextureManager.getTexture("ss_icon_breakdown_gray"));
		Sprite treeIcon = new Sprite(TextureManager.getTexture("ss_tree_pierce"));
		panel.setPosition(626, 129);
		panel.addChild(icon);
		panel.addChild(treeIcon);
		treeIcon.translate(0, -5);
		setupItemIcons(icon, grayIcon, treeIcon, panel);
		upgradeItems.add(panel);
	}

	private void initStunItem() {
		Sprite panel = new Sprite();
		panel.setSize(190, 60);
		addChild(panel);
		Sprite icon = new Sprite(TextureManager.getTexture("ss_icon_stun"));
		Sprite grayIcon = new Sprite(TextureManager.getTexture("ss_icon_stun_gray"));
		Sprite treeIcon = new Sprite(TextureManager.getTexture("ss_tree_stun"));
		panel.setPosition(423, 129);
		treeIcon.translate(0, -5);
		setupItemIcons(icon, grayIcon, treeIcon, panel);
		upgradeItems.add(panel);
	}

	public void onUpdate() {
		// Once the player has paid, the lock overlay is detached; the null check covers players
		// for whom it was never built.
		if (PlayerData.isPaidUser && dimOverlay != null) {
			dimOverlay.removeFromParent();
		}
		// Gated on gotFirstPayReward, so it runs only while that flag is false. It applies
		// SkillManager.applyAll, records the reward and then refreshes the item visuals.
		if (PlayerData.isPaidUser && !PlayerData.gotFirstPayReward) {
			SkillManager.applyAll();
			PlayerData.setGotFirstPayReward(activity);
			refreshItemStates();
			refreshAllItems();
		}

	}

	/**
	 * Places the color and gray icons 8 units in from the panel's corner, and the tree icon at 90
	 * percent scale 60 units right and 5 up, all from the panel's current position.
	 */
	private void setupItemIcons(final Sprite icon, final Sprite grayIcon, final Sprite treeIcon,
			final Sprite panel) {
		panel.addChild(icon);
		icon.setWorldPosition(panel.getX() + 8, panel.getY() + 8);
		// The gray icon is inserted at child index 3, the slot that refreshItemState later reads
		// as the lock mark.
		panel.addChild(grayIcon, 3);
		grayIcon.setWorldPosition(panel.getX() + 8, panel.getY() + 8);
		panel.addChild(treeIcon);
		treeIcon.setScale(0.9f);
		treeIcon.setWorldPosition(panel.getX() + 60, panel.getY() + 5);
	}

	private void initItemLevels() {
		// Gives each item its level label as child 1, at 60 units right and 25 up from the panel.
		// A maxed unlocked skill gets the max texture and a pulsing light instead of a visible
		// level. A locked skill gets its text but stays hidden.
		for (int i = 0; i < 11; i++) {
			Sprite item = upgradeItems.get(i);
			TextSprite levelLabel = SpriteUtil.createSsNumber();
			levelLabel.setSize(0, 25);
			item.addChild(levelLabel, 1);
			levelLabel.setWorldPosition(item.getX() + 60, item.getY() + 25);
			if (SkillManager.isUnlocked(i)) {
				if (SkillManager.isMaxed(i)) {
					item.getChild(1).setVisible(false);
					item.setTexture(TextureManager.getTexture("upgrade_tree_max"));
					Sprite lightSprite = new Sprite(TextureManager.getTexture("upgrade_light"));
					item.addChild(lightSprite);
					lightSprite.translate(20, 0);
					new PulseEffect(lightSprite, 0.3f, 1, 0.02f);
				} else {
					levelLabel.setText("l." + SkillManager.getLevel(i));
				}
				levelLabel.setVisible(true);
			} else {
				levelLabel.setText("l." + SkillManager.getLevel(i));
				levelLabel.setVisible(false);
			}
		}
	}

	private void refreshItemStates() {
		// Reapplies the lock, unlocked-mark and level-label visibility to all eleven items from
		// SkillManager.
		for (int i = 0; i < 11; i++) {
			refreshItemState(upgradeItems.get(i), i);
		}
	}

	private void initUnlockedMarks() {
		// Adds the unlocked mark as child 2 at the panel's corner, then applies the state at once.
		// This needs initItemLevels to have run first, because refreshItemState also reads child
		// 1.
		for (int i = 0; i < 11; i++) {
			Sprite item = upgradeItems.get(i);
			Sprite unlockedMark = new Sprite(TextureManager.getTexture("upgrade_tree_unlocked"));
			item.addChild(unlockedMark, 2);
			unlockedMark.setWorldPosition(item.getX(), item.getY());
			refreshItemState(item, i);
		}
	}

	private void refreshItemState(Sprite item, int index) {
		// Children are read by position: 1 is the level label, 2 is the unlocked mark and 3 is the
		// lock sprite. Changing any addChild index elsewhere would break these casts.
		Sprite unlockedMark = (Sprite) item.getChild(2);
		TextSprite levelLabel = (TextSprite) item.getChild(1);
		Sprite lockMark = (Sprite) item.getChild(3);

		// An unlocked skill hides both marks and shows its level unless maxed. A locked skill
		// shows both marks and hides the level.
		if (SkillManager.isUnlocked(index)) {
			unlockedMark.setVisible(false);
			if (SkillManager.isMaxed(index)) {
				levelLabel.setVisible(false);
			} else {
				levelLabel.setVisible(true);
			}
			lockMark.setVisible(false);
		} else {
			unlockedMark.setVisible(true);
			levelLabel.setVisible(false);
			lockMark.setVisible(true);
		}
	}

	private void initClickListeners() {
		// Each listener captures its own copy of i, so a tap always selects the item it was
		// attached to.
		for (int i = 0; i < 11; i++) {
			Sprite item = upgradeItems.get(i);
			final int index = i;
			item.setTouchListener(new TouchListener() {
				@Override
				public void onTouch(float x, float y) {
					SoundBank.upgradeClick.play();
					cursor.play(pressEffect);
					// Moves the cursor to 3 left and 4.5 below the tapped panel, then selects that
					// item and redraws the top frame.
					cursorHolder.setPosition(item.getX() - 3, item.getY() - 4.5f);
					selectedIndex = index;
					refreshSelection();

				}
			});
		}
	}

	/**
	 * Builds one marker for each topGunList entry: a recommend badge with an arrow 30 units above
	 * it. Nothing is built when topGunList is null.
	 */
	private void initRecommendMarks() {
		if (PlayerData.topGunList != null) {
			recommendMarks = new ArrayList<Sprite>();
			for (int i = 0; i < PlayerData.topGunList.size(); i++) {
				final Sprite marker = new Sprite();
				final Sprite recommend = new Sprite(TextureManager.getTexture("upgrade_recommend"));
				final Sprite arrow = new Sprite(TextureManager.getTexture("upgrade_recommend_arrow"));
				marker.addChild(recommend);
				marker.addChild(arrow);
				arrow.translate(0, 30);
				recommendMarks.add(marker);
				marker.setUpdateListener(new UpdateListener() {
					@Override
					public void update() {
						// On each update the arrow is animated from 30 above the marker down to 20
						// and back to 30, over two timed segments of 10.
						Animator.getInstance().animateMove(arrow, new int[]{10, 10}, new float[]{marker.getCenterX(), marker.getY() + 30, marker.getCenterX(), marker.getY() + 20, marker.getCenterX(), marker.getY() + 30});
					}
				});

			}

			for (int i = 0; i < PlayerData.topGunList.size(); i++) {
				// Marker i is attached to the item whose index is the i-th entry of topGunList.
				upgradeItems.get(PlayerData.topGunList.get(i)).addChild(recommendMarks.get(i));
			}
		}
	}

	/**
	 * 清除推荐标记
	 */
	private void clearRecommendMarks(int level) {
		// && binds tighter than ||, so marks clear when the level reaches 10, or when skillValue
		// has reached highestSublevel while recommendMarks is non-null.
		if (level >= 10 || PlayerData.skillValue >= PlayerData.highestSublevel && recommendMarks != null) {
			for (int i = 0; i < recommendMarks.size(); i++) {
				recommendMarks.get(i).removeFromParent();
			}
			// Emptying topGunList also ends sale pricing in showDetails and purchaseUpgrade from
			// then on.
			PlayerData.topGunList.clear();
		}
	}
}
