/*
 * Shows the end-of-battle result with a spinning circle, the kill count and the gold earned, and
 * offers three ways out: restart through the armory, return to level select, or open the bank.
 * updateRewards fills in the counts and pays the gold. The restart and stage-select buttons each
 * unload the zombie textures, and inside their load callbacks they show the next screen, reset the
 * battle and end the game.
 */
package com.solbelor.gnz.realistic.bank;

import com.solbelor.glengine3d.engine.event.UpdateListener;
import com.solbelor.glengine3d.engine.event.input.BackKeyListener;
import com.solbelor.glengine3d.engine.event.input.ClickListener;
import com.solbelor.glengine3d.engine.scene.node.sprite.Sprite;
import com.solbelor.glengine3d.engine.scene.node.text.TextSprite;
import com.solbelor.glengine3d.engine.widget.ButtonFactory;
import com.solbelor.gnz.realistic.main.GameLauncher;
import com.solbelor.gnz.realistic.loading.GuardAlert;
import com.solbelor.gnz.realistic.map.GameConfig;
import com.solbelor.gnz.realistic.map.PlayerData;
import com.solbelor.gnz.realistic.resource.SoundBank;
import com.solbelor.gnz.realistic.resource.TextureManager;
import com.solbelor.gnz.realistic.screens.SpriteUtil;
import com.solbelor.gnz.realistic.stats.AnalyticsEvents;
import com.solbelor.gnz.zww.mm.GameActivity;

public class ResultPanel extends Sprite
{
	private GameActivity activity;

	private TextSprite killsText;
	private TextSprite goldText;
	private Sprite goldIcon;

	public ResultPanel(GameActivity activity)
	{
		super(TextureManager.getTexture("win_lose_bg"));

		this.activity = activity;

		initCircle();
		initLoseBg();
		initStats();
		initButtons();

		setTouchable(true);

		// Returns true and does nothing else, so leaving this panel goes only through its buttons.
		setBackKeyListener(new BackKeyListener()
		{

			@Override
			public boolean onBackPressed()
			{
				return true;
			}
		});
	}

	/**
	 * Both exit buttons call this from their load callbacks, after the next screen is shown and
	 * before endGame.
	 */
	public void resetBattle()
	{
		GameLauncher.gameScene.scene2d.resetBattle();
	}

	private void initCircle()
	{
		final Sprite circle = new Sprite(TextureManager.getTexture("circle"));

		addChild(circle);

		circle.setUpdateListener(new UpdateListener()
		{
			@Override
			public void onUpdate()
			{
				circle.rotate(2.0f);
			}
		});
	}

	private void initLoseBg()
	{
		Sprite loseBg = new Sprite(TextureManager.getTexture("losebg"));
		addChild(loseBg);
		loseBg.translate(128, 2);
	}

	/**
	 * The kill label and count are children of the icon, and the gold count is a child of the gold
	 * icon, so moving the two icons to (-300, 70) and (-300, 0) carries their text with them.
	 */
	private void initStats()
	{
		Sprite icon = new Sprite(TextureManager.getTexture("win_icon_kill"));
		Sprite kill = new Sprite(TextureManager.getTexture("win_kills"));
		icon.addChild(kill);
		kill.translate(70, 0);

		goldIcon = new Sprite(TextureManager.getTexture("small_gold"));
		goldText = SpriteUtil.createSsNumber();
		killsText = SpriteUtil.createSsNumber();
		killsText.setText("0");
		icon.addChild(killsText);
		killsText.translate(145, 0);

		goldText.setText("0");
		goldIcon.addChild(goldText);

		addChild(goldIcon);
		goldText.translate(30, 0);

		addChild(icon);

		icon.translate(-300, 70);
		goldIcon.translate(-300, 0);
	}

	private void initButtons()
	{
		Sprite restart = ButtonFactory.createButton(TextureManager.getTexture("win_restart"),
				TextureManager.getTexture("win_restart_press"), new ClickListener()
				{

					@Override
					public void onClick(float x, float y)
					{
						SoundBank.click.play();
						
						GuardAlert.show();

						TextureManager.unloadZombieTextures();
						
						// The armory is shown, the battle reset and the game ended all inside the
						// callback, with the guard hidden last.
						TextureManager.loadMenuTextures(true, new Runnable()
								{

									@Override
									public void run()
									{
										GameLauncher.gameScene.scene2d.showArmory(true);
										resetBattle();
										GameLauncher.gameScene.endGame();
										GuardAlert.hide();

									}
								}

								);
						
						TextureManager.loadWithContextOnGlThread();
					}
				});

		addChild(restart);
		restart.translate(-220, -128);

		Sprite selectStage = ButtonFactory.createButton(TextureManager.getTexture("win_select_stage"),
				TextureManager.getTexture("win_select_stage_press"), new ClickListener()
				{

					@Override
					public void onClick(float x, float y)
					{
						// Unlike restart, this path shows no guard and refreshes stageSelectScene
						// before the zombie textures are unloaded.
						SoundBank.click.play();

						GameLauncher.gameScene.scene2d.stageSelectScene.refresh();

						TextureManager.unloadZombieTextures();

						TextureManager.loadLevelUi(new Runnable()
						{

							@Override
							public void run()
							{
								GameLauncher.gameScene.scene2d.showLevelSelect();
								resetBattle();
								GameLauncher.gameScene.endGame();
							}
						});

						TextureManager.loadWithContextOnGlThread();
					}
				});

		addChild(selectStage);
		selectStage.translate(0, -128);

		Sprite bankButton = ButtonFactory.createButton(TextureManager.getTexture("btn_bank"),
				TextureManager.getTexture("btn_bank_press"), new ClickListener()
				{

					@Override
					public void onClick(float x, float y)
					{
						SoundBank.click.play();
						
						GameLauncher.gameScene.scene2d.openBank(null);
						
						AnalyticsEvents.showBank(3);
					}
				});

		addChild(bankButton);
		bankButton.translate(220, -128);
	}

	/**
	 * Each call adds the gold to the player's coins, so calling it twice pays twice. The gold is
	 * killCount times the reward multiplier, truncated. For example, 15 * 1.5 = 22.5 gives 22.
	 */
	public void updateRewards()
	{
		killsText.setText(GameConfig.killCount + "");

		int gold = (int) (GameConfig.killCount * PlayerData
				.getRewardMultiplier());
		goldText.setText(gold + "");

		// The truncated amount is what gets paid, so a fractional part never reaches the balance.
		PlayerData.addCoins(gold);
	}
}
