/*
 * Builds and runs the results panel shown after a battle. It holds a title, a mascot image, four
 * stat rows (kills, wall percentage, gold, diamonds), a rank badge with a light behind it, a
 * spinning circle and next and restart buttons. refreshResults is the entry point: it fills the
 * stats from shared game state, credits coins and diamonds, records the rank, moves progress
 * forward when the cleared stage is the frontier, saves, and then starts a chained reveal
 * animation that ends by showing the buttons. Each button shows a guard overlay and reloads
 * textures; once loading finishes it switches scene and resets the battle.
 */
package com.solbelor.gnz.realistic.bank;

import com.solbelor.glengine3d.framework.animation.AnimationListener;
import com.solbelor.glengine3d.framework.animation.Animator;
import com.solbelor.glengine3d.engine.event.UpdateListener;
import com.solbelor.glengine3d.engine.event.input.ClickListener;
import com.solbelor.glengine3d.engine.scene.node.Node;
import com.solbelor.glengine3d.framework.event.touch.TouchInterceptor;
import com.solbelor.glengine3d.engine.scene.node.sprite.Sprite;
import com.solbelor.glengine3d.engine.scene.node.text.TextSprite;
import com.solbelor.glengine3d.engine.widget.ButtonFactory;
import com.solbelor.gnz.realistic.main.GameLauncher;
import com.solbelor.gnz.realistic.loading.GuardAlert;
import com.solbelor.gnz.realistic.map.GameConfig;
import com.solbelor.gnz.realistic.map.PlayerData;
import com.solbelor.gnz.realistic.map.Progress;
import com.solbelor.gnz.realistic.resource.SoundBank;
import com.solbelor.gnz.realistic.resource.TextureManager;
import com.solbelor.gnz.realistic.screens.SpriteUtil;
import com.solbelor.gnz.realistic.stats.AnalyticsEvents;
import com.solbelor.gnz.realistic.wave.StageManager;
import com.solbelor.gnz.realistic.wave.WaveController;
import com.solbelor.gnz.zww.mm.GameActivity;
import com.solbelor.util.StringUtil;

/**
 * All children are built in the constructor, so every Sprite field is non-null once construction
 * returns; the texts hold placeholder values until refreshResults runs.
 */
public class WinLoseScreen extends Sprite
{
	
	/**
	 * Glow behind the rank badge; updateRank swaps its texture and it is the third item revealed.
	 */
	private Sprite rankLight;
	private Sprite rankIcon;

	private Sprite killIcon;
	private Sprite wallIcon;
	private Sprite goldIcon;
	private Sprite diamondIcon;

	private TextSprite killText;
	private TextSprite wallText;
	private TextSprite goldText;
	private TextSprite diamondText;

	/**
	 * Appears when the rank badge finishes landing; its update listener turns it by 5 on every
	 * update call.
	 */
	private Sprite circle;

	private Sprite nextButton;
	private Sprite restartButton;
	/**
	 * Passed to PlayerData when saving and when the rank is written.
	 */
	private GameActivity activity;
	/** The node at the screen's origin that holds this screen; the jolt moves it about (0,0). */
	public Node contentNode;

	/**
	 * The init calls only create and place children. initButtons must run here because
	 * startAnimations hides both buttons and would fail on null fields.
	 */
	public WinLoseScreen(GameActivity activity)
	{
		super(TextureManager.getTexture("win_lose_bg"));
		this.activity = activity;
		initTitle();
		initMonkey();
		initCircle();
		initStats();
		initButtons();

		this.setTouchEnabled(true);
		// Swallow every touch so nothing behind the screen reacts
		setTouchInterceptor(new TouchInterceptor() {
			
			@Override
			public boolean intercept()
			{
				return true;
			}
		});
	}

	/**
	 * The circle is hidden at first and only the reveal chain makes it visible.
	 */
	public void initCircle()
	{
		circle = new Sprite(TextureManager.getTexture("circle"));
		addChild(circle);
		circle.setVisible(false);
		circle.setUpdateListener(new UpdateListener() {

			@Override
			public void onUpdate()
			{
				circle.rotate(5);
			}
		});
	}

	/**
	 * Called from each button's load callback after the new screen has been requested.
	 */
	public void resetBattle()
	{
		GameLauncher.gameScene.scene2d.resetBattle();
	}

	private void initTitle()
	{
		Sprite title = new Sprite(TextureManager.getTexture("win_title"));
		addChild(title);

		title.moveTo( -90, 170);

	}

	private void initMonkey()
	{
		Sprite monkey = new Sprite(TextureManager.getTexture("win_monkey"));
		addChild(monkey);

		monkey.setScale( 0.8f);

		monkey.moveTo( 220, -10);

	}

	/**
	 * Each number text is a child of its icon, so placing the icon at x -270 carries its text,
	 * which sits 40 to the right. The gold and diamond texts start hidden because the chain
	 * reveals them later.
	 */
	private void initStats()
	{
		rankLight = new Sprite(TextureManager.getTexture("rank_light_c"));
		addChild(rankLight);
		rankLight.moveTo( 0, 20);
		rankLight.setUpdateListener(new UpdateListener() {

			@Override
			public void onUpdate()
			{
			}
		});

		rankIcon = new Sprite(TextureManager.getTexture("rank_f"));
		addChild(rankIcon);
		rankIcon.moveTo( 0, 20);
		rankIcon.setVisible(false);

		killIcon = new Sprite(TextureManager.getTexture("win_icon_kill"));
		killText = SpriteUtil.createSsNumber();
		killText.setText("0");
		killIcon.addChild(killText);
		addChild(killIcon);

		killIcon.moveTo( -270, 110);
		killText.moveTo( 40, 0);

		wallIcon = new Sprite(TextureManager.getTexture("ss_icon_wall"));
		wallText = SpriteUtil.createSsNumber();
		wallText.setText("0%");
		wallIcon.addChild(wallText);
		addChild(wallIcon);

		wallIcon.moveTo( -270, 60);
		wallText.moveTo( 40, 0);

		goldIcon = new Sprite(TextureManager.getTexture("small_gold"));
		goldText = SpriteUtil.createSsNumber();
		goldText.setText("0");
		goldText.setVisible(false);
		goldIcon.addChild(goldText);
		addChild(goldIcon);

		goldIcon.moveTo( -270, 10);
		goldText.moveTo( 40, 0);

		diamondIcon = new Sprite(TextureManager.getTexture("diamond"));
		diamondText = SpriteUtil.createSsNumber();
		diamondText.setText("0");
		diamondText.setVisible(false);
		diamondIcon.addChild(diamondText);
		addChild(diamondIcon);

		diamondIcon.moveTo( -270, -40);
		diamondText.moveTo( 40, 0);

	}

	/**
	 * Hides everything the chain reveals and then starts it. Each step sets, as the end listener
	 * of the node it just animated, the code for the next step. The order is kills, wall, rank
	 * light, rank badge, then gold, circle, badge pulse and jolt together, then diamonds, then
	 * buttons. In every animateScale call the int array has one entry fewer than the float array.
	 */
	private void startAnimations()
	{
		rankLight.setVisible(false);
		rankIcon.setVisible(false);
		wallText.setVisible(false);
		goldText.setVisible(false);
		diamondText.setVisible(false);
		circle.setVisible(false);
		nextButton.setVisible(false);
		restartButton.setVisible(false);

		// killText is not hidden first; it is always the first node animated, and the listener set
		// next carries the chain on.
		Animator.getInstance().animateScale(killText, new int[] {
				8, 4
		}, new float[] {
				0.5f, 1.5f, 1.0f
		});
		killText.setAnimationListener(new AnimationListener() {

			@Override
			public void onAnimationEnd()
			{
				wallText.setVisible(true);
				Animator.getInstance().animateScale(wallText, new int[] {
						8, 4
				}, new float[] {
						0.5f, 1.5f, 1.0f
				});

				wallText.setAnimationListener(new AnimationListener() {

					@Override
					public void onAnimationEnd()
					{
						SoundBank.rollPage.play();
						rankLight.setVisible(true);
						Animator.getInstance().animateScale(rankLight, new int[] {
								4, 2
						}, new float[] {
								0.5f, 1.2f, 1.0f
						});
						rankLight.setAnimationListener(new AnimationListener() {

							@Override
							public void onAnimationEnd()
							{
								rankIcon.setVisible(true);
								Animator.getInstance().animateScale(rankIcon, new int[] {
										5
								}, new float[] {
										4.0f, 1.0f
								});
								rankIcon.setAnimationListener(new AnimationListener() {

									@Override
									public void onAnimationEnd()
									{
										SoundBank.rollPage.play();
										goldText.setVisible(true);
										circle.setVisible(true);

										Animator.getInstance().animateScale(rankIcon, new int[] {
												1, 1
										}, new float[] {
												1.0f, 0.6f, 1.0f
										});
										// The six values form three x,y points, (0,0), (0,-2),
										// (0,0), so the node dips 2 down and comes back.
										// contentNode must be set before the chain reaches this
										// step.
										Animator.getInstance().animateMove(contentNode, new int[] {
												2, 2
										}, new float[] {
												0, 0, 0, -2, 0, 0
										});
										Animator.getInstance().animateScale(goldText, new int[] {
												8, 4
										}, new float[] {
												0.5f, 1.5f, 1.0f
										});
										goldText.setAnimationListener(new AnimationListener() {

											@Override
											public void onAnimationEnd()
											{
												SoundBank.rollPage.play();
												diamondText.setVisible(true);
												Animator.getInstance().animateScale(diamondText, new int[] {
														8, 4
												}, new float[] {
														0.5f, 1.5f, 1.0f
												});

												diamondText.setAnimationListener(new AnimationListener() {

													@Override
													public void onAnimationEnd()
													{
														// The buttons appear only at the end, so neither can
														// be clicked before the rewards have been shown.
														nextButton.setVisible(true);
														restartButton.setVisible(true);
													}
												});
											}
										});
									}
								});
							}
						});
					}
				});
			}
		});
	}

	private void initButtons()
	{
		// Shows the guard overlay and unloads the battle textures, then chooses the destination.
		// Level index 6 with step index 5 loads the world UI and opens the world map; any other
		// stage loads menu textures and opens the armory. Each callback ends the game and hides
		// the overlay.
		nextButton = ButtonFactory.createButton(TextureManager.getTexture("win_next"), TextureManager.getTexture("win_next_press"), new ClickListener() {

			@Override
			public void onClick(float touchpointX, float touchpointY)
			{
				GuardAlert.show();
				TextureManager.unloadZombieTextures();

				if (WaveController.levelIndex == 6 && WaveController.stepIndex == 5)
				{
					TextureManager.loadWorldUi(new Runnable() {

						@Override
						public void run()
						{
							GameLauncher.gameScene.scene2d.showWorldMap();
							resetBattle();
							GameLauncher.gameScene.endGame();
							GuardAlert.hide();
						}

					});
				}
				else
				{
					TextureManager.loadMenuTextures(true, new Runnable() {

						@Override
						public void run()
						{
							GameLauncher.gameScene.scene2d.showArmory(true);
							resetBattle();
							GameLauncher.gameScene.endGame();
							GuardAlert.hide();
						}

					});

				}

				// The indices are tested above before advanceStep changes them.
				WaveController.advanceStep();
				TextureManager.loadWithContextOnGlThread();
			}
		});
		addChild(nextButton);
		nextButton.moveTo( 150, -120);
		nextButton.setVisible(false);

		// Always takes the armory path, like the next button's usual case, but leaves
		// WaveController's step unchanged.
		restartButton = ButtonFactory.createButton(TextureManager.getTexture("win_restart"), TextureManager.getTexture("win_restart_press"), new ClickListener() {

			@Override
			public void onClick(float touchpointX, float touchpointY)
			{
				GuardAlert.show();
				TextureManager.unloadZombieTextures();

				TextureManager.loadMenuTextures(true, new Runnable() {

					@Override
					public void run()
					{
						GameLauncher.gameScene.scene2d.showArmory(true);
						resetBattle();
						GameLauncher.gameScene.endGame();
						GuardAlert.hide();
					}

				});
				TextureManager.loadWithContextOnGlThread();
			}
		});
		addChild(restartButton);
		restartButton.moveTo( -150, -120);
		restartButton.setVisible(false);
	}

	public void refreshResults()
	{
		// The ratio is truncated to a whole percent; for example, 0.874 gives 87, shown as 87% and
		// ranked 'a' because it is over 85.
		int percent = (int) (GameLauncher.gameScene.currentGame.getBloodRatio() * 100);
		wallText.setText(percent + "%");
		// Order matters: updateDiamondReward reads the stored rank before updateRank overwrites it, and
		// the gold and rank steps compare encodeCurrent() with Progress.progress before
		// advanceProgress increments it.
		updateKills();
		updateGoldReward(percent);
		updateDiamondReward();
		updateRank(percent);

		// Runs after the rewards have been computed and before saving, so the saved data includes
		// the new progress.
		advanceProgress();
		PlayerData.saveAll(activity);

		startAnimations();
	}

	/**
	 * Moves forward only when the stage just played matches the stored frontier, so replaying an
	 * earlier stage leaves progress and highestSublevel unchanged and adds at most one per call.
	 */
	private void advanceProgress()
	{
		if (Progress.encodeCurrent() == Progress.progress)
		{
			Progress.progress++;
			PlayerData.highestSublevel++;
			AnalyticsEvents.unlockLevel(Progress.progress);
		}
	}

	/**
	 * The base amount is nonzero only when the stage's stored rank is 'x', read before this
	 * battle's rank is written. The +10 for an extra-reward stage comes after the multiply, so it
	 * is paid even when the base is zero.
	 */
	private void updateDiamondReward()
	{
		int diamonds;
		if (PlayerData.getRankLevel(Progress.encodeCurrent()) == 'x')
		{
			// For example, both world indices at 1 give 3, a last step makes it 15, and an
			// extra-reward stage makes it 25, since its bonus is added after the multiply.
			diamonds = WaveController.worldIndex + 1 + StageManager.worldIndex;
		}
		else
		{
			diamonds = 0;
		}
		if (WaveController.isLastStep())
		{
			diamonds *= 5;
		}
		if (LevelSelectPanel.isExtraRewardStage)
		{
			diamonds += 10;
		}

		// Reset every row whose stored stage id matches the stage just cleared
		for (int i = 0; i < 4; i++)
		{
			// The stage id is worldIndex*42 + levelIndex*6 + stepIndex; world 1, level 2, step 3
			// gives 42+12+3 = 57. Every row whose column 3 matches is zeroed in all four columns,
			// so a single clear can reset several rows.
			if (PlayerData.extraRewardStages[i][3] == WaveController.worldIndex * 42 + WaveController.levelIndex * 6 + WaveController.stepIndex)
			{
				for (int j = 0; j < 4; j++)
				{
					PlayerData.extraRewardStages[i][j] = 0;
				}
			}
		}

		diamondText.setText(diamonds + "");
		PlayerData.addDiamonds(diamonds);
	}

	/**
	 * Thresholds are strict: 97 and above gives 's', 96 gives 'a', and 15 or below gives 'f',
	 * which reuses the 'e' light.
	 */
	private void updateRank(int percent)
	{
		String textureLight, textureIcon;
		int chIcon;

		if (percent > 96)
		{
			textureLight = "rank_light_s";
			textureIcon = "rank_s";
			chIcon = 's';
		}
		else if (percent > 85)
		{
			textureLight = "rank_light_a";
			textureIcon = "rank_a";
			chIcon = 'a';
		}
		else if (percent > 75)
		{
			textureLight = "rank_light_b";
			textureIcon = "rank_b";
			chIcon = 'b';
		}
		else if (percent > 55)
		{
			textureLight = "rank_light_c";
			textureIcon = "rank_c";
			chIcon = 'c';
		}
		else if (percent > 35)
		{
			textureLight = "rank_light_d";
			textureIcon = "rank_d";
			chIcon = 'd';
		}
		else if (percent > 15)
		{
			textureLight = "rank_light_e";
			textureIcon = "rank_e";
			chIcon = 'e';
		}
		else
		{
			textureLight = "rank_light_e";
			textureIcon = "rank_f";
			chIcon = 'f';
		}

		if (StringUtil.isNotEmpty(textureLight) && StringUtil.isNotEmpty(textureIcon))
		{
			// Stored under the current stage code; updateDiamondReward reads it back on a later
			// clear of this stage.
			PlayerData.updateRankLevel(Progress.encodeCurrent(), (char) chIcon, activity);
			rankLight.setTexture(TextureManager.getTexture(textureLight));
			rankIcon.setTexture(TextureManager.getTexture(textureIcon));
		}

	}

	private void updateKills()
	{
		killText.setText(GameConfig.killCount + "");
	}

	/**
	 * No kills pays no coins and leaves goldText unchanged. On the frontier stage the rate per
	 * kill follows the same percent bands as the rank, then the multiplier applies, then 6 per
	 * step index. On a replayed stage it is one per kill times the multiplier: 30 kills at 1.5
	 * gives 45, or 90 on an extra-reward stage.
	 */
	private void updateGoldReward(int percent)
	{
		int kills = GameConfig.killCount;

		if (kills >= 1)
		{
			int fullReward;
			int reward;
			if (Progress.encodeCurrent() == Progress.progress)
			{
				if (percent > 96)
				{
					// Example: 50 kills at 90% gives 160, a 1.5 multiplier gives 240, step 2 adds
					// 12 for 252, and an extra-reward stage doubles it to 504.
					fullReward = (int) (kills * 4.0f);
				}
				else if (percent > 85)
				{
					fullReward = (int) (kills * 3.2f);
				}
				else if (percent > 75)
				{
					fullReward = (int) (kills * 3.0f);
				}
				else if (percent > 55)
				{
					fullReward = (int) (kills * 2.8f);
				}
				else if (percent > 35)
				{
					fullReward = (int) (kills * 2.6f);
				}
				else if (percent > 15)
				{
					fullReward = (int) (kills * 2.4f);
				}
				else
				{
					fullReward = (int) (kills * 2.0f);
				}

				// The cast truncates; the step bonus is added after the multiplier, so the
				// multiplier does not scale it.
				reward = (int) (fullReward * PlayerData.getRewardMultiplier());
				reward += WaveController.stepIndex * 6;
			}
			else
			{
				fullReward = (int) (kills * 1.0f);
				reward = (int) (fullReward * PlayerData.getRewardMultiplier());
			}

			if (LevelSelectPanel.isExtraRewardStage)
			{
				reward *= 2;
			}
			goldText.setText(reward + "");
			PlayerData.addCoins(reward);

		}
	}
}
