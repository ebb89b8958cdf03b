/*
 * Draws the world-map screen, where the player picks one of three worlds or buys an unlock for a
 * locked one. The constructor builds the background, the level nodes and the back controls.
 * refreshLevelNodes decides from Progress whether each later world gets a playable node or a
 * locked node, then adds reward badges. A playable node's tap plays a scale animation and, when it
 * ends, stores the chosen world and switches to the medal panel. A locked node's tap opens a
 * confirm dialog that starts a payment, and the node's per-frame update applies the result through
 * the static pending flags.
 */
package com.solbelor.gnz.realistic.bank;

import android.annotation.SuppressLint;
import android.app.Activity;

import com.solbelor.glengine3d.framework.animation.AnimationListener;
import com.solbelor.glengine3d.framework.animation.Animator;
import com.solbelor.glengine3d.engine.event.UpdateListener;
import com.solbelor.glengine3d.engine.event.input.BackKeyListener;
import com.solbelor.glengine3d.engine.event.input.ClickListener;
import com.solbelor.glengine3d.engine.scene.node.Node;
import com.solbelor.glengine3d.engine.scene.node.sprite.AnimatedSprite;
import com.solbelor.glengine3d.engine.scene.node.sprite.Sprite;
import com.solbelor.glengine3d.engine.widget.ButtonFactory;
import com.solbelor.gnz.realistic.popup.ScreenFlash;
import com.solbelor.gnz.realistic.main.GameLauncher;
import com.solbelor.gnz.realistic.map.PlayerData;
import com.solbelor.gnz.realistic.map.Progress;
import com.solbelor.gnz.realistic.resource.SoundBank;
import com.solbelor.gnz.realistic.resource.TextureManager;
import com.solbelor.gnz.realistic.screens.MmPay;
import com.solbelor.gnz.realistic.screens.SpriteUtil;
import com.solbelor.gnz.realistic.stats.AnalyticsEvents;
import com.solbelor.gnz.realistic.wave.WaveController;
import com.solbelor.gnz.zww.mm.GameActivity;
import com.solbelor.gnz.zww.mm.ft.R;
import com.solbelor.pay.PayInfo;

import java.text.MessageFormat;

@SuppressLint("ParserError")
public class WorldMapScreen extends Node {
	/**
	 * Created once in initLevelNodes and then rebuilt in place by refreshLevelNodes, so the same
	 * Node objects stay children of this screen.
	 */
	private Node usLevelNode;
	private Node europeLevelNode;
	private Node egyptLevelNode;
	/**
	 * Per-world reveal fraction and frame counter for the animated word clip in buildLevelNode;
	 * each world has its own pair so nodes don't reset each other.
	 */
	private float usProgress = 0;
	private float europeProgress = 0;
	private float egyptProgress = 0;
	private int usTicks = 0;
	private int europeTicks = 0;
	private int egyptTicks = 0;
	/**
	 * Public and static so they can be set outside this screen; the locked node's update listener
	 * polls them each frame and clears them once the unlock is applied.
	 */
	public static boolean europeUnlockPending = false;
	public static boolean middleEastUnlockPending = false;

	public WorldMapScreen(final Activity activity) {
		addBackground();
		initLevelNodes();
		addBackButton();
		setBackKeyListener(new BackKeyListener() {
			@Override
			public boolean onBackPressed() {
				// Same sequence as the back button: return to the main menu, close this map, then
				// swap the world UI textures for the regular set.
				GameLauncher.gameScene.scene2d.showMainMenu();
				GameLauncher.gameScene.scene2d.closeWorldMap();
				TextureManager.unloadWorldUi(null);
				TextureManager.loadWithContext();
				return true;

			}
		});

		// Only read later, inside update listeners that save progress, so assigning it after the
		// nodes are built still leaves it set before any frame runs.
		this.activity = activity;

		// Tutorial step 1 shows a hint sprite near the US node. The listener pulls it back toward
		// x 30 whenever it is right of 30, and pushes it right whenever it drops below 0.
		if (PlayerData.tutorialStep == 1) {
			clickHint = new Sprite(TextureManager
					.getTexture("click_here"));
			addChild(clickHint);
			clickHint.setPosition(30, 280);
			clickHint.translate(3, 0);
			clickHint.setUpdateListener(new UpdateListener() {

				@Override
				public void onUpdate() {
					if (clickHint.getX() > 30) {
						clickHint.translate(-3, 0);

					}
					if (clickHint.getX() < 0) {
						clickHint.translate(3, 0);
					}
				}
			});
		}

	}

	private Activity activity;
	private Sprite clickHint;

	private void addBackground() {
		Sprite bg = new Sprite(TextureManager.getTexture("world_map_bg"));
		Sprite mapTitle = new Sprite(TextureManager.getTexture("map_title"));
		addChild(bg);
		addChild(mapTitle);
		bg.setPosition(427, 240);
		mapTitle.setPosition(207, 416);
	}

	private void addBackButton() {

		Sprite backButton = ButtonFactory
				.createButton(TextureManager.getTexture("back"), TextureManager
						.getTexture("back_press"), new ClickListener() {

					@Override
					public void onClick(float x, float y) {
						SoundBank.click.play();
						GameLauncher.gameScene.scene2d.showMainMenu();
						GameLauncher.gameScene.scene2d.closeWorldMap();
						TextureManager.unloadWorldUi(null);
						TextureManager.loadWithContext();

					}
				});
		addChild(backButton);
		backButton.setCenterPosition(50, 450);
		backButton.setTopLayer(true);

	}

	/**
	 * Clears the node and rebuilds a playable world button at (x, y), so it can be called again on
	 * the same node. Child sprites use world positions offset from the node, so at (119, 261) the
	 * inner ring sits at (141, 283) and the icon at (212, 301). Index 0, 1 and 2 pick the US,
	 * Europe and Egypt icon; any other index leaves the icon without a texture.
	 */
	private void buildLevelNode(
			final Node node,
			float x, float y, final int index) {
		node.removeAllChildren();
		final Sprite outSide = new Sprite(TextureManager.getTexture("yellow_outside"));
		final Sprite inside = new Sprite(TextureManager.getTexture("yellow_inside"));
		final Sprite word = new Sprite(TextureManager.getTexture("yellow_word"));
		final Sprite icon = new Sprite();
		switch (index) {
		case 0:
			icon.setTexture(TextureManager.getTexture("small_us"));
			break;
		case 1:
			icon.setTexture(TextureManager.getTexture("small_europe"));
			break;
		case 2:
			icon.setTexture(TextureManager.getTexture("smalle_gypt"));
			break;
		}
		Sprite middle = new Sprite(TextureManager.getTexture("yellow_mid"));
		node.addChild(icon);
		node.addChild(outSide);
		node.addChild(middle);
		node.addChild(inside);
		node.addChild(word);
		addChild(node);
		node.resetState();
		node.setPosition(x, y);
		outSide.setWorldPosition(x, y);
		inside.setWorldPosition(x + 22, y + 22);
		middle.setWorldPosition(x + 40, y + 40);
		word.setWorldPosition(x + 63, y + 63);
		icon.setWorldPosition(x + 93, y + 40);
		node.setClickListener(new ClickListener() {

			@Override
			public void onClick(float x, float y) {
				// Disables touch first, so repeat taps can't start a second animation and a second
				// scene switch.
				node.setTouchEnabled(false);
				SoundBank.click.play();
				int[] durations = { 4, 2, 1 };
				// Three durations pair with four scale keys, giving three segments: 1 to 1.5, 1.5
				// to 1.3, then 1.3 to 1.4.
				float[] scales = { 1f, 1.5f, 1.3f, 1.4f };

				Animator.getInstance().animateScale(icon, durations, scales);
				icon.setAnimationListener(new AnimationListener() {
					@Override
					public void onAnimationEnd() {
						SoundBank.clickZone.play();
						// The chosen world is stored in both WaveController and PlayerData before
						// the medal panel takes over.
						WaveController.worldIndex = index;
						GameLauncher.gameScene.scene2d.closeWorldMap();
						GameLauncher.gameScene.scene2d.showMedalPanel();
						TextureManager.unloadWorldUi(null);
						TextureManager.loadWithContext();
						PlayerData.selectedWorld = index;
					}
				});

			}
		});
		node.setUpdateListener(new UpdateListener() {

			@Override
			public void onUpdate() {
				// The two rings turn opposite ways at 3 per frame.
				outSide.rotate(3);
				inside.rotate(-3);
				switch (index) {
				case 0:

					// The word is revealed left to right by 0.05 of its width per frame, so it is
					// fully shown after about 20 frames. It holds until the counter reaches 100,
					// then resets to 0 and plays again.
					if (usProgress < 1) {
						usProgress += 0.05f;
					}
					usTicks++;
					if (usTicks >= 100) {
						usTicks = 0;
						usProgress = 0;
					}

					word.setClipRect(0, 0, usProgress, 1);
					break;
				case 1:

					if (europeProgress < 1) {
						europeProgress += 0.05f;
					}
					europeTicks++;
					if (europeTicks >= 100) {
						europeTicks = 0;
						europeProgress = 0;
					}

					word.setClipRect(0, 0, europeProgress, 1);
					break;
				case 2:

					if (egyptProgress < 1) {
						egyptProgress += 0.05f;
					}
					egyptTicks++;
					if (egyptTicks >= 100) {
						egyptTicks = 0;
						egyptProgress = 0;
					}

					word.setClipRect(0, 0, egyptProgress, 1);
					break;
				}
			}

		});
	}
    /**
     * 添加报召对应的奖章
     */
	private void addRewardBadge(
			final Node node, int worldId) {
		// Tagging the badge with worldId lets a repeat call replace the old badge instead of
		// stacking a second one. This matters for the US node, which refreshLevelNodes never
		// clears.
		node.removeChildByTag(worldId);

		Sprite bg = new Sprite(TextureManager.getTexture("extra_reward_bottom"));
		AnimatedSprite animator = SpriteUtil.createDefaultAnimation(0, 12, "focus_frame_w");
		animator.setFrameInterval(3);
		bg.addChild(animator);
		bg.setScale(0.6f);

		node.addChild(bg, worldId);
		// The badge is scaled to 0.6 and centred 60 below the node's origin, with a 12-frame
		// highlight animation that advances every 3 frames.
		bg.setCenterPosition(0, -60);
	}

	/**
	 * Builds the locked placeholder: two green rings with no icon or word. The europe flag chooses
	 * which pending flag, progress value and dialog text apply.
	 */
	private void buildUnlockNode(
			final Node node, float x, float y,
			final boolean europe) {
		node.removeAllChildren();
		final Sprite outSide = new Sprite(TextureManager.getTexture("green_outside"));
		final Sprite inside = new Sprite(TextureManager.getTexture("green_inside"));
		node.addChild(outSide);
		node.addChild(inside);
		addChild(node);
		node.setPosition(x, y);
		outSide.setWorldPosition(x, y);
		inside.setWorldPosition(x + 22, y + 22);

		node.setUpdateListener(new UpdateListener() {

			@Override
			public void onUpdate() {
				outSide.rotate(3);
				inside.rotate(-3);
				// apply a finished unlock purchase
				if (europe && europeUnlockPending) {
					// Sets the global progress to a fixed value, then rebuilds the nodes so
					// isLevelUnlocked reads the new level. The flag is cleared after the rebuild
					// and the progress is saved with the activity.
					Progress.progress = 83;
					refreshLevelNodes();
					europeUnlockPending = false;
					PlayerData.saveHighestSublevel(activity);
				}
				if (!europe && middleEastUnlockPending) {
					Progress.progress = 125;
					refreshLevelNodes();
					middleEastUnlockPending = false;
					PlayerData.saveHighestSublevel(activity);
				}
			}
		});

		node.setClickListener(new ClickListener() {

			@Override
			public void onClick(float arg0, float arg1) {
				showUnlockDialog(europe);

			}
		});
	}

	private void showUnlockDialog(final boolean europe) {
		// The flash overlay and the dialog are separate children of this screen, so both the OK
		// and Cancel handlers must remove both.
		ScreenFlash sf = new ScreenFlash();
		sf.start();
		addChild(sf);
		sf.setCenterPosition(427, 240);
		sf.setTopLayer(true);
		final Sprite menuBg = new Sprite(TextureManager.getTexture("win_lose_bg"));
		menuBg.setTouchEnabled(true);

		Sprite helpText = new Sprite();

		// Europe gets its own help text; any other region uses the all-levels text.
		menuBg.addChild(new Sprite(TextureManager.getTexture("map_lock")));
		menuBg.addChild(helpText);
		helpText.setCenterPosition(0, 80);
		if (europe) {
			helpText.setTexture(TextureManager.getTexture("unlock_europe"));

		} else {
			helpText.setTexture(TextureManager.getTexture("unlock_alllevels"));
		}

		Animator.getInstance().animateScale(menuBg, new int[] { 5, 2 },
				new float[] { 0.1f, 0.9f, 0.8f });

		Sprite okBtn = ButtonFactory
				.createButton(TextureManager.getTexture("dialog_btn_ok"), TextureManager
						.getTexture("dialog_btn_ok_pressed"), new ClickListener() {

					@Override
					public void onClick(float arg0, float arg1) {
						// start the unlock purchase

						AnalyticsEvents.logUnlockConfirm();

						// Only starts the purchase; the unlock is applied later by the locked
						// node's update listener once its pending flag is set.
						startPayment(europe);
						menuBg.removeSelf();
						sf.removeSelf();
					}
				});

		Sprite cancelBtn = ButtonFactory
				.createButton(TextureManager.getTexture("dialog_btn_cancle"),
						TextureManager
								.getTexture("dialog_btn_cancel_pressed"),
						new ClickListener() {

							@Override
							public void onClick(float arg0, float arg1) {
								// give up
								menuBg.removeSelf();
								sf.removeSelf();
							}
						});
		menuBg.addChild(okBtn);
		menuBg.addChild(cancelBtn);
		okBtn.setCenterPosition(125, -80);
		cancelBtn.setCenterPosition(-125, -80);
		addChild(menuBg);
		menuBg.setCenterPosition(427, 240);
	}

	/**
	 * Fills a PayInfo for one of two unlock offers: Europe with amount 3 and price 2, or the
	 * Middle East with amount 4 and price 4. In each format string, {0} receives the amount and
	 * {1} the price. The filled object is stored on GameActivity before MmPay.pay is called.
	 */
	private void startPayment(boolean europe) {
		PayInfo pay = new PayInfo();
		if (europe) {
			AnalyticsEvents.logEuropeUnlock();
			pay.amount = 3;
			pay.price = 2;
			pay.title = MessageFormat
					.format(GameActivity.instance
							.getString(R.string.unlock_europe_title),
							pay.amount);
			pay.description = MessageFormat.format(
					GameActivity.instance.getString(R.string.unlock_europe_desc),
					pay.amount, pay.price);
			pay.packageName = GameActivity.instance.getPackageName();
			pay.payType = 8;
			pay.payCode = "YOUR_MM_PAYCODE_1";
		} else {
			AnalyticsEvents.logMiddleEastUnlock();
			pay.amount = 4;
			pay.price = 4;
			pay.title = MessageFormat.format(GameActivity.instance
					.getString(R.string.unlock_middleeast_title), pay.amount);
			pay.description = MessageFormat
					.format(GameActivity.instance
							.getString(R.string.unlock_middleeast_desc),
							pay.amount, pay.price);
			pay.packageName = GameActivity.instance.getPackageName();
			pay.payType = 8;
			pay.payCode = "YOUR_MM_PAYCODE_2";
		}
		GameActivity.payment = pay;
		MmPay.pay(pay);
	}

	/**
	 * The US node is placed straight away as playable. Europe and Egypt are only created here;
	 * refreshLevelNodes then decides which form they take.
	 */
	private void initLevelNodes() {
		usLevelNode = createNode();
		usLevelNode.setTouchEnabled(true);
		usLevelNode.setSize(125, 125);

		placeLevelNode(usLevelNode, 0);

		europeLevelNode = createNode();
		europeLevelNode.setTouchEnabled(true);
		europeLevelNode.setSize(125, 125);

		egyptLevelNode = createNode();
		egyptLevelNode.setTouchEnabled(true);
		egyptLevelNode.setSize(125, 125);

		refreshLevelNodes();

	}

	/**
	 * Level nodes are rebuilt before badges are added, because buildLevelNode and buildUnlockNode
	 * remove all children, which would drop any badge added earlier.
	 */
	private void refreshLevelNodes() {
		if (isLevelUnlocked(2)) {
			placeLevelNode(egyptLevelNode, 2);

		} else {
			buildUnlockNode(egyptLevelNode, 516, 242, false);
		}

		if (isLevelUnlocked(1)) {
			placeLevelNode(europeLevelNode, 1);

		} else {
			buildUnlockNode(europeLevelNode, 399, 282, true);
		}

		// Scans four rows of extraRewardStages. A row whose column 3 is nonzero adds a badge to
		// the world named in column 0; values other than 0, 1 or 2 are ignored.
		for (int i = 0; i < 4; i++) {
			if (PlayerData.extraRewardStages[i][3] != 0) {
				if (PlayerData.extraRewardStages[i][0] == 0) {
					addRewardBadge(usLevelNode, 0);

				} else if (PlayerData.extraRewardStages[i][0] == 1) {
					addRewardBadge(europeLevelNode, 1);

				} else if (PlayerData.extraRewardStages[i][0] == 2) {
					addRewardBadge(egyptLevelNode, 2);
				}
			}
		}

	}

	/**
	 * A world is open once the current level reaches its index. With level 1, Europe (1) is
	 * playable while Egypt (2) stays locked.
	 */
	private boolean isLevelUnlocked(int i) {
		return Progress.getCurrentLevel() >= i;
	}

	/**
	 * Fixed screen positions for each world. Egypt's position matches its locked node at (516,
	 * 242), while Europe's differs from its locked node at (399, 282). Any other index builds
	 * nothing.
	 */
	private void placeLevelNode(Node node,
			int index) {
		switch (index) {
		case 0:
			buildLevelNode(node, 119, 261, index);
			break;
		case 1:
			buildLevelNode(node, 339, 282, index);
			break;
		case 2:
			buildLevelNode(node, 516, 242, index);
			break;
		}
	}

}
