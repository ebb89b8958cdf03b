/*
 * Lets the player choose a difficulty and go on to the map, or return to the world map. The three
 * difficulty buttons start disabled, and updateDifficultyButtons enables them in order. Each
 * enabled button stores its number in StageManager.worldIndex before startGame queues the map
 * textures. The load callback shows the map, hides the guard and removes this panel, and the back
 * key and back button reach the world map the same way through loadWorldUi.
 */
package com.solbelor.gnz.realistic.bank;

import com.solbelor.glengine3d.engine.event.input.BackKeyListener;
import com.solbelor.glengine3d.engine.event.input.ClickListener;
import com.solbelor.glengine3d.engine.event.touch.TouchDownListener;
import com.solbelor.glengine3d.framework.event.input.TouchUpListener;
import com.solbelor.glengine3d.engine.scene.node.sprite.Sprite;
import com.solbelor.glengine3d.engine.widget.ButtonFactory;
import com.solbelor.gnz.realistic.effect.PulseEffect;
import com.solbelor.gnz.realistic.main.GameLauncher;
import com.solbelor.gnz.realistic.loading.GuardAlert;
import com.solbelor.gnz.realistic.resource.SoundBank;
import com.solbelor.gnz.realistic.resource.TextureManager;
import com.solbelor.gnz.realistic.wave.StageManager;
import com.solbelor.gnz.realistic.wave.WaveController;

public class MedalPanel extends Sprite
{
	private Sprite titleImage;
	
	private Sprite easyButton;
	private Sprite hardButton;
	private Sprite nightmareButton;

	public MedalPanel()
	{
		super(TextureManager.getTexture("medal_bg"));
		
		initBackground();

		initDifficultyButtons();

		initBackButton();
		
		setTouchable(true);
		
		setBackKeyListener(new BackKeyListener()
		{

			@Override
			public boolean onBackPressed()
			{
				// Turns off the panel's touch handling; nothing here turns it back on before
				// dismiss removes the panel in the load callback.
				setTouchable(false);
				
				GuardAlert.show();
				TextureManager.loadWorldUi(new Runnable()
				{
					
					@Override
					public void run()
					{
						GameLauncher.gameScene.scene2d.showWorldMap();
						GuardAlert.hide();
						dismiss();
					}
				});
				TextureManager.loadWithContextOnGlThread();
				
				return true;
			}
		});
	}
	
	public void dismiss()
	{
		removeFromParent();
	}

	private void initBackground()
	{
		addChild(new Sprite(TextureManager.getTexture("medal_bg")));
	}

	private void initBackButton()
	{
		Sprite backButton = ButtonFactory.createButton(TextureManager.getTexture("back"),
				TextureManager.getTexture("back_press"), new ClickListener()
				{

					@Override
					public void onClick(float x, float y)
					{
						SoundBank.click.play();
						
						setTouchable(false);
						GuardAlert.show();
						TextureManager.loadWorldUi(new Runnable()
						{
							
							@Override
							public void run()
							{
								GameLauncher.gameScene.scene2d.showWorldMap();
								GuardAlert.hide();
								dismiss();
							}
						});
						TextureManager.loadWithContextOnGlThread();
					}
				});

		addChild(backButton);
		backButton.translate(-377, 210);
		backButton.setPressEffect(true);
	}

	/**
	 * Each button gets its click listener here but is created untouchable with its disable
	 * texture; only updateDifficultyButtons switches that.
	 */
	private void initDifficultyButtons()
	{
		titleImage = new Sprite(TextureManager.getTexture("medal_title"));
		addChild(titleImage);
		titleImage.setPosition(-219, 177);
		
		easyButton = new Sprite(TextureManager.getTexture("medal_easy_disable"));
		addChild(easyButton);
		easyButton.setTouchable(false);
		easyButton.setPosition(-255, -116);
		
		addEyeEffect(-288, 18);
		
		easyButton.setClickListener(new ClickListener()
		{
			@Override
			public void onClick(float x, float y)
			{
				StageManager.worldIndex = 0;
				startGame();
			}
		});
		
		hardButton = new Sprite(TextureManager.getTexture("medal_hard_disable"));
		addChild(hardButton);
		hardButton.setTouchable(false);
		hardButton.setPosition(-80, -127);
		
		addEyeEffect(-100, 13);
		
		hardButton.setClickListener(new ClickListener()
		{
			@Override
			public void onClick(float x, float y)
			{
				StageManager.worldIndex = 1;
				startGame();
			}
		});
		
		nightmareButton = new Sprite(TextureManager.getTexture("medal_nightmare_disable"));
		addChild(nightmareButton);
		nightmareButton.setTouchable(false);
		nightmareButton.setPosition(94, -127);
		
		addEyeEffect(107, 11);
		
		nightmareButton.setClickListener(new ClickListener()
		{
			@Override
			public void onClick(float x, float y)
			{
				StageManager.worldIndex = 2;
				startGame();
			}
		});
		
		addPressEffect(easyButton);
		addPressEffect(hardButton);
		addPressEffect(nightmareButton);
	}
	
	/**
	 * The map textures are chosen by WaveController.worldIndex, which this method reads as it
	 * stands; the buttons write StageManager.worldIndex. dismiss runs in the callback, after the
	 * map is shown.
	 */
	public void startGame()
	{
		SoundBank.medal.play();

		GuardAlert.show();
		
		TextureManager.loadMapTextures(WaveController.worldIndex, new Runnable()
		{
			@Override
			public void run()
			{
				GameLauncher.gameScene.scene2d.showMap();
				GuardAlert.hide();
				dismiss();
			}
		});
		TextureManager.loadWithContextOnGlThread();
		
	}

	/**
	 * Pushes the button down 5 and tints it to 0.9 on touch down, and undoes both on touch up, so
	 * the offset only returns to zero when each down is matched by one up.
	 */
	public void addPressEffect(final Sprite button)
	{
		button.setTouchDownListener(new TouchDownListener()
		{
			@Override
			public void onTouchDown(float x, float y)
			{
				button.translate(0, -5);
				button.setColor(0.9f, 0.9f, 0.9f, 0.9f);
			}
		});

		button.setTouchUpListener(new TouchUpListener()
		{
			@Override
			public void onTouchUp(float x, float y)
			{
				button.setColor(1f, 1f, 1f, 1f);
				button.translate(0, 5);
			}
		});
	}

	/**
	 * Unlocks are cumulative: 0 enables easy, 1 adds hard, and 2 or more adds nightmare, while a
	 * negative value leaves all three disabled. Each call first resets every button, so a lower
	 * value disables buttons again.
	 */
	public void updateDifficultyButtons(int unlock)
	{
		easyButton.setTexture(TextureManager.getTexture("medal_easy_disable"));
		easyButton.setTouchable(false);
		hardButton.setTexture(TextureManager.getTexture("medal_hard_disable"));
		hardButton.setTouchable(false);
		nightmareButton.setTexture(TextureManager.getTexture("medal_nightmare_disable"));
		nightmareButton.setTouchable(false);
		if (unlock >= 0)
		{
			easyButton.setTexture(TextureManager.getTexture("medal_easy_enable"));
			easyButton.setTouchable(true);
			
			if (unlock >= 1)
			{
				hardButton.setTexture(TextureManager.getTexture("medal_hard_enable"));
				hardButton.setTouchable(true);
				
				if (unlock >= 2)
				{
					nightmareButton.setTexture(TextureManager
							.getTexture("medal_nightmare_enable"));
					nightmareButton.setTouchable(true);
				}
			}
		}
	}
	
	/**
	 * Places a decorative eye at (x, y) and wraps it in a PulseEffect that this panel keeps no
	 * reference to.
	 */
	public void addEyeEffect(int x, int y)
	{
		Sprite eye = new Sprite(TextureManager.getTexture("medal_eye"));
		
		addChild(eye);
		eye.setPosition(x, y);
		
		new PulseEffect(eye, 0.3f, 1.0f, 0.02f);
	}

}
