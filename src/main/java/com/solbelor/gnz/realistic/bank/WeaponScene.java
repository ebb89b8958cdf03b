/*
 * Builds the armory screen as a sprite tree: two tabs switch between an upgrade side panel and a
 * weapon panel, which holds a scrolling list of guns, a stat panel and a bottom bar of equip
 * slots. The constructor builds every part in a fixed order, then picks the starting tab, dialogs
 * and tutorial hints from static progress flags. Purchases run through createBuyButton and
 * onWeaponBought, which charge coins or diamonds and replace the row's tag-1 button. Equip changes
 * run through equipInSlot, which keeps GunData.equippedGuns, the slot icons and the list rows in
 * step. Static fields carry state from one construction to the next, and leaving either returns to
 * the menu or level select or loads zombie textures and starts a level behind the loading screen.
 */
package com.solbelor.gnz.realistic.bank;

import android.annotation.SuppressLint;

import com.solbelor.glengine3d.framework.animation.AnimationListener;
import com.solbelor.glengine3d.framework.animation.Animator;
import com.solbelor.glengine3d.engine.event.UpdateListener;
import com.solbelor.glengine3d.engine.event.input.BackKeyListener;
import com.solbelor.glengine3d.engine.event.input.TouchListener;
import com.solbelor.glengine3d.engine.game.GameState;
import com.solbelor.glengine3d.engine.scene.node.Node;
import com.solbelor.glengine3d.engine.scene.node.sprite.AnimatedSprite;
import com.solbelor.glengine3d.engine.scene.node.sprite.Sprite;
import com.solbelor.glengine3d.engine.scene.node.text.TextSprite;
import com.solbelor.glengine3d.engine.widget.ButtonFactory;
import com.solbelor.glengine3d.engine.widget.ScrollList;
import com.solbelor.gnz.realistic.popup.ScreenFlash;
import com.solbelor.gnz.realistic.popup.UpgradeTreeScreen;
import com.solbelor.gnz.realistic.effect.PulseEffect;
import com.solbelor.gnz.realistic.main.GameLauncher;
import com.solbelor.gnz.realistic.loading.LoadingScreen;
import com.solbelor.gnz.realistic.map.GameConfig;
import com.solbelor.gnz.realistic.map.GunData;
import com.solbelor.gnz.realistic.map.PlayerData;
import com.solbelor.gnz.realistic.map.Progress;
import com.solbelor.gnz.realistic.resource.SoundBank;
import com.solbelor.gnz.realistic.resource.TextureManager;
import com.solbelor.gnz.realistic.resource.ResourceLoader.ProgressListener;
import com.solbelor.gnz.realistic.screens.SpriteUtil;
import com.solbelor.gnz.realistic.stats.AnalyticsEvents;
import com.solbelor.gnz.realistic.weapon2.Gun;
import com.solbelor.gnz.realistic.weapon2.WeaponRegistry;
import com.solbelor.gnz.realistic.wave.WaveController;
import com.solbelor.gnz.realistic.wave.StageManager;
import com.solbelor.gnz.zww.mm.DebugLog;
import com.solbelor.gnz.zww.mm.GameActivity;

import java.util.ArrayList;

public class WeaponScene extends Sprite {
	/**
	 * When true, the back key and the back button only close and hide the armory and reset this to
	 * false, and createNextButton skips the next button. It is read while the bottom bar is built,
	 * so it must be set before construction.
	 */
	public static boolean fromMenu = false;

	public static int tutorialStep = 0;
	/**
	 * Once Progress.progress is above 3, odd values open the upgrade tab and even values open the
	 * arms tab, and each such construction adds one. Starting at 1, the first qualifying open
	 * shows upgrades, the second shows arms and the third shows upgrades again.
	 */
	private static int toggleCount = 1;

	/**
	 * Only the constructor raises this private counter, so the tutorial-step-3 hint and the scroll
	 * lock appear at most once while this class stays loaded.
	 */
	private static int umpTipShown = 0;

	/**
	 * Forces the upgrade tab on the next construction and triggers createUpgradeDialog. It is
	 * cleared when that dialog is actually shown and when a level is started from this screen, but
	 * not when the counter skips the dialog.
	 */
	public static boolean pendingUpgradeDialog = false;

	/**
	 * Starts at 3, so the first qualifying construction shows the upgrade dialog. Trace: 3 shows
	 * it and becomes 4, 4 shows it and becomes 5, and 5 becomes 6, shows the alternative button
	 * and resets to 0. After that, 0, 1 and 2 are only counted up with no dialog, and 3 shows it
	 * again.
	 */
	public static int dialogCounter = 3;

	private GameActivity activity;

	public WeaponScene(GameActivity activity) {
		super(TextureManager.getTexture("medal_bg"));
		this.activity = activity;
		// The tabs are built first, but their listeners use sidePanel, bottomBar and weaponPanel,
		// which exist only after buildScreen, createSidePanel and createBottomBar. No listener
		// fires until the tab is chosen at the end of the constructor, so that choice must stay
		// after these calls.
		createTabs();
		createBackButton();
		createWeaponInfoBar();
		this.setTouchable(true);
		buildScreen();
		createSidePanel(activity);
		createBottomBar();

		// Each dialog is built only when its static flags allow it. It is added after the other
		// panels and calls bringToFront, so it covers them.
		createGotoWorldDialog();
		createUpgradeDialog();

		setBackKeyListener(new BackKeyListener() {
			
			@Override
			public boolean onBack() {
				// A new daily task takes priority over leaving. The main-menu branch clears
				// fromMenu, so the next back press takes the other path.
				if (DailyTaskScreen.hasNewTask) {
					GameLauncher.gameScene.scene2d.showDailyTask();
				} else if (fromMenu) {
					GameLauncher.gameScene.scene2d.closeArmory();
					GameLauncher.gameScene.scene2d.hideArmory();
					fromMenu = false;
				} else {
					// Leaving from the level flow swaps the menu textures out and reloads with the
					// context around closing the armory, then hides any tutorial pointer still
					// showing.
					TextureManager.unloadMenuTextures();
					GameLauncher.gameScene.scene2d.closeArmory();
					GameLauncher.gameScene.scene2d.hideArmory();
					TextureManager.loadWithContext();
					GameLauncher.gameScene.scene2d.tutorialPointer.hideHint();
				}
				return true;
			}
		});

		setUpdateListener(new UpdateListener() {

			@Override
			public void onUpdate() {
				// Rewriting both labels on every update shows balance changes made anywhere, such
				// as in the bank opened from the shop button, without an explicit refresh.
				refreshCoinLabels();
			}

		});
		// Example: progress 5 and toggleCount 1 give the upgrade tab and raise the count to 2, so
		// the next open shows arms unless pendingUpgradeDialog forces upgrades. At progress 3 or
		// less the arms tab is always chosen and the count is left alone.
		if (Progress.progress > 3) {
			if (toggleCount % 2 == 1 || pendingUpgradeDialog) {
				upgradeTab.setPressed(true);
				upgradeTab.fireSelect();
			} else {
				armsTab.setPressed(true);
				armsTab.fireSelect();
			}
			++toggleCount;
		} else {
			armsTab.setPressed(true);
			armsTab.fireSelect();
		}
		// Tutorial step 1 points at one fixed screen spot. Step 3 without a second gun points at
		// another and turns off list scrolling, and umpTipShown limits that to a single showing.
		if (PlayerData.tutorialStep == 1) {
			GameLauncher.gameScene.scene2d.tutorialPointer.showHint(760, 40);
		}

		if (PlayerData.tutorialStep == 3 && !GunData.hasSecondGun()) {
			if (umpTipShown < 1) {
				DebugLog.log(PlayerData.tutorialStep + " isUMPUnlocked");
				GameLauncher.gameScene.scene2d.tutorialPointer.showHint(240, 250);
				weaponList.scrollEnabled = false;
				++umpTipShown;
			}
		}
	}

	/**
	 * The back button acts like the back key when no daily task is pending, except on the non-menu
	 * path. There it loads the level UI, and the load callback shows level select and hides the
	 * armory.
	 */
	private void createBackButton() {
		Sprite button = ButtonFactory.createButton(TextureManager.getTexture("back"),
				TextureManager.getTexture("back_press"), new TouchListener() {

					@Override
					public void onTouch(float x, float y) {
						SoundBank.click.play();
						if (fromMenu) {
							GameLauncher.gameScene.scene2d.closeArmory();
							GameLauncher.gameScene.scene2d.hideArmory();
							fromMenu = false;
						} else {
							TextureManager.unloadMenuTextures();
							TextureManager.loadLevelUi(new Runnable() {
								@Override
								public void run() {
									GameLauncher.gameScene.scene2d.showLevelSelect();
									GameLauncher.gameScene.scene2d
											.hideArmory();
								}
							});
							TextureManager.loadWithContextOnGlThread();
						}
					}
				});
		addChild(button);
		button.setPosition(-377, 210);
	}

	private TextSprite goldLabel,
			diamondLabel;

	/**
	 * Builds the balance bar. Each number label is a child of its icon and placed relative to it;
	 * its text starts from the current counters, and refreshCoinLabels keeps it current.
	 */
	private void createWeaponInfoBar() {
		Sprite bar = new Sprite(TextureManager.getTexture("weapon_coin_gem_bar"));
		addChild(bar);
		bar.setPosition(170, 210);
		bar.setTouchable(true);

		Sprite coin = new Sprite(TextureManager.getTexture("small_gold"));
		Sprite diamond = new Sprite(TextureManager.getTexture("small_diamond"));
		bar.addChild(coin);
		bar.addChild(diamond);
		coin.setPosition(-130, 2);
		diamond.setPosition(50, 2);

		goldLabel = SpriteUtil.createSsNumber();
		diamondLabel = SpriteUtil.createSsNumber();
		// coinCounter is an object with getValue(), so this text comes from its toString through
		// string concatenation.
		goldLabel.setText("" + PlayerData.coinCounter);
		diamondLabel.setText("" + PlayerData.diamondCounter);

		coin.addChild(goldLabel);
		diamond.addChild(diamondLabel);

		goldLabel.setPosition(20, 2);
		diamondLabel.setPosition(30, 2);

		Sprite shopEntry = ButtonFactory.createButton(
				TextureManager.getTexture("shop_entry"),
				TextureManager.getTexture("shop_entry_press"), new TouchListener() {
					@Override
					public void onTouch(float x, float y) {
						SoundBank.click.play();
						GameLauncher.gameScene.scene2d.openBank(null);
						AnalyticsEvents.showBank(1);
					}
				});
		bar.addChild(shopEntry);
		shopEntry.setPosition(210, 0);

		// The pulsing sale tip is added only when GameConfig.isSlotSelected() is true at
		// construction; no other method in this class adds or removes it.
		if (GameConfig.isSlotSelected()) {

			Sprite saleTip = new Sprite(TextureManager.getTexture("sale_tip"));
			bar.addChild(saleTip);
			saleTip.setPosition(160, -30);

			new PulseEffect(saleTip, 0.6f, 1.2f, 0.05f);
		}

	}

	private void refreshCoinLabels() {
		if (goldLabel != null) {
			goldLabel.setText("" + PlayerData.coinCounter);
		}

		if (diamondLabel != null) {
			diamondLabel.setText("" + PlayerData.diamondCounter);
		}
	}

	private TabGroup.TabItem upgradeTab, armsTab;

	/**
	 * Each tab's select listener shows its content and its deselect listener hides it again. Which
	 * listener runs on a selection change is up to TabGroup.
	 */
	private void createTabs() {
		TabGroup tabs = new TabGroup();
		upgradeTab = new TabGroup.TabItem(
				TextureManager.getTexture("weapon_upgrade"),
				TextureManager.getTexture("weapon_upgrade_press"));
		tabs.addTab(upgradeTab);
		upgradeTab.setPosition(-5, 8);
		// Selecting the upgrade tab refreshes the side panel before showing it and hides the slot
		// bar. The deselect listener below reverses both.
		upgradeTab.setSelectListener(new TabGroup.SelectListener() {
			@Override
			public void onSelect() {
				sidePanel.onUpdate();
				sidePanel.setVisible(true);
				bottomBar.setVisible(false);
			}
		});
		upgradeTab.setDeselectListener(new TabGroup.ClickListener() {
			@Override
			public void onDeselect() {
				sidePanel.setVisible(false);
				bottomBar.setVisible(true);
			}
		});

		armsTab = new TabGroup.TabItem(
				TextureManager.getTexture("weapon_arms"),
				TextureManager.getTexture("weapon_arms_press"));
		tabs.addTab(armsTab);
		armsTab.setPosition(155, 8);
		armsTab.setSelectListener(new TabGroup.SelectListener() {
			@Override
			public void onSelect() {
				weaponPanel.setVisible(true);
			}
		});
		armsTab.setDeselectListener(new TabGroup.ClickListener() {
			@Override
			public void onDeselect() {
				weaponPanel.setVisible(false);
			}
		});
		// The arms tab is flagged selected directly, without running its select listener, so
		// nothing becomes visible here; the constructor later presses and fires the tab it wants.
		armsTab.isSelected = true;
		armsTab.setPressed(false);
		addChild(tabs);
		tabs.setPosition(-250, 201);
	}

	private UpgradeTreeScreen sidePanel;
	private Sprite bottomBar;

	/**
	 * Rebuilds the whole list so that buy, equip and lock states match GunData again, scrolls it
	 * back to its start and refreshes the upgrade panel. The rebuilt rows all start unhighlighted,
	 * because selectWeapon is not called here.
	 */
	public void refresh() {
		rebuildWeaponList();
		weaponList.relayout(true);
		weaponList.resetScroll();
		sidePanel.onUpdate();
	}

	private Node weaponPanel;

	/**
	 * weaponPanel must exist before the list and the attribute panel are added to it.
	 * selectWeapon(0) needs both the list and the stat bars built above it, so this order must
	 * stay.
	 */
	public void buildScreen() {
		weaponPanel = new Node();
		addChild(weaponPanel);
		weaponPanel.setVisible(false);

		rebuildWeaponList();
		createAttributePanel();
		createGunList();

		selectWeapon(0);
		createNewWeaponTip();
	}

	private Sprite newWeaponTip;

	private void createNewWeaponTip() {
		newWeaponTip = new Sprite(TextureManager.getTexture("new_weapon_tip"));
		weaponPanel.addChild(newWeaponTip);
		newWeaponTip.setVisible(false);
	}

	/**
	 * Set once a level start begins, so a new-weapon tip whose fade ends after that does not open
	 * the new-weapon popup.
	 */
	private boolean leavingScene = false;

	/**
	 * Shows the fading new-weapon tip at a world position and may open the new-weapon popup when
	 * the fade ends. Any running animation is stopped first, so a second purchase restarts the
	 * fade and replaces the end listener with one for the newer gun.
	 */
	private void showNewWeaponTip(float x, float y, final Gun gun) {
		newWeaponTip.setWorldPosition(x, y);

		newWeaponTip.setVisible(true);
		newWeaponTip.stopAnimation();
		// Four RGBA keys with three durations: alpha rises from 0 to 1 over 10, holds at 1 for 20,
		// then falls back to 0 over 10, and the colour stays white.
		Animator
				.getInstance()
				.animateColor(
						newWeaponTip,
						new int[] { 10, 20, 10 },
						new float[][] {
								new float[] { 1, 1, 1, 0 },
								new float[] { 1, 1, 1, 1 },
								new float[] { 1, 1, 1, 1 },
								new float[] { 1, 1, 1, 0 },

						});
		newWeaponTip.setAnimationListener(new AnimationListener() {
			@Override
			public void onEnd() {
				newWeaponTip.setVisible(false);
				// The popup opens only for guns with index above 1 that are still unequipped when
				// the fade ends, and only while the scene is not being left.
				if (gun.index > 1 && !gun.equipped && !leavingScene) {
					GameLauncher.gameScene.scene2d.showNewWeapon(gun);
				}
			}
		});

	}

	private ScrollList weaponList;
	private Sprite scrollBar, scrollThumb;

	/**
	 * The old list, track and thumb are removed before new ones are built, so repeated calls do
	 * not stack copies. Other methods find a gun's row as weaponList.getChild(gun.index), which
	 * relies on this loop adding guns[i] as the i-th item.
	 */
	public void rebuildWeaponList() {
		if (weaponList != null) {
			weaponList.removeFromParent();
			scrollBar.removeFromParent();
			scrollThumb.removeFromParent();
		}

		weaponList = new ScrollList();
		weaponList.setSize(300, 350);
		weaponList.setVertical(true);
		// Only the first 19 entries of GunData.guns get rows. Each row sits 120 below the one
		// before, so row 3 is at y -360.
		for (int i = 0; i < 19; i++) {
			Node item = createWeaponItem(GunData.guns[i]);
			weaponList.addItem(item);
			item.setPosition(50, i * (-120));
		}

		weaponPanel.addChild(weaponList);
		weaponList.setPosition(-270, -10);
		weaponList.setVisible(true);
		weaponList.relayout(true);

		scrollBar = new Sprite(
				TextureManager.getTexture("weapon_scroll_bar"));
		weaponPanel.addChild(scrollBar);
		scrollBar.setPosition(-110, 0);

		scrollThumb = new Sprite(
				TextureManager.getTexture("weapon_scroll"));

		weaponPanel.addChild(scrollThumb);
		// keeps the thumb in step with the list's scroll progress
		scrollThumb.setUpdateListener(new UpdateListener() {

			@Override
			public void onUpdate() {
				// The progress is clamped to 0..1, and the thumb is placed linearly between 20
				// inside the track's top and 20 inside its bottom. Example: a track top of 175 and
				// bottom of -175 give 155 and -155, so p 0.25 puts the thumb at 155 - 310 * 0.25 =
				// 77.5.
				float p = weaponList.getScrollProgress();
				if (p > 1) {
					p = 1;
				}
				if (p < 0) {
					p = 0;
				}
				float minY = scrollBar.getTop() - 20;
				float maxY = scrollBar.getBottom() + 20;

				scrollThumb.setPosition(scrollBar.getCenterX(), minY + (maxY - minY) * p);
			}
		});
	}

	/**
	 * Builds a buy button that shows the gun's cost. A positive price is paid in coins; a zero or
	 * negative price is paid in diamonds of its absolute value, so -30 shows a diamond icon with
	 * 30 and charges 30 diamonds. The runnable goes to onWeaponBought and runs only after a
	 * successful purchase.
	 */
	private Sprite createBuyButton(final Gun gun, final Runnable runnable) {
		final Sprite buyButton = new Sprite(
				TextureManager.getTexture("weapons_buy"));
		TextSprite price;
		Sprite gem;
		if (gun.price > 0) {
			price = SpriteUtil.createSsNumber();
			gem = new Sprite(
					TextureManager.getTexture("gold_0"));
		} else {
			price = SpriteUtil.createSsNumber();
			gem = new Sprite(
					TextureManager.getTexture("diamond"));
		}

		buyButton.addChild(gem);
		gem.setPosition(35, -50);
		gem.setScale(0.6f);
		gem.addChild(price);
		price.setPosition(-25, 0);
		price.setAlign(3);
		price.setText(Math.abs(gun.price) + "");

		// Each tap checks the balance before deducting. A short balance only shows the not-enough
		// popup and leaves the counter untouched.
		buyButton.setTouchListener(new TouchListener() {
			@Override
			public void onTouch(float x, float y) {
				SoundBank.click.play();
				if (PlayerData.tutorialStep == 3) {
					if (gun.price > 0) {
						if (PlayerData.coinCounter.getValue() >= gun.price) {
							PlayerData
									.addCoins(-gun.price);
							onWeaponBought(gun, buyButton, runnable);
						} else {
							GameLauncher.gameScene.scene2d.showNotEnoughCoins();
						}
					} else {
						int diamond = Math.abs(gun.price);
						if (PlayerData.diamondCounter.getValue() >= diamond) {
							PlayerData
									.addDiamonds(-diamond);
							onWeaponBought(gun, buyButton, runnable);
						} else {
							GameLauncher.gameScene.scene2d
									.showNotEnoughDiamond();
						}
					}
				} else {
					if (gun.price > 0) {

						if (PlayerData.coinCounter.getValue() >= gun.price) {
							PlayerData
									.addCoins(-gun.price);
							onWeaponBought(gun, buyButton, runnable);
						} else {
							GameLauncher.gameScene.scene2d.showNotEnoughCoins();
						}

					} else {
						int diamond = Math.abs(gun.price);
						if (PlayerData.diamondCounter.getValue() >= diamond) {
							PlayerData
									.addDiamonds(-diamond);
							onWeaponBought(gun, buyButton, runnable);
						} else {
							GameLauncher.gameScene.scene2d
									.showNotEnoughDiamond();
						}
					}
				}
				// Unlock status is saved after every tap, whether or not the purchase went
				// through.
				PlayerData.saveGunUnlockStatus(activity);
			}
		});
		return buyButton;
	}

	/**
	 * Makes the gun the current weapon and equips it into the first empty slot. When all four
	 * slots are full, slots 0 to 2 get their own guns back, which equipInSlot's swap path treats
	 * as a swap with itself and leaves unchanged. The gun then replaces the one in slot 3, whose
	 * row gets an equip button again.
	 */
	private Sprite createEquipButton(Gun gun) {
		final Sprite equipButton = new Sprite(
				TextureManager.getTexture("weapon_equip"));
		equipButton.setTouchListener(new TouchListener() {
			@Override
			public void onTouch(float x, float y) {
				WeaponRegistry.currentIndex = gun.index;
				if(PlayerData.tutorialStep==3){
					GameLauncher.gameScene.scene2d.tutorialPointer.showHint(760, 40);
				}
				for (int i = 0; i < 4; i++) {
					if (GunData.equippedGuns[i] == null) {
						equipInSlot(i, gun);
						return;
					}
				}
				equipInSlot(0, GunData.equippedGuns[0]);
				equipInSlot(1, GunData.equippedGuns[1]);
				equipInSlot(2, GunData.equippedGuns[2]);
				equipInSlot(3, gun);
			}
		});
		return equipButton;
	}

	/**
	 * Uses the same slot choice as the equip button's touch handler, without the tutorial hint.
	 */
	public void armGun(Gun gun) {
		WeaponRegistry.currentIndex = gun.index;
		for (int i = 0; i < 4; i++) {
			if (GunData.equippedGuns[i] == null) {
				equipInSlot(i, gun);
				return;
			}
		}
		equipInSlot(0, GunData.equippedGuns[0]);
		equipInSlot(1, GunData.equippedGuns[1]);
		equipInSlot(2, GunData.equippedGuns[2]);
		equipInSlot(3, gun);
	}

	/**
	 * Builds one list row, and its child order matters: selectedBg is added first because the
	 * selection code hides getChild(0) of every row. Tag 1 marks the row's single action sprite
	 * (buy button, equip button or equipped label) and tag 2 marks the new marker; other methods
	 * swap or remove these by tag.
	 */
	private Node createWeaponItem(final Gun gun) {
		final Node itemRoot = new Node();
		itemRoot.setSize(400, 120);

		final Sprite selectedBg = new Sprite(
				TextureManager.getTexture("weapon_item_selected_bg"));
		itemRoot.addChild(selectedBg);
		selectedBg.setVisible(false);
		selectedBg.setPosition(-52, 0);

		final Sprite iconImage = new Sprite(TextureManager.getTexture(gun.iconName));
		itemRoot.addChild(iconImage);
		iconImage.setPosition(-154, -20);

		final Sprite titleImage = new Sprite(
				TextureManager.getTexture(gun.titleImageName));
		itemRoot.addChild(titleImage);
		titleImage.setPosition(-180 + titleImage.getWidth() / 2, 30);

		if (gun.unlocked == false) {
			final Sprite lockFrame = new Sprite(
					TextureManager.getTexture("lock_gun_frame"));
			itemRoot.addChild(lockFrame);
			lockFrame.setPosition(-45, -20);

			// Required levels 0, 1 and 2 each pick a lock image. Any other value keeps the
			// starting image, which is the same one as level 2.
			String lockImage = "lock_gun_egy";
			int requiredLevel = GunData.getRequiredLevel(gun);
			if (requiredLevel == 0) {
				lockImage = "lock_gun_uas";
			} else if (requiredLevel == 1) {
				lockImage = "lock_gun_eur";
			} else if (requiredLevel == 2) {
				lockImage = "lock_gun_egy";
			}
			final Sprite lock = new Sprite(
					TextureManager.getTexture(lockImage));

			lockFrame.addChild(lock);
			lock.setPosition(-20, -20);

			final TextSprite unlockLabel = SpriteUtil.createSsNumber();

			// Columns 1 and 2 of the requirement row are each shown one higher, so stored values 4
			// and 9 read as 5-10.
			int start = GunData.gunUnlockRequirements[gun.index][1] + 1;
			int end = GunData.gunUnlockRequirements[gun.index][2] + 1;
			unlockLabel.setText(start + "-" + end);

			unlockLabel.setTextScale(0.8f);
			lockFrame.addChild(unlockLabel);
			unlockLabel.setAlign(1);
			unlockLabel.setPosition(70, -20);

			lockFrame.linkTo(iconImage);
			// locked guns show their icon as a black silhouette
			iconImage.setColor(0, 0, 0, 1);

		} else {

			Sprite button = null;

			if (gun.bought == false) {
				// After a successful buy, onWeaponBought removes the buy button, and this runnable
				// puts an equip button in its place under tag 1.
				button = createBuyButton(gun, new Runnable() {
					@Override
					public void run() {
						final Sprite equipButton = createEquipButton(gun);
						itemRoot.addTaggedChild(equipButton, 1);
						equipButton.setPosition(25, 20);
						weaponList.relayout(true);
					}
				});
				// The new marker is added only while the gun is unbought and flagged new. Tapping
				// the row removes the marker and clears the flag.
				if (gun.isNew) {
					final Sprite newTag = new Sprite(
							TextureManager.getTexture("gun_new"));
					itemRoot.addTaggedChild(newTag, 2);
					newTag.setPosition(-80, -30);
				}

			} else if (gun.equipped == true) {
				button = new Sprite(
						TextureManager.getTexture("weapon_equiped"));
			} else {
				button = createEquipButton(gun);
			}

			if (button != null) {
				itemRoot.addTaggedChild(button, 1);
				button.setPosition(25, 20);
			}
		}

		itemRoot.setTouchListener(new TouchListener() {
			@Override
			public void onTouch(float x, float y) {
				SoundBank.click.play();
				updateWeaponStats(gun);
				// Every row's child 0 is its highlight, so hiding all of them and then showing
				// selectedBg leaves only this row highlighted.
				for (int i = 0; i < weaponList.getChildCount(); i++) {
					weaponList.getChild(i).getChild(0).setVisible(false);
				}
				selectedBg.setVisible(true);

				if (gun.isNew) {
					Node tagNode = itemRoot.getChildByTag(2);
					if (tagNode != null) {
						tagNode.removeFromParent();
					}
					gun.isNew = false;
				}
			}
		});

		final Sprite line = new Sprite(
				TextureManager.getTexture("line"));
		itemRoot.addChild(line);
		line.setPosition(-55, -60);

		return itemRoot;
	}

	/**
	 * Shows the stats for guns[index] and highlights only the row at that position, which is the
	 * same gun because rows are added in gun order.
	 */
	private void selectWeapon(int index) {
		Gun gun = GunData.guns[index];
		updateWeaponStats(gun);
		for (int i = 0; i < weaponList.getChildCount(); i++) {
			weaponList.getChild(i).getChild(0).setVisible(i == index);
		}
	}

	@SuppressLint("ParserError")
	private void updateWeaponStats(Gun gun) {
		// The stat table holds percentages. 75 becomes 0.75, which shows three quarters of the bar
		// texture through the clip rect.
		float damage = GunData.gunStatPercents[gun.index][0] / 100f;
		float attackRange = GunData.gunStatPercents[gun.index][1] / 100f;
		damageBar.setClipRect(0, 0, damage, 1);
		rangeBar.setClipRect(0, 0, attackRange, 1);

		updateStatIcons(gun);
		gunImage.setTexture(TextureManager.getTexture(gun.descImageName));
	}

	private Sprite damageBar;
	private Sprite rangeBar;
	private Sprite gunImage;

	private void createAttributePanel() {
		final Sprite attributeBg = new Sprite(
				TextureManager.getTexture("weapon_des_bg"));
		weaponPanel.addChild(attributeBg);
		attributeBg.setTouchable(true);
		attributeBg.setPosition(162, -48);

		damageBar = new Sprite(
				TextureManager.getTexture("gun_attriute_bar"));
		rangeBar = new Sprite(
				TextureManager.getTexture("gun_attriute_bar"));
		attributeBg.addChild(damageBar);
		attributeBg.addChild(rangeBar);
		damageBar.setPosition(-55, 3);
		rangeBar.setPosition(-55, -34);

		createStatIcons(attributeBg);

		gunImage = new Sprite();
		attributeBg.addChild(gunImage);
		gunImage.setPosition(-68, 125);
	}

	private Sprite criticalIcon;
	private Sprite stunIcon;
	private Sprite breakdownIcon;

	private void createStatIcons(Sprite bg) {
		criticalIcon = new Sprite(
				TextureManager.getTexture("ss_icon_critical_strike"));
		bg.addChild(criticalIcon);
		criticalIcon.setPosition(65.5f, -12);
		criticalIcon.setScale(0.8f);

		stunIcon = new Sprite(
				TextureManager.getTexture("ss_icon_stun"));
		bg.addChild(stunIcon);
		stunIcon.setPosition(130.5f, -12);
		stunIcon.setScale(0.8f);

		breakdownIcon = new Sprite(
				TextureManager.getTexture("ss_icon_breakdown"));
		bg.addChild(breakdownIcon);
		breakdownIcon.setPosition(195.5f, -12);
		breakdownIcon.setScale(0.8f);
	}

	/**
	 * Columns 3, 4 and 5 of the gun's upgrade row control the critical, stun and breakdown icons.
	 * A value of 1 shows the icon fully; any other value dims it to 0.1 alpha, so a row ending in
	 * 1, 0, 1 lights critical and breakdown and dims stun.
	 */
	private void updateStatIcons(Gun gun) {
		int[] upgradeRow = PlayerData.upgradeTable[gun.index];
		if (upgradeRow[3] == 1) {
			criticalIcon.setColor(1, 1, 1, 1);
		} else {
			criticalIcon.setColor(1, 1, 1, 0.1f);
		}
		if (upgradeRow[4] == 1) {
			stunIcon.setColor(1, 1, 1, 1);
		} else {
			stunIcon.setColor(1, 1, 1, 0.1f);
		}
		if (upgradeRow[5] == 1) {
			breakdownIcon.setColor(1, 1, 1, 1);
		} else {
			breakdownIcon.setColor(1, 1, 1, 0.1f);
		}
	}

	/**
	 * The upgrade panel starts hidden. Only the upgrade tab's select listener shows it, after
	 * refreshing it.
	 */
	private void createSidePanel(GameActivity activity) {
		sidePanel = new UpgradeTreeScreen(activity);
		addChild(sidePanel);
		sidePanel.setPosition(-427, -240);
		sidePanel.setVisible(false);

	}

	/**
	 * The bar's y is -240 plus half its height, so a bar 100 high sits at -190.
	 */
	private void createBottomBar() {
		bottomBar = new Sprite(TextureManager.getTexture("weapon_bottom_bar"));
		bottomBar.setTouchable(true);
		addChild(bottomBar);
		bottomBar.setPosition(50, -240 + bottomBar.getHeight() / 2);
		// Only the slot panels carry tag 1 on bottomBar. Any other tag-1 child there would shift
		// the slot lookup in equipInSlot.
		createWeaponSlots();
		createNextButton();
		createGiftButton();
	}

	/**
	 * The gift button exists only if giftBagOn is set when the scene is built, and the touch
	 * handler checks the flag again. A tap resets DailyTaskScreen.claimedToday, then opens the
	 * daily task instead of the gift bag while a new task is pending.
	 */
	private void createGiftButton() {
		if (PlayerData.giftBagOn) {
			final AnimatedSprite giftButton = SpriteUtil.createDefaultAnimation(0, 5,
					"gift_bag_button");
			giftButton.setAlign(4);
			final Sprite recommendArrow = new Sprite(
					TextureManager.getTexture("upgrade_recommend_arrow"));
			giftButton.addChild(recommendArrow);
			recommendArrow.setPosition(0, 20);
			bottomBar.addChild(giftButton);
			giftButton.setPosition(310, 230);
			giftButton.setTouchListener(new TouchListener() {

				@Override
				public void onTouch(float x, float y) {
					if(PlayerData.giftBagOn){
						DailyTaskScreen.claimedToday = false;
						SoundBank.click.play();

						if (!DailyTaskScreen.hasNewTask) {
							GameLauncher.gameScene.scene2d.showGiftBag();
						} else {
							GameLauncher.gameScene.scene2d.showDailyTask();
						}
					}
					
				}
			});
			giftButton.setUpdateListener(new UpdateListener() {
				@Override
				public void onUpdate() {
					// animateMove is issued on every update, with keys taken from the button's
					// current place. It moves the arrow from 80 above the button's bottom down to
					// 60 and back, over two steps of 10.
					Animator.getInstance()
							.animateMove(
									recommendArrow,
									new int[] { 10, 10 },
									new float[] {
											giftButton.getCenterX(),
											giftButton.getBottom() + 80,
											giftButton.getCenterX(),
											giftButton.getBottom() + 60,
											giftButton.getCenterX(),
											giftButton.getBottom() + 80 });
				}
			});
		}
	}

	/**
	 * The dialog appears only when an extra-reward stage was picked and a level start is pending.
	 */
	private void createGotoWorldDialog() {
		if (LevelSelectPanel.isExtraRewardStage) {
			if (LevelSelectPanel.isStarting) {
				final Node dialog = new Node();

				final ScreenFlash bg = new ScreenFlash();
				dialog.addChild(bg);
				bg.start();
				bg.setPosition(-427, -240);
				bg.setBlockTouch(true);

				final Sprite girlImage = new Sprite(
						TextureManager.getTexture("update_girl"));
				final Sprite dialogBg = new Sprite(
						TextureManager.getTexture("win_lose_bg"));
				dialogBg.setScale(0.7f);
				final Sprite title = new Sprite(
						TextureManager.getTexture("goto_the_world_title"));
				final Sprite gotoButton = ButtonFactory.createButton(
						TextureManager.getTexture("goto_the_world"),
						TextureManager.getTexture("goto_the_world_press"),
						new TouchListener() {
							@Override
							public void onTouch(float x, float y) {
								SoundBank.click.play();
								// leavingScene stops a pending new-weapon fade from opening its
								// popup. Clearing isStarting keeps this dialog from being built on
								// the next construction.
								leavingScene = true;
								pendingUpgradeDialog = false;
								LevelSelectPanel.isStarting = false;

								dialog.removeFromParent();
								// The loading screen ignores taps until the zombie textures are
								// in. The callback then starts the level with waves paused and
								// installs a tap-to-start listener, which switches the music,
								// advances the tutorial step, resumes and starts the wave, and
								// unpauses the game.
								LoadingScreen.show();
								LoadingScreen.getInstance().setTouchListener(null);

								TextureManager.loadZombieTextures(
										WaveController.worldIndex,
										WaveController.levelIndex,
										new Runnable() {
											@Override
											public void run() {
												GameLauncher.gameScene.scene2d
														.hideArmory();
												GameLauncher
														.gameScene.startGame(WaveController.stepIndex);
												StageManager.waves
														.pauseWave();
												LoadingScreen
														.getInstance()
														.setTouchListener(
																new TouchListener() {
																	@Override
																	public void onTouch(
																			float x,
																			float y) {
																		SoundBank.musicMenu
																				.stop();
																		SoundBank.musicGaming
																				.start();
																		GameLauncher.gameScene.scene2d.tutorialPointer
																				.hideHint();
																		PlayerData.tutorialStep++;
																		GameLauncher.gameScene.currentGame.createTutorialHints();
																		LoadingScreen
																				.hide();
																		StageManager.waves
																				.resumeWave();
																		// start game
																		StageManager.waves
																				.startWave();

																		GameState.paused = false;
																	}
																});
											}
										});

								// Menu textures are unloaded, and the progress-reporting load
								// begins, only after the zombie-texture callback is registered.
								// Each progress value goes straight to the loading screen.
								TextureManager.unloadMenuTextures();
								TextureManager
										.loadWithCallback(new ProgressListener() {
											@Override
											public void onProgress(
													float progress) {
												LoadingScreen
														.setProgress(progress);
											}
										});
							}
						});

				final Sprite leftButton = ButtonFactory.createButton(
						TextureManager.getTexture("dialog_btn_cancle"),
						TextureManager.getTexture("dialog_btn_cancel_pressed"),
						new TouchListener() {
							@Override
							public void onTouch(float x, float y) {
								SoundBank.click.play();
								// Cancel only removes the dialog. isStarting stays set, so the
								// dialog is built again on the next construction while the
								// extra-reward flag still holds.
								dialog.removeFromParent();
							}
						});
				dialog.addChild(girlImage);
				girlImage.setPosition(-255, 29);
				dialog.addChild(dialogBg);
				dialog.addChild(title);
				title.setPosition(0, 50);
				dialog.addChild(gotoButton);
				dialog.addChild(leftButton);

				gotoButton.setPosition(130, -80);
				leftButton.setPosition(-130, -80);
				addChild(dialog);
				dialog.bringToFront();
			}
		}
	}

	/**
	 * Shows the upgrade reminder only when progress is above 3, a reminder is pending and
	 * dialogCounter is 3 or more. Below 3 the call only counts up and leaves pendingUpgradeDialog
	 * set for a later construction.
	 */
	private void createUpgradeDialog() {
		if (Progress.progress > 3 && pendingUpgradeDialog) {
			if (dialogCounter < 3) {
				dialogCounter++;
			} else {
				dialogCounter++;
				final Node dialog = new Node();
				final ScreenFlash bg = new ScreenFlash();
				dialog.addChild(bg);
				bg.start();
				bg.setPosition(-427, -240);
				bg.setBlockTouch(true);

				final Sprite girlImage = new Sprite(
						TextureManager.getTexture("update_girl"));
				final Sprite dialogBg = new Sprite(
						TextureManager.getTexture("win_lose_bg"));
				dialogBg.setScale(0.7f);
				final Sprite title = new Sprite(
						TextureManager.getTexture("update_title"));
				final Sprite knowThis = ButtonFactory.createButton(
						TextureManager.getTexture("i_know"),
						TextureManager.getTexture("i_konw_press"),
						new TouchListener() {
							@Override
							public void onTouch(float x, float y) {
								SoundBank.click.play();
								// Both buttons only hide the dialog; it is not removed from the
								// scene tree.
								dialog.setVisible(false);
							}
						});

				final Sprite wtf = ButtonFactory.createButton(
						TextureManager.getTexture("wtf"),
						TextureManager.getTexture("wft_press"),
						new TouchListener() {
							@Override
							public void onTouch(float x, float y) {
								SoundBank.click.play();
								dialog.setVisible(false);
							}
						});
				// every few showings the alternative button is used and the counter restarts
				Sprite finalButton = knowThis;
				if (dialogCounter == 6) {
					dialogCounter = 0;
					finalButton = wtf;
				}
				dialog.addChild(girlImage);
				girlImage.setPosition(-255, 29);
				dialog.addChild(dialogBg);
				dialog.addChild(title);
				dialog.addChild(finalButton);
				title.setPosition(0, 50);
				finalButton.setPosition(130, -80);
				addChild(dialog);
				dialog.bringToFront();
				pendingUpgradeDialog = false;
			}
		}
	}

	private Sprite nextButton;

	/**
	 * No next button is created when the scene was opened from the main menu.
	 */
	private void createNextButton() {
		// next button
		if (!fromMenu) {
			nextButton = ButtonFactory.createButton(
					TextureManager.getTexture("common_next"),
					TextureManager.getTexture("common_next_press"),
					new TouchListener() {
						@Override
						public void onTouch(float x, float y) {

							SoundBank.click.play();
							// Runs the same level-start sequence as the goto-world button: taps on
							// the loading screen are blocked, the level starts paused once zombie
							// textures load, play begins on a tap, and menu textures are unloaded
							// while load progress is reported.
							leavingScene = true;
							pendingUpgradeDialog = false;
							LevelSelectPanel.isStarting = false;
							LoadingScreen.show();
							LoadingScreen.getInstance().setTouchListener(null);
							TextureManager.loadZombieTextures(
									WaveController.worldIndex,
									WaveController.levelIndex, new Runnable() {
										@Override
										public void run() {
											GameLauncher.gameScene.scene2d.hideArmory();
											GameLauncher
													.gameScene.startGame(WaveController.stepIndex);
											StageManager.waves
													.pauseWave();
											LoadingScreen.getInstance()
													.setTouchListener(new TouchListener() {
														@Override
														public void onTouch(float x,
																float y) {
															SoundBank.musicMenu
																	.stop();
															SoundBank.musicGaming
																	.start();
															GameLauncher.gameScene.scene2d.tutorialPointer
																	.hideHint();
															PlayerData.tutorialStep++;
															GameLauncher.gameScene.currentGame.createTutorialHints();
															LoadingScreen
																	.hide();
															StageManager.waves
																	.resumeWave();
															// start game
															StageManager.waves
																	.startWave();

															GameState.paused = false;
														}
													});
										}
									});

							TextureManager.unloadMenuTextures();
							TextureManager
									.loadWithCallback(new ProgressListener() {
										@Override
										public void onProgress(float progress) {
											LoadingScreen.setProgress(progress);
										}
									});
						}
					});
			addChild(nextButton);
			nextButton.setPosition(330, -200);
		}
	}

	/**
	 * Builds one tap area per entry of equippedGuns, spaced 69 apart starting at -100, so slots 0
	 * to 3 sit at -100, -31, 38 and 107.
	 */
	private void createWeaponSlots() {
		for (int i = 0; i < GunData.equippedGuns.length; i++) {
			Gun gun = GunData.equippedGuns[i];
			Node gunPanel = new Node();
			final int index = i;

			gunPanel.setTouchListener(new TouchListener() {
				@Override
				public void onTouch(float x, float y) {
					SoundBank.click.play();
					// The picker opens at the tap's x, with a fixed y of 85 and a bar offset of 0,
					// 67, and it keeps the slot it will fill.
					showGunList(x, 85, 0, 67, index);
				}
			});

			gunPanel.setSize(100, 100);
			bottomBar.addTaggedChild(gunPanel, 1);
			gunPanel.setPosition(i * 69 - 100, 4);

			if (gun != null) {
				Sprite icon = new Sprite(
						TextureManager.getTexture(gun.iconName));
				icon.setVisible(true);
				gunPanel.addChild(icon);
			} else {
				Sprite icon = new Sprite();
				icon.setVisible(false);
				gunPanel.addChild(icon);
			}
		}
	}

	private Sprite gunListPointer;
	private Sprite leftArrow;
	private Sprite rightArrow;

	/**
	 * Builds the gun picker once. showGunList refills it and adds it to the scene, and hideGunList
	 * takes it off again. The list bar must be the pointer's first child and the scroll list the
	 * bar's first child, because showGunList reads both with getChild(0).
	 */
	private void createGunList() {
		gunListPointer = new Sprite(
				TextureManager.getTexture("gun_list_pointer"));
		gunListPointer.setScaleXY(1.2f, 1.2f);
		// The pointer's very large touch area lets a tap anywhere outside the bar reach its
		// listener and close the picker. The bar blocks touches, so taps on the bar stay there.
		gunListPointer.setSize(10000, 10000);
		gunListPointer.setTouchable(true);

		Sprite gunListBar = new Sprite(
				TextureManager.getTexture("gun_list_bar"));
		gunListBar.setTouchable(true);
		gunListBar.setScaleXY(1.2f, 1.2f);
		final ScrollList listScroll = new ScrollList();
		listScroll.setVertical(false);
		gunListBar.addChild(listScroll);
		// The list is 80 narrower than the bar, which leaves room for the arrows placed at x -280
		// and 280.
		listScroll.setSize(gunListBar.getWidth() - 80, gunListBar.getHeight());
		gunListBar.setBlockTouch(true);

		leftArrow = new Sprite(
				TextureManager.getTexture("gun_list_arrow"));
		rightArrow = new Sprite(
				TextureManager.getTexture("gun_list_arrow"));
		leftArrow.setScaleXY(1.2f, 1.2f);
		rightArrow.setScaleXY(1.2f, 1.2f);

		rightArrow.flip();

		gunListBar.addChild(leftArrow);
		gunListBar.addChild(rightArrow);
		leftArrow.setPosition(-280, 0);
		rightArrow.setPosition(280, 0);

		// arrows only show while more items lie beyond that edge
		gunListBar.setUpdateListener(new UpdateListener() {
			@Override
			public void onUpdate() {
				// The 0.1 margin keeps an arrow hidden when the content edge matches the list edge
				// to within rounding.
				if (listScroll.getContentLeft() < listScroll.getLeft() - 0.1f) {
					leftArrow.setVisible(true);
				} else {
					leftArrow.setVisible(false);
				}
				if (listScroll.getContentRight() > listScroll.getRight() + 0.1f) {
					rightArrow.setVisible(true);
				} else {
					rightArrow.setVisible(false);
				}
			}
		});

		gunListPointer.addChild(gunListBar);
		gunListBar.setPosition(0, 50);

		gunListPointer.setTouchListener(new TouchListener() {
			@Override
			public void onTouch(float x, float y) {
				SoundBank.click.play();
				hideGunList();
			}
		});

	}

	/**
	 * Does nothing while the picker is already open. Otherwise the list is emptied and refilled on
	 * each open: the remove cell goes in column 0 at x -200, and each bought gun follows at -200 +
	 * 108 * column, so the first two guns land at -92 and 16.
	 */
	private void showGunList(final float x, final float y, final float barX,
			final float barY, final int slotIndex) {
		if (gunListPointer.getParent() == null) {
			addChild(gunListPointer);
			gunListPointer.setWorldPosition(x, y);
			Sprite listBar = (Sprite) gunListPointer.getChild(0);
			listBar.setOffset(barX, barY);
			final ScrollList listView = (ScrollList) listBar.getChild(0);
			listView.removeAllChildren();

			final Sprite empty = new Sprite(
					TextureManager.getTexture("gun_list_item_boarder"));
			Sprite cross = new Sprite(TextureManager.getTexture("gun_list_item_remove"));
			empty.addChild(cross);
			empty.setScaleXY(1.2f, 1.2f);
			listView.addChild(empty);
			int column = 0;
			empty.setPosition(-200 + 27 * 4 * column, 0);

			empty.setTouchListener(new TouchListener() {

				@Override
				public void onTouch(float x, float y) {

					SoundBank.click.play();

					// Non-null slots are counted on each tap, so removal is refused while only one
					// gun is equipped.
					int equippedCount = 0;
					for (int i = 0; i < GunData.equippedGuns.length; i++) {
						if (GunData.equippedGuns[i] != null) {
							equippedCount++;
						}
					}

					// the last equipped gun cannot be removed
					if (equippedCount > 1) {
						equipInSlot(slotIndex, null);
						hideGunList();
					}
				}
			});
			column++;

			for (int i = 0; i < GunData.guns.length; i++) {
				final Gun gun = GunData.guns[i];
				if (gun.bought) {
					final Sprite itemIcon = new Sprite(
							TextureManager.getTexture(gun.iconName));
					itemIcon.setScaleXY(1.2f, 1.2f);
					final Sprite equipedFlag = new Sprite(
							TextureManager.getTexture("weapon_equiped_flag"));
					equipedFlag.setScaleXY(1.2f, 1.2f);
					itemIcon.addChild(equipedFlag);
					// The equipped flag shows gun.equipped as it was when the picker opened.
					equipedFlag.setVisible(gun.equipped);

					final Sprite itemBorder = new Sprite(
							TextureManager.getTexture("gun_list_item_boarder"));
					itemBorder.setScaleXY(1.2f, 1.2f);
					itemBorder.addChild(itemIcon);
					listView.addChild(itemBorder);
					itemBorder.setPosition(-200 + 108.00001f * column, 0);
					itemBorder.setTouchListener(new TouchListener() {
						@Override
						public void onTouch(float x, float y) {
							SoundBank.click.play();
							equipInSlot(slotIndex, gun);
							hideGunList();
						}
					});
					column++;
				}
			}

			listView.relayout(true);
			listView.resetScroll();

			// The picker pops in, scaling from 0.1 to 1.2 over 5 and then settling at 1.0 over 2.
			Animator.getInstance().animateScale(gunListPointer, new int[] { 5, 2 },
					new float[] { 0.1f, 1.2f, 1.0f });
		}
	}

	private void hideGunList() {
		if (gunListPointer.getParent() != null) {
			gunListPointer.removeFromParent();
		}
	}

	/**
	 * Completes a paid purchase: marks the gun bought, removes the row's tag-1 buy button and lets
	 * the runnable add an equip button. It then starts the new-weapon tip near the button's place,
	 * saves balances and unlock status, and logs the purchase.
	 */
	private void onWeaponBought(Gun gun, Sprite buyButton,
			Runnable runnable) {
		SoundBank.levelUp.play();
		gun.bought = true;

		weaponList.getChild(gun.index).getChildByTag(1).removeFromParent();
		buyButton.removeFromParent();
		if (runnable != null) {
			runnable.run();

		}

		// The tip's world position is the row's world position plus the button's center, shifted
		// 30 left and 40 down.
		showNewWeaponTip(weaponList.getChild(gun.index).getWorldX() + buyButton.getCenterX() - 30,
				weaponList.getChild(gun.index).getWorldY() + buyButton.getCenterY() - 40, gun);

		PlayerData.saveCoinsDiamonds(activity);
		PlayerData.saveGunUnlockStatus(activity);
		AnalyticsEvents.buyGun(gun.index);
	}

	/**
	 * Finds the slot holding this exact gun object among the first four slots, or returns -1 when
	 * it is not equipped.
	 */
	private int indexOfWeapon(Gun gun) {
		for (int i = 0; i < 4; i++) {
			if (GunData.equippedGuns[i] == gun) {
				return i;
			}
		}
		return -1;
	}

	private ArrayList<Node> slotPanels = new ArrayList<Node>();

	/**
	 * Puts the gun into slot index, or empties the slot for null. It keeps the slot icons, the
	 * rows' tag-1 sprites, the equipped flags, equippedGuns and WeaponRegistry.currentIndex in
	 * step. The slot panels are collected again on each call from bottomBar's tag-1 children.
	 */
	private void equipInSlot(int index, Gun gun) {
		Gun lastGun = GunData.equippedGuns[index];
		slotPanels.clear();
		bottomBar.getChildrenByTag(1, slotPanels);

		// slotPanels holds bottomBar's tag-1 children in slot order, so index i must be the i-th
		// slot panel. Child 0 of each panel is always its icon sprite, because empty slots get a
		// hidden one.
		final Sprite icon = (Sprite) slotPanels.get(index)
				.getChild(0);

		if (gun != null) {
			icon.setTexture(TextureManager.getTexture(gun.iconName));
			icon.setVisible(true);
			// In the swap case, the gun's old slot takes the previous occupant of index, or is
			// hidden and emptied if index was empty. Both guns stay equipped, so no row sprite and
			// no currentIndex changes. Example: moving D into slot 2 of [A, B, null, D] gives [A,
			// B, D, null]; equipping slot 0's own gun into slot 0 changes nothing.
			if (gun.equipped) {

				// the gun is already in another slot: swap the two slots
				int gunSlot = indexOfWeapon(gun);
				Sprite gunIcon = (Sprite) slotPanels.get(gunSlot)
						.getChild(0);
				if (lastGun == null) {
					gunIcon.setVisible(false);
				} else {
					gunIcon.setTexture(TextureManager.getTexture(lastGun.iconName));
				}

				GunData.equippedGuns[index] = gun;
				GunData.equippedGuns[gunSlot] = lastGun;
				weaponList.relayout(true);

				return;
			}
			// A newly equipped gun's row replaces its tag-1 sprite with the equipped label.
			gun.equipped = true;
			Node item = weaponList.getChild(gun.index);
			item.removeChildByTag(1);
			final Sprite label = new Sprite(
					TextureManager.getTexture("weapon_equiped"));
			item.addTaggedChild(label, 1);
			label.setPosition(25, 0);

		} else {
			icon.setVisible(false);
		}

		// The previous gun's row gets an equip button back, and the gun loses its equipped flag.
		if (lastGun != null) {
			// equippedGuns[index] still holds lastGun here because the array is written only at
			// the end. Moving that write above this lookup would find the new gun's row instead.
			Node oldItem = weaponList.getChild(GunData.equippedGuns[index].index);
			oldItem.getChildByTag(1).removeFromParent();
			lastGun.equipped = false;

			final Sprite equipButton = createEquipButton(lastGun);
			oldItem.addTaggedChild(equipButton, 1);
			equipButton.setPosition(25, 0);
			// If the displaced gun was the current weapon, currentIndex moves to the new gun, or
			// to another equipped gun when the slot is emptied. The loop keeps overwriting, so the
			// highest other filled slot wins: removing the current gun A from [A, B, null, D]
			// makes D current.
			if(WeaponRegistry.currentIndex==lastGun.index){
				if(gun!=null){
					WeaponRegistry.currentIndex = gun.index;
				}else{
					for(int i=0;i<GunData.equippedGuns.length;i++){
						if(GunData.equippedGuns[i]!=null && i!=index){
							WeaponRegistry.currentIndex = GunData.equippedGuns[i].index;
						}
					}
				}
			}
		}

		GunData.equippedGuns[index] = gun;
		weaponList.relayout(true);
	}
}
