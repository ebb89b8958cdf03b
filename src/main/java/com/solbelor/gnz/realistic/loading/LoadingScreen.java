/*
 * Builds a single loading screen sprite with a world-specific background, a tip picture with its
 * title, and a progress bar that gives way to a pulsing continue hint when loading completes. show
 * picks the tip from the current WaveController world, level and step: first by an exact match in
 * tipRules, then by scanning that step's drop table, then at random. It then attaches the screen
 * and resets progress to 0. setProgress and hide do nothing until an instance exists.
 */
package com.solbelor.gnz.realistic.loading;

import com.solbelor.glengine3d.math.MathUtil;
import com.solbelor.glengine3d.engine.scene.node.sprite.Sprite;
import com.solbelor.gnz.realistic.effect.PulseEffect;
import com.solbelor.gnz.realistic.main.GameLauncher;
import com.solbelor.gnz.realistic.map.PlayerData;
import com.solbelor.gnz.realistic.map.Progress;
import com.solbelor.gnz.realistic.resource.TextureManager;
import com.solbelor.gnz.realistic.wave.WaveController;

public class LoadingScreen extends Sprite {

	// 0 coins; 1 fat; 2 dog; 3 upgrade; 4 sniper; 5 rage; 6despair;
	// 7doctor 8reward 9 giftbag
	private static String[][] tipTable = { { "tips_coins", "tips_title_coins" },
			{ "tips_fat", "tips_title_fat" },
			{ "tips_dog", "tips_title_dog" },
			{ "tips_upgrade_skill", "tips_title_upgrade_skill" },
			{ "tips_sniper", "tips_title_sniper" },
			{ "tips_rege", "tips_title_rage" },
			{ "tips_despair", "tips_title_despair" },
			{ "tips_doctor", "tips_title_doctor" },
			{ "tips_reward", "tips_title_reward" },
			{ "tips_giftbag", "tips_title_giftbag" } };

	// world, level, step
	private static int[][] tipRules = {
			{ 0, 0, 2 }, { 0, 1, 1 }, { 0, 1, 2 },

			{ 0, 5, 4 }, { 0, 2, 5 },

			{ 0, 3, 0 }, { 0, 4, 2 } };

	public LoadingScreen() {
		// Field initializers have already built the child sprites before this body runs, so they
		// can be wired together here.
		super(TextureManager.getTexture("loading_bg_us"));

		loadingFrame.addChild(loadingBar);

		winLoseBackground.addChild(updateGirlImage);

		winLoseBackground.setAlpha(0.85f);
		updateGirlImage.move(230, -22);

		winLoseBackground.addChild(tipImage);
		tipImage.move(-100, 0);

		addChild(winLoseBackground);
		addChild(loadingFrame);

		winLoseBackground.move(0, 24);
		loadingFrame.move(0, -220);

		setTouchable(true);

		continueHint = new Sprite(
				TextureManager.getTexture("touch_to_continue"));
		addChild(continueHint);
		continueHint.move(0, -220);
		new PulseEffect(continueHint, 0.1f, 1.0f, 0.1f);

		tipTitle = new Sprite(
				TextureManager.getTexture("tips_title_coins"));
		addChild(tipTitle);
		tipTitle.move(-9, -177);

	}

	/**
	 * Only worlds 0, 1 and 2 change the background; any other world keeps the current
	 * texture.
	 */
	public void updateBackground() {
		if (PlayerData.selectedWorld == 0) {
			setTexture(TextureManager.getTexture("loading_bg_us"));
		} else if (PlayerData.selectedWorld == 1) {
			setTexture(TextureManager.getTexture("loading_bg_eur"));
		} else if (PlayerData.selectedWorld == 2) {
			setTexture(TextureManager.getTexture("loading_bg_egy"));
		}
	}

	private Sprite continueHint;
	private Sprite tipImage = new Sprite(
			TextureManager.getTexture("tips_coins"));
	private Sprite tipTitle;

	private Sprite loadingFrame = new Sprite(
			TextureManager.getTexture("loading_frame_new"));

	private Sprite winLoseBackground = new Sprite(
			TextureManager.getTexture("win_lose_bg"));
	private Sprite updateGirlImage = new Sprite(
			TextureManager.getTexture("update_girl"));

	private Sprite loadingBar = new Sprite(
			TextureManager.getTexture("loading_bar_new"));

	/**
	 * tipIndex selects a tipTable row whose first entry names the picture and second the title; an
	 * index outside 0 to 9 throws ArrayIndexOutOfBoundsException.
	 */
	public void showTip(int tipIndex) {
		tipImage.setTexture(TextureManager.getTexture(tipTable[tipIndex][0]));
		tipTitle.setTexture(TextureManager.getTexture(tipTable[tipIndex][1]));
	}

	public void updateProgress(float totalProgress) {
		// Only an exact value of 1 shows the continue hint; any other value keeps the frame and
		// bar visible.
		if (totalProgress == 1) {

			continueHint.setVisible(true);
			loadingFrame.setVisible(false);

		} else {
			continueHint.setVisible(false);
			loadingFrame.setVisible(true);
		}
		// The clip width leads progress by 0.1, so at 0 a sliver of the bar already shows and at
		// 0.5 the clip reaches 0.6.
		loadingBar.setClipRect(0, 0, 0.1f + totalProgress, 1);
	}

	private static LoadingScreen instance;

	/**
	 * Builds the screen lazily on first request; show does the same, so either may be the one that
	 * creates it.
	 */
	public static LoadingScreen getInstance() {
		if (instance == null) {
			instance = new LoadingScreen();
		}
		return instance;
	}

	public static void show() {
		if (instance == null) {
			instance = new LoadingScreen();
		}
		instance.updateBackground();
		int tipIndex = -1;
		// For world 0, level 1, step 1 the second rule matches at row 1, so tipIndex becomes 2 and
		// tips_dog is shown.
		for (int i = 0; i < tipRules.length; i++) {
			if (tipRules[i][0] == WaveController.worldIndex
					&& tipRules[i][1] == WaveController.levelIndex
					&& tipRules[i][2] == WaveController.stepIndex) {
				// a matching rule selects the tip that follows its row index
				tipIndex = i + 1;
				break;
			}
		}

		if (tipIndex == -1) {
			tipIndex = findTipIndex(WaveController.worldIndex,
					WaveController.levelIndex, WaveController.stepIndex);
		}

		instance.showTip(tipIndex);

		GameLauncher.layer.attach(instance);
		instance.moveTo(427, 240);
		// Each show starts with an empty bar and the continue hint hidden.
		setProgress(0);
	}

	public static int findTipIndex(int worldIndex, int levelIndex, int stepIndex) {
		// The drop table is read as pairs and only the first value of each pair is checked; the
		// first pair whose first value is 95, 96 or 97 returns tip 2, 1 or 7, and an odd trailing
		// value is skipped.
		int[] dropTable = Progress.dropTables[worldIndex][levelIndex][stepIndex];
		for (int i = 0; i < dropTable.length / 2; i++) {
			if (dropTable[ i
					* 2] == 95) {
				return 2;
			}

			if (dropTable[ i
					* 2] == 96) {
				return 1;
			}

			if (dropTable[ i
					* 2] == 97) {
				return 7;
			}
		}

		// No pair matched, so a tip index is drawn with MathUtil.randomInt between 0 and
		// tipTable.length.
		return MathUtil.randomInt(0,
				tipTable.length);
	}

	public static void hide() {
		if (instance != null) {
			instance.removeSelf();
		}
	}

	public static void setProgress(float progress) {
		if (instance != null) {
			instance.updateProgress(progress);
		}
	}
}
