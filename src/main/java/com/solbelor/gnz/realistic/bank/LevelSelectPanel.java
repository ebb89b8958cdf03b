/*
 * Shows a grid of six steps for the current world and level group, lets the player pick one and
 * start it, or returns to the map. The constructor builds the items once. refreshLevels then sets
 * each item's lock state and rank and calls selectLevel, which judges lock state by the texture
 * refreshLevels assigned, so it depends on refreshLevels having run. Tapping a selected unlocked
 * item, or pressing the next button, runs enterLevel. enterLevel stores the step and extra-reward
 * flag in static state and queues texture loads whose callback switches to the armory, while the
 * back key and back button queue the map instead.
 */
package com.solbelor.gnz.realistic.bank;

import com.solbelor.glengine3d.engine.event.UpdateListener;
import com.solbelor.glengine3d.engine.event.input.BackKeyListener;
import com.solbelor.glengine3d.engine.event.input.ClickListener;
import com.solbelor.glengine3d.engine.scene.node.Node;
import com.solbelor.glengine3d.engine.scene.node.sprite.Sprite;
import com.solbelor.glengine3d.engine.scene.node.text.TextSprite;
import com.solbelor.glengine3d.engine.widget.ButtonFactory;
import com.solbelor.gnz.realistic.main.GameLauncher;
import com.solbelor.gnz.realistic.loading.GuardAlert;
import com.solbelor.gnz.realistic.map.PlayerData;
import com.solbelor.gnz.realistic.map.Progress;
import com.solbelor.gnz.realistic.resource.SoundBank;
import com.solbelor.gnz.realistic.resource.TextureManager;
import com.solbelor.gnz.realistic.screens.SpriteUtil;
import com.solbelor.gnz.realistic.wave.StageManager;
import com.solbelor.gnz.realistic.wave.WaveController;
import com.solbelor.util.StringUtil;

import java.util.ArrayList;
import java.util.Random;

public class LevelSelectPanel extends Sprite
{
	/**
	 * Static, so every panel shares one value; enterLevel clears isExtraRewardStage before
	 * recomputing it and sets isStarting to true.
	 */
	public static boolean isExtraRewardStage = false;
	public static boolean isStarting = false;

	private Sprite selectLight;
	/**
	 * Index 0 to 5 of the chosen item in the tag-1 list; it starts at 0 and becomes -1 when
	 * refreshLevels finds no unlocked step.
	 */
	private int selectedLevel;
	private TextSprite levelNumberText;
	private Sprite nextButton;

	/**
	 * Reused buffer for getChildrenByTag, cleared before each fill so it holds only the current
	 * query's items.
	 */
	private ArrayList<Node> levelItems = new ArrayList<Node>();
	private Random random = new Random();

	public LevelSelectPanel()
	{
		super(TextureManager.getTexture("medal_bg"));

		initTitle();
		initLevels();
		initNextButton();
		initButtons();

		setTouchable(true);

		// Takes the back button's route without the click sound: show the guard, unload the level
		// UI, queue the map textures with a callback that swaps to the map and hides the guard,
		// then start loading.
		setBackKeyListener(new BackKeyListener()
		{

			@Override
			public boolean onBackPressed()
			{
				GuardAlert.show();
				TextureManager.unloadLevelUi();

				TextureManager.loadMapTextures(WaveController.worldIndex,
						new Runnable()
						{

							@Override
							public void run()
							{
								GameLauncher.gameScene.scene2d.showMap();
								GameLauncher.gameScene.scene2d.hideLevelSelect();
								GuardAlert.hide();
							}
						});

				TextureManager.loadWithContextOnGlThread();

				return true;
			}
		});
	}

	private void initTitle()
	{
		Sprite levelTitle = new Sprite(TextureManager.getTexture("level_title"));
		addChild(levelTitle);
		levelTitle.translate(0, 208);

		levelNumberText = SpriteUtil.createStageNumber();
		addChild(levelNumberText);
		levelNumberText.translate(80, 203);
	}

	private void initNextButton()
	{
		// The next button calls enterLevel without checking the unlock count; selectLevel is what
		// makes it untouchable for a locked item.
		nextButton = ButtonFactory.createButton(TextureManager.getTexture("common_next"),
				TextureManager.getTexture("common_next_press"), new ClickListener()
				{

					@Override
					public void onClick(float x, float y)
					{
						enterLevel();
					}
				});
		addChild(nextButton);
		nextButton.translate(300, -200);
	}
	
	/**
	 * Commits selectedLevel as WaveController.stepIndex, flags whether this stage sits in one of
	 * PlayerData's four extra-reward slots, and leaves the switch to the armory to the Runnable
	 * given to loadMenuTextures. The level UI is unloaded after that load is queued and before
	 * loadWithContextOnGlThread.
	 */
	private void enterLevel()
	{
		SoundBank.click.play();
		GuardAlert.show();
		
		WaveController.stepIndex = selectedLevel;
		
		isExtraRewardStage = false;
		isStarting = true;
		
		for(int i = 0; i < 4; i++)
		{
			// A zero in column 3 marks an empty slot and is skipped.
			if(PlayerData.extraRewardStages[i][3] == 0)
			{
				continue;
			}
			
			// stage id: world * 42 + level group * 6 + step
			if(PlayerData.extraRewardStages[i][3] == WaveController.worldIndex*42 + WaveController.levelIndex*6 + selectedLevel)
			{
				// Any slot may match, and once set the flag stays true for the rest of the loop.
				// For world 1, group 2, step 3 the id is 1*42 + 2*6 + 3 = 57.
				isExtraRewardStage = true;
			}
		}
		
		TextureManager.loadMenuTextures(true, new Runnable()
		{
			
			@Override
			public void run()
			{
				GameLauncher.gameScene.scene2d.showArmory(true);
				GameLauncher.gameScene.scene2d.hideLevelSelect();
				GuardAlert.hide();
			}

		});

		TextureManager.unloadLevelUi();

		TextureManager.loadWithContextOnGlThread();
	}

	/**
	 * Back follows the same map route as the back key; settings only plays the click and calls
	 * showSettings(false), with no texture loading.
	 */
	private void initButtons()
	{
		Sprite back = ButtonFactory.createButton(TextureManager.getTexture("back"),
				TextureManager.getTexture("back_press"), new ClickListener()
				{

					@Override
					public void onClick(float x, float y)
					{
						SoundBank.click.play();
						GuardAlert.show();
						
						TextureManager.unloadLevelUi();

						TextureManager.loadMapTextures(
								WaveController.worldIndex, new Runnable()
								{

									@Override
									public void run()
									{
										GameLauncher.gameScene.scene2d.showMap();
										
										GameLauncher.gameScene.scene2d.hideLevelSelect();
										GuardAlert.hide();
									}
								});

						TextureManager.loadWithContextOnGlThread();
					}
				});

		Sprite setting = ButtonFactory.createButton(TextureManager.getTexture("common_setting"),
				TextureManager.getTexture("common_setting_press"), new ClickListener()
				{
					@Override
					public void onClick(float x, float y)
					{
						SoundBank.click.play();

						GameLauncher.gameScene.scene2d.showSettings(false);
					}
				});

		addChild(back);
		back.translate(-370, 210);

		addChild(setting);
		setting.translate(380, 210);
	}

	/**
	 * Builds six tag-1 items in a 3 by 2 grid, each with a hidden rank image, extra-reward frame
	 * (tag 3) and title (tag 4), plus a 1-based number label. Items start with the unselected
	 * texture until refreshLevels sets locks and ranks.
	 */
	private void initLevels()
	{
		addChild(new Sprite(TextureManager.getTexture("level_back")));

		selectLight = new Sprite(TextureManager.getTexture("level_select_light"));

		addChild(selectLight);

		for (int i = 0; i < 6; i++)
		{
			// Column offset is -1, 0 or 1 from i % 3; the row uses integer i / 3, so items 0 to 2
			// get 0.5 and items 3 to 5 get -0.5.
			final int indexX = i % 3 - 1;
			final float indexY = 0.5f - i / 3;

			final Sprite levelItem = new Sprite(
					TextureManager.getTexture("level_unselected"));
			// tag 1 marks level items, tag 2 the rank image
			addChild(levelItem, 1);
			
			Sprite extraRewardFrame = new Sprite(
					TextureManager.getTexture("extra_reward_frame"));
			levelItem.addChild(extraRewardFrame, 3);
			extraRewardFrame.setVisible(false);
			
			Sprite rankImage = new Sprite(TextureManager.getTexture("rank_f"));
			rankImage.setScale(0.45f);
			Sprite extraRewardTitleImage = new Sprite(TextureManager.getTexture("extra_reward_title"));
			levelItem.addChild(rankImage, 2);
			levelItem.addChild(extraRewardTitleImage, 4);
			
			rankImage.setVisible(false);
			rankImage.translate(0, 15);
			
			extraRewardTitleImage.setVisible(false);
			extraRewardTitleImage.translate(0, 15);
			
			// The extra-reward marks use worldIndex and levelIndex as they are at construction;
			// refreshLevels does not update them.
			for(int j = 0; j < 4; j++)
			{
				if(PlayerData.extraRewardStages[j][3] == 0)
				{
					continue;
				}
				
				if(WaveController.worldIndex*42 + WaveController.levelIndex*6 + i == PlayerData.extraRewardStages[j][3])
				{
					extraRewardFrame.setVisible(true);
					extraRewardTitleImage.setVisible(true);
				}
			}

			// Item 4 lands at (0 * 150, 130 * -0.5) = (0, -65); item 0 at (-150, 65).
			levelItem.translate(indexX * 150, 130 * indexY);

			final int levelIndex = i;
			levelItem.setClickListener(new ClickListener()
			{

				@Override
				public void onClick(float x, float y)
				{
					// A tap on an item that is already selected enters the level, but only if its
					// index is below the unlocked step count. A tap on any
					// other item only selects it.
					if(levelIndex == selectedLevel)
					{
						int unlockedCount = Progress.getUnlockedStepCount();

						if (levelIndex < unlockedCount)
						{
							enterLevel();
						}
					}
					else
					{
						SoundBank.upgradeClick.play();
						
						selectLevel(levelIndex);
					}
				}
			});

			TextSprite levelNumber = SpriteUtil.createSsNumber();
			levelNumber.setAlign(2);
			levelNumber.setText("" + (i + 1));
			levelItem.addChild(levelNumber);
			levelNumber.translate(0, -30);
		}
	}

	/**
	 * Resets whichever item shows the selected texture. For the item at index, it then either
	 * hides the light and disables the next button when the item shows the lock texture, or marks
	 * the item selected, enables the button and attaches the bobbing light. An index that matches
	 * no item, such as -1, leaves the light and button as they were.
	 */
	public void selectLevel(int index)
	{
		// clean current one;
		selectedLevel = index;

		levelItems.clear();
		getChildrenByTag(1, levelItems);

		for (int i = 0; i < levelItems.size(); i++)
		{
			final Sprite item = (Sprite) levelItems.get(i);
			if (item.getTexture() == TextureManager.getTexture("level_selected"))
			{
				item.setTexture(TextureManager.getTexture("level_unselected"));
			}

			if (i == index)
			{
				if (item.getTexture() == TextureManager.getTexture("level_lock"))
				{
					selectLight.setVisible(false);
					nextButton.setTouchable(false);
					nextButton.setTexture(TextureManager
							.getTexture("common_next_disable"));
					
					continue;
				}
				
				item.setTexture(TextureManager.getTexture("level_selected"));
				nextButton.setTouchable(true);
				nextButton
						.setTexture(TextureManager.getTexture("common_next"));
				
				selectLight.setVisible(true);

				selectLight.moveTo(item.getX(), item.getY());
				// Moves the light down 2 on each update and snaps it back near the item once its
				// bottom falls below the item bottom minus 20. This gives a repeating bob.
				selectLight.setUpdateListener(new UpdateListener()
				{

					@Override
					public void onUpdate()
					{
						selectLight.translate(0, -2);
						if (selectLight.getBottom() < item.getBottom() - 20)
						{
							selectLight.moveTo(item.getX(),
									item.getY() - 10);

						}
					}
				});
			}

		}
	}

	/**
	 * The first getUnlockedStepCount() items are unlocked and show their rank, and the rest get the lock
	 * texture. Afterwards the last unlocked item is selected. With a count of 0, the index -1
	 * matches no item.
	 */
	public void refreshLevels()
	{
		// The group is shown 1-based: levelIndex 0 displays 1.
		levelNumberText.setText((WaveController.levelIndex + 1) + "");
		
		int unlockedCount = Progress.getUnlockedStepCount();

		levelItems.clear();
		getChildrenByTag(1, levelItems);
		for (int i = 0; i < levelItems.size(); i++)
		{
			final Sprite item = (Sprite) levelItems.get(i);
			if (i < unlockedCount)
			{
				item.setTexture(TextureManager.getTexture("level_unselected"));
				
				// The rank is looked up by the stage encoded from both world indices, levelIndex
				// and step i, and is applied to the item's tag-2 child.
				setRankImage(PlayerData.getRankLevel(Progress.encode(StageManager.worldIndex, WaveController.worldIndex, WaveController.levelIndex, i)), (Sprite) item.getChildByTag(2));
			}
			else
			{
				item.setTexture(TextureManager.getTexture("level_lock"));
				
				((Sprite) item.getChildByTag(2)).setVisible(false);
			}
		}

		selectLevel(unlockedCount - 1);
	}
	
	/**
	 * Shows the matching texture for 's' and 'a' through 'f', hides the image for 'x', and leaves
	 * it unchanged for any other character because imageName stays empty.
	 */
	private void setRankImage(char rank, Sprite rankImage)
	{
		String imageName = "";
		switch (rank)
		{
			case 's':
				imageName = "rank_s";
				break;
			case 'a':
				imageName = "rank_a";
				break;
			case 'b':
				imageName = "rank_b";
				break;
			case 'c':
				imageName = "rank_c";
				break;
			case 'd':
				imageName = "rank_d";
				break;
			case 'e':
				imageName = "rank_e";
				break;
			case 'f':
				imageName = "rank_f";
				break;
			case 'x':
				rankImage.setVisible(false);
				break;
		}
		
		if(StringUtil.isNotEmpty(imageName))
		{
			rankImage.setTexture(TextureManager.getTexture(imageName));
			rankImage.setVisible(true);
		}
	}
}
