/*
 * Shows a panel of three daily tasks whose progress lives in static PlayerData fields. Each row
 * polls its counter every frame and turns into a claim button when the counter equals the row's
 * goal. Claiming pays diamonds or coins and sets the counter to -1, which later frames show as a
 * finished sign. resetIfNewDay compares today's date with the stored year, month and day; when
 * today is later, it zeroes every counter and randomly picks the second row's task. The second
 * row's textures and goal depend on PlayerData.item2Task, so that value should be set before a
 * dialog is built.
 */
package com.solbelor.gnz.realistic.bank;

import com.solbelor.glengine3d.engine.event.UpdateListener;
import com.solbelor.glengine3d.engine.event.input.ClickListener;
import com.solbelor.glengine3d.engine.event.touch.TouchDownListener;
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
import com.solbelor.util.prefs.PrefStore;

import java.util.Date;
import java.util.Random;

public class DailyTaskDialog extends Sprite {
	/**
	 * Reward per row index: rows 0 and 1 pay 2 diamonds each and row 2 pays 6000 coins. The same
	 * numbers are shown as each row's reward label.
	 */
	public static final int[] REWARD_AMOUNTS = new int[] { 2, 2, 6000 };
	private static Random random = new Random();
	public static boolean rewardClaimed = false;
	public static boolean taskCompleted = false;
	/**
	 * resetIfNewDay sets this flag and clears it again before returning, so it is only true during
	 * that call.
	 */
	public static boolean dayChanged = false;

	private GameActivity activity;
	private DailyTaskItem firstItem;// daily zombies
	private DailyTaskItem secondItem;// daily doctor, dog or fat
	private DailyTaskItem thirdItem;// daily free diamond

	public DailyTaskDialog(GameActivity activity) {
		super(TextureManager.getTexture("daily_task_bg"));
		this.activity = activity;

		buildLayout();
		initListeners();
	}

	private void buildLayout() {
		this.firstItem = new DailyTaskItem(0);
		this.secondItem = new DailyTaskItem(1);
		this.thirdItem = new DailyTaskItem(2);

		addChild(this.firstItem.root);
		addChild(this.secondItem.root);
		addChild(this.thirdItem.root);

		// The rows are stacked top to bottom in index order, about 101 to 102 units apart.
		this.firstItem.root.translate(-7, 61);
		this.secondItem.root.translate(-7, -40);
		this.thirdItem.root.translate(-7, -142);

		// The close button stops the menu music, plays a click and asks the 2D scene to hide this
		// dialog.
		Sprite closeButton = ButtonFactory.createButton(TextureManager.getTexture("close"), TextureManager.getTexture("close_press"), new ClickListener() {
			public void onClick(float x, float y) {
				SoundBank.musicMenu.stop();
				SoundBank.click.play();
				GameLauncher.gameScene.scene2d.hideDailyTask();
			}
		});
		this.addChild(closeButton);
		closeButton.translate(198, 165);

		// The dialog is created at 1000,1000; moving it to where it is displayed is left to its
		// caller.
		this.moveTo(1000, 1000);
		setTouchEnabled(true);
	}

	private void initListeners() {
		this.setUpdateListener(new UpdateListener() {
			@Override
			public void onUpdate() {
			}
		});
	}

	/**
	 * Rebuilds the rows by running buildLayout again, which creates three fresh DailyTaskItem
	 * rows.
	 */
	public void refresh() {
		buildLayout();
	}

	/**
	 * One task row. The constructor builds the sprites for its type, and bindTaskCheck then keeps
	 * them in step with PlayerData on every frame.
	 */
	public class DailyTaskItem {
		public Sprite root = new Sprite();
		// task description
		private Sprite descriptionSprite;

		// task title
		private Sprite titleSprite;

		// progress bar
		private Sprite progressBar = new Sprite(TextureManager.getTexture("progress"));
		private Sprite takeRewardButton = new Sprite(TextureManager.getTexture("btn_take_reward"));
		private Sprite finishedSign = new Sprite(TextureManager.getTexture("task_finish"));
		private Sprite rewardIcon;
		private Sprite coinsIcon;

		// task goal
		private TextSprite goalText = SpriteUtil.createGoldenNumber();
		// current progress, e.g. 2/3
		private TextSprite progressText = SpriteUtil.createGoldenNumber();
		// reward amount
		private TextSprite rewardLabel = SpriteUtil.createGoldenNumber();

		// task type: 0- daily zombies, 1- daily doctor, dog or fat, 2- free diamond
		private int type;

		/**
		 * The goal labels set here (1500, 40, 100, 50) repeat the hard-coded goals in
		 * bindTaskCheck, so a change to a goal must be made in both places.
		 */
		public DailyTaskItem(int type) {
			random = new Random();

			root.addChild(progressBar);
			root.addChild(takeRewardButton);
			root.addChild(finishedSign);
			root.addChild(goalText);
			root.addChild(progressText);
			root.addChild(rewardLabel);

			progressBar.translate(165, 20);
			takeRewardButton.translate(165, 20);
			takeRewardButton.setVisible(false);
			finishedSign.translate(165, 20);
			finishedSign.setVisible(false);

			goalText.setScale(0.6f);
			progressText.setScale(0.6f);
			rewardLabel.setScale(0.7f);

			this.type = type;

			// For example, type 2 shows "6000".
			this.rewardLabel.setText(REWARD_AMOUNTS[this.type] + "");
			switch (this.type) {
			case 0:
				this.rewardIcon = new Sprite(TextureManager.getTexture("reword_diamond"));
				descriptionSprite = new Sprite(TextureManager.getTexture("des_kill_zombies"));
				titleSprite = new Sprite(TextureManager.getTexture("title_kill_zombies"));
				this.goalText.setText("1500");

				this.root.addChild(this.rewardIcon);
				this.rewardIcon.translate(155, 57);
				this.rewardLabel.translate(175, 54);
				this.goalText.setLeftBottom(-178, 5);
				this.progressText.translate(122, 20);

				this.goalText.setScale(0.4f);
				break;

			case 1:
				this.rewardIcon = new Sprite(TextureManager.getTexture("reword_diamond"));

				// Each of these ifs tests item2Task against one task name and, when it matches,
				// sets that task's textures and goal label.
				if (PlayerData.item2Task.equals("KILL_DOCTOR_TASK")) {
					descriptionSprite = new Sprite(TextureManager.getTexture("des_kill_doctor"));
					titleSprite = new Sprite(TextureManager.getTexture("title_kill_doctor"));
					this.goalText.setText("40");
				}

				if (PlayerData.item2Task.equals("KILL_DOG_TASK")) {
					descriptionSprite = new Sprite(TextureManager.getTexture("des_kill_dog"));
					titleSprite = new Sprite(TextureManager.getTexture("title_kill_dog"));
					this.goalText.setText("100");
				}

				if (PlayerData.item2Task.equals("KILL_FAT_TASK")) {
					descriptionSprite = new Sprite(TextureManager.getTexture("des_kill_fat"));
					titleSprite = new Sprite(TextureManager.getTexture("title_kill_fat"));
					this.goalText.setText("50");
				}

				this.root.addChild(this.rewardIcon);
				this.rewardIcon.translate(155, 57);
				this.rewardLabel.translate(175, 54);
				this.goalText.setLeftBottom(-175, 5);
				this.progressText.translate(142, 20);
				break;

			case 2:
				this.coinsIcon = new Sprite(TextureManager.getTexture("reword_coins"));
				descriptionSprite = new Sprite(TextureManager.getTexture("des_free_diamond"));
				titleSprite = new Sprite(TextureManager.getTexture("title_kill_free_diamond"));

				this.root.addChild(this.coinsIcon);
				this.coinsIcon.translate(140, 57);
				// This row's goal is a single action (goal 1 in bindTaskCheck), so no goal text is
				// shown, and it pays coins instead of diamonds.
				this.goalText.setVisible(false);
				this.rewardLabel.translate(135, 54);
				this.progressText.translate(142, 20);

				// Tapping this row's progress bar stores a preference flag, logs an analytics
				// event and opens the offwall screen.
				progressBar.setClickListener(new ClickListener() {
					@Override
					public void onClick(float x, float y) {
						PrefStore.putBoolean(activity, "isDailyTaskOffwall", true);
						AnalyticsEvents.clickFreeCoins("dailytask");
						GameLauncher.gameScene.scene2d.showOffwall();
					}
				});
				break;
			}
			this.root.addChild(descriptionSprite);
			this.root.addChild(titleSprite);
			this.descriptionSprite.setLeftBottom(-218, -5);
			this.titleSprite.setLeftBottom(-218, 50);
			this.root.setTouchEnabled(true);

			bindTaskCheck();
		}

		/**
		 * On every frame, reads the counter that matches this row's type, updates the row, then
		 * refreshes the claim button's listeners.
		 */
		private void bindTaskCheck() {
			this.root.setUpdateListener(new UpdateListener() {
				@Override
				public void onUpdate() {
					switch (type) {
					case 0:
						updateProgress(PlayerData.killZombies, 1500, type);
						break;

					case 1:
						if (PlayerData.item2Task.equals("KILL_DOCTOR_TASK")) {
							updateProgress(PlayerData.killDoctors, 40, type);
						}

						if (PlayerData.item2Task.equals("KILL_DOG_TASK")) {
							updateProgress(PlayerData.killDogs, 100, type);
						}

						if (PlayerData.item2Task.equals("KILL_FAT_TASK")) {
							updateProgress(PlayerData.killFat, 50, type);
						}
						break;

					case 2:
						updateProgress(PlayerData.offwallTaskProgress, 1, type);
						break;
					}
					bindRewardButton();
				}
			});
		}

		/**
		 * A counter equal to the goal swaps the bar for the claim button, and -1 (set when the
		 * reward is claimed) shows the finished sign. Any value up to the goal updates the text.
		 * Example: killDogs 37 with goal 100 shows "37/100". At 100 the button appears and the
		 * text is hidden. After claiming, -1 shows the sign, and "-1/100" is written but stays
		 * hidden.
		 */
		private void updateProgress(int currentScore, int goal, int taskType) {
			if (currentScore == goal) {
				progressBar.setVisible(false);
				takeRewardButton.setVisible(true);
				progressText.setVisible(false);
			}
			if (currentScore == -1) {
				finishedSign.setVisible(true);
				progressText.setVisible(false);
			}
			if (currentScore <= goal) {
				progressText.setText(currentScore + "/" + goal);
			}
		}

		/**
		 * Runs every frame while the claim button is visible, so the listeners are set again each
		 * frame. A click hides the button, pays the reward and sets the counter to -1. That -1 no
		 * longer equals the goal, so the button stays hidden from then on.
		 */
		private void bindRewardButton() {
			if (takeRewardButton.isVisible()) {
				takeRewardButton.setTouchDownListener(new TouchDownListener() {
					@Override
					public void onTouchDown(float x, float y) {
						takeRewardButton.setTexture(TextureManager.getTexture("btn_take_reward"));
					}
				});

				takeRewardButton.setUpdateListener(new UpdateListener() {
					@Override
					public void onUpdate() {
						takeRewardButton.setTexture(TextureManager.getTexture("btn_take_reward"));
					}
				});

				takeRewardButton.setClickListener(new ClickListener() {
					@Override
					public void onClick(float x, float y) {
						takeRewardButton.setVisible(false);

						// takeRewardCount is reset to 0 on a new day.
						PlayerData.takeRewardCount -= 1;
						switch (type) {
						case 0:
							PlayerData.diamondCounter.add(REWARD_AMOUNTS[type]);
							PlayerData.killZombies = -1;
							break;

						case 1:
							PlayerData.diamondCounter.add(REWARD_AMOUNTS[type]);
							if (PlayerData.item2Task.equals("KILL_DOCTOR_TASK")) {
								PlayerData.killDoctors = -1;
							}

							if (PlayerData.item2Task.equals("KILL_DOG_TASK")) {
								PlayerData.killDogs = -1;
							}

							if (PlayerData.item2Task.equals("KILL_FAT_TASK")) {
								PlayerData.killFat = -1;
							}
							break;

						case 2:
							PlayerData.coinCounter.add(REWARD_AMOUNTS[type]);
							PlayerData.offwallTaskProgress = -1;
							break;
						}
					}
				});

			}
		}
	}

	/**
	 * Compares year, then month, then day against the stored date. Only a strictly later date
	 * stores today and resets the tasks. An equal or earlier date, such as a clock set back,
	 * changes nothing.
	 */
	public static void resetIfNewDay() {
		// If it is a new day, reset the daily tasks.
		Date date = new Date(System.currentTimeMillis());
		if (date.getYear() > PlayerData.preYear) {
			PlayerData.preYear = date.getYear();
			PlayerData.preMonth = date.getMonth();
			PlayerData.preDate = date.getDate();
			dayChanged = true;
		} else if (date.getYear() == PlayerData.preYear) {
			if (date.getMonth() > PlayerData.preMonth) {
				PlayerData.preMonth = date.getMonth();
				PlayerData.preDate = date.getDate();
				dayChanged = true;
			} else if (date.getMonth() == PlayerData.preMonth) {
				if (date.getDate() > PlayerData.preDate) {
					PlayerData.preDate = date.getDate();
					dayChanged = true;
				}
			}
		}

		if (dayChanged) {
			/* Reset Everything**/
			PlayerData.killDoctors = 0;
			PlayerData.killDogs = 0;
			PlayerData.killFat = 0;
			PlayerData.killZombies = 0;

			PlayerData.offwallTaskProgress = 0;
			PlayerData.takeRewardCount = 0;

			PlayerData.dailyItem1Finished = false;
			PlayerData.dailyItem2Finished = false;
			PlayerData.dailyItem3Finished = false;

			// nextInt(100) returns 0 to 99. Values 0 to 32 (33 values) pick doctor, 33 to 65 (33
			// values) pick dog, and 66 to 99 (34 values) pick fat.
			int ran = random.nextInt(100);
			if (ran < 33) {
				PlayerData.item2Task = "KILL_DOCTOR_TASK";
			} else if (ran < 66) {
				PlayerData.item2Task = "KILL_DOG_TASK";
			} else {
				PlayerData.item2Task = "KILL_FAT_TASK";
			}

			dayChanged = false;
		}
	}
}
