/*
 * Root controller of the 2D layer. The constructor sets a touch area and listeners on the layer
 * root and initialises skill, upgrade, progress, player and gun data. It then creates the
 * ScreenManager and adds the daily task board and slot button as hidden overlays. The root's
 * update listener forwards each frame to the gameplay scene while one is started. startGame
 * creates, attaches and starts that scene, and endGame saves, restores menu music and tears it
 * down along with bullets and zombie data.
 */
package com.solbelor.gnz.realistic.main;

import android.content.Context;

import com.solbelor.glengine3d.framework.animation.Animator;
import com.solbelor.glengine3d.engine.event.UpdateListener;
import com.solbelor.glengine3d.engine.event.input.ClickListener;
import com.solbelor.glengine3d.engine.event.touch.TouchDownListener;
import com.solbelor.glengine3d.framework.event.input.TouchUpListener;
import com.solbelor.glengine3d.engine.layer.Layer;
import com.solbelor.glengine3d.engine.scene.node.Node;
import com.solbelor.glengine3d.engine.scene.node.sprite.Sprite;
import com.solbelor.glengine3d.engine.widget.ButtonFactory;
import com.solbelor.glengine3d.tracking.EventTracker;
import com.solbelor.gnz.realistic.bank.DailyTaskDialog;
import com.solbelor.gnz.realistic.bank.ScreenManager;
import com.solbelor.gnz.realistic.bank.SlotMachine;
import com.solbelor.gnz.realistic.popup.SkillManager;
import com.solbelor.gnz.realistic.effect.SmokeEffectManager;
import com.solbelor.gnz.realistic.guard.UpgradeManager;
import com.solbelor.gnz.realistic.map.GunData;
import com.solbelor.gnz.realistic.map.PlayerData;
import com.solbelor.gnz.realistic.map.Progress;
import com.solbelor.gnz.realistic.map.ZombieAnimations;
import com.solbelor.gnz.realistic.resource.SoundBank;
import com.solbelor.gnz.realistic.resource.TextureManager;
import com.solbelor.gnz.realistic.wave.WaveController;
import com.solbelor.gnz.realistic.weapon.BulletManager;
import com.solbelor.gnz.realistic.weapon2.WeaponRegistry;
import com.solbelor.gnz.realistic.zombie.ZombieManager;
import com.solbelor.gnz.zww.mm.GameActivity;

public class GameScene {
	private Context context;
	public static ScreenManager scene2d;
	public Sprite slotButton;
	public Node glScene;
	public Sprite taskBoard;
	public Sprite takeRewardButton;

	/**
	 * Fully qualified because the gameplay scene shares this class's simple name. It is null
	 * outside a match, set by startGame and cleared by endGame.
	 */
	public com.solbelor.gnz.realistic.gameplay.GameScene currentGame = null;

	public GameScene(Layer layer,
			Context context) {
		this.context = context;
		this.glScene = layer.getRoot();

		this.glScene.setVisible(true);
		// The touch area spans 0 to 1000 on both axes. The listeners set below have empty bodies.
		this.glScene.setTouchArea(0F, 0F, 1000.0F, 1000.0F);
		this.glScene.setTouchDownListener(new TouchDownListener() {
			@Override
			public void onTouchDown(float x,
					float y) {
			}
		});
		this.glScene.setTouchUpListener(new TouchUpListener() {
			@Override
			public void onTouchUp(float x,
					float y) {
			}
		});
		SkillManager.init(context);
		// Creates the upgrade objects and tick node that the gameplay scene's guard setup relies
		// on.
		UpgradeManager.init();
		Progress.initProgress();
		PlayerData.loadAll(context);
		GunData.loadGunModels();
		// scene2d must be assigned before initTaskBoard and initSlotButton, since both add
		// overlays through it.
		scene2d = new ScreenManager(this.glScene,
				(GameActivity) context);
		initTaskBoard();
		initSlotButton();
		glScene.setUpdateListener(new UpdateListener() {
			@Override
			public void onUpdate() {
				// Frames reach the gameplay scene only while currentGame is non-null and reports
				// started, so it is skipped before startGame and after endGame.
				if ((currentGame != null) && (currentGame.isStarted()))
					currentGame.onFrame();
			}
		});
	}

	private void initTaskBoard() {
		this.taskBoard = new Sprite(TextureManager.getTexture("daily_task_board"));
		this.taskBoard
				.setClickListener(new ClickListener() {
					@Override
					public void onClick(
					float x, float y) {
						SoundBank.click.play();
						// A completed task hides the daily task board; otherwise clicking shows it.
						if (DailyTaskDialog.taskCompleted)
							scene2d.hideDailyTask();
						else
							scene2d.showDailyTask();
					}
				});
		// This button only plays the click sound.
		Sprite checkButton = ButtonFactory.create(TextureManager.getTexture("check"),
				TextureManager.getTexture("check_pressed"),
				new ClickListener() {
					@Override
					public void onClick(
					float x, float y) {
						SoundBank.click.play();
					}
				});
		this.takeRewardButton = new Sprite(TextureManager.getTexture("take_reward"));
		this.taskBoard.addChild(this.takeRewardButton);
		this.taskBoard.addChild(checkButton);
		// Offsets are relative to the board, which owns both buttons as children.
		this.takeRewardButton.translate(60F, 90F);
		checkButton.translate(0F, -30F);
		// The board is added as an overlay before it is positioned and hidden.
		scene2d.addOverlay(this.taskBoard);
		this.taskBoard.alignCenter();
		// Placed after alignCenter: the board's left edge ends up 2 in from the screen's, its centre at
		// y 191.
		this.taskBoard.moveTo(2F + this.taskBoard.getWidth() / 2, 191F);
		this.taskBoard.setVisible(false);
		this.taskBoard.setAlwaysUpdate(true);
		// Pulse the reward button while rewards are waiting to be taken.
		this.taskBoard.setUpdateListener(new UpdateListener() {
			@Override
			public void onUpdate() {
				// Each frame with at least one reward waiting starts a scale animation of 1.0,
				// 1.1, 1.0 with two segments of 500. With no rewards, the button is hidden.
				if (PlayerData.takeRewardCount > 0) {
					takeRewardButton.setVisible(true);
					Animator.getInstance().animateScale(takeRewardButton,
							new int[] { 500, 500 }, new float[] { 1.0F, 1.1F,
									1.0F });
				} else {
					takeRewardButton.setVisible(false);
				}
			}
		});
	}

	private void initSlotButton() {
		this.slotButton = ButtonFactory.create(
				TextureManager.getTexture("slot_button"),
				TextureManager.getTexture("slot_button_pressed"),
				new ClickListener() {
					@Override
					public void onClick(
					float x, float y) {
						// The click sound plays on both paths. Outside debug mode the slot machine
						// is shown; in debug mode it is hidden.
						if (!SlotMachine.debugMode) {
							SoundBank.click.play();
							scene2d.showSlotMachine();
							return;
						}
						SoundBank.click.play();
						scene2d.hideSlotMachine();
					}
				});
		this.slotButton.alignCenter();
		// After alignCenter, the centre is placed at half the width, so the left edge sits at x 0
		// and the centre at y 80.
		this.slotButton.moveTo(this.slotButton.getWidth() / 2, 80F);
		this.slotButton.setVisible(false);
		scene2d.addOverlay(this.slotButton);
	}

	public void startGame(int stepIndex) {
		// Player data is saved before anything loads.
		PlayerData.saveAll(context);
		EventTracker.track("startGame");
		WaveController.stepIndex = stepIndex;
		int worldIndex = WaveController.worldIndex;
		// The world's zombie animations and the weapon, zombie and smoke managers are set up
		// before the gameplay scene exists. The scene is then added under glScene, started, and
		// announced to scene2d. Layer.menuActive is cleared last.
		ZombieAnimations.loadZombies(worldIndex);
		WeaponRegistry.init();
		ZombieManager.init(worldIndex);
		SmokeEffectManager.init();
		this.currentGame = new com.solbelor.gnz.realistic.gameplay.GameScene();
		this.glScene.addChild(this.currentGame);
		this.currentGame.startGame();
		scene2d.onGameStarted();
		Layer.menuActive = false;
	}

	public void endGame() {
		// Reverses startGame. currentGame must be non-null here, because destroy is called on it
		// directly.
		PlayerData.saveAll(context);
		SoundBank.musicGaming.stop();
		SoundBank.musicBoss.stop();
		SoundBank.musicMenu.playLoop();
		EventTracker.track("endGame");
		scene2d.setVisible(true);
		this.currentGame.destroy();
		// Nulling currentGame stops the frame listener from forwarding. Bullets, the world's
		// zombie animations and the zombie pools are released after the scene is destroyed.
		this.currentGame = null;
		BulletManager.release();
		ZombieAnimations.unloadZombies(WaveController.worldIndex);
		ZombieManager.releasePools();
	}
}
