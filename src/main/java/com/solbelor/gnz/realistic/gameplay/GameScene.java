/*
 * Builds and runs the battle screen. startGame() initialises StageManager and UpgradeManager and
 * attaches the spotlight layer, stage scene, wall, gift box, bullets, HUD, smoke group and
 * overlays. It then registers touch input and creates the guard alert and the player view. Each
 * frame runs StageManager.update() and hud.refresh(), and onFrame() tests in-use bullets while
 * UpgradeManager.enabled is set. Touches go to the player view. In UpgradeManager's second state,
 * one tracked pointer freezes zombies where it moves and applies the guards where it lifts. The
 * public hooks drive the HUD, blood and freeze overlays, sounds and wave pausing.
 */
package com.solbelor.gnz.realistic.gameplay;

import android.view.MotionEvent;

import com.solbelor.glengine3d.config.EngineConfig;
import com.solbelor.glengine3d.engine.event.UpdateListener;
import com.solbelor.glengine3d.engine.event.input.BackKeyListener;
import com.solbelor.glengine3d.engine.event.input.TouchListener;
import com.solbelor.glengine3d.engine.input.TouchEvent;
import com.solbelor.glengine3d.engine.monitor.FrameMonitor;
import com.solbelor.glengine3d.engine.scene.node.NodeGroup;
import com.solbelor.glengine3d.engine.scene.node.sprite.Sprite;
import com.solbelor.glengine3d.scene.node.view.sprite.anim.Animation;
import com.solbelor.glengine3d.engine.scene.node.sprite.animation.AnimationState;
import com.solbelor.glengine3d.graphics.texture.TextureRegion;
import com.solbelor.gnz.realistic.main.GameLauncher;
import com.solbelor.gnz.realistic.weapon.BulletManager;
import com.solbelor.gnz.realistic.weapon.MissileTrail;
import com.solbelor.gnz.realistic.map.GameConfig;
import com.solbelor.gnz.realistic.map.PlayerData;
import com.solbelor.gnz.realistic.effect.DelayTimer;
import com.solbelor.gnz.realistic.effect.PulseEffect;
import com.solbelor.gnz.realistic.effect.SmokeEffectManager;
import com.solbelor.gnz.realistic.hero.HeroAimController;
import com.solbelor.gnz.realistic.resource.SoundBank;
import com.solbelor.gnz.realistic.resource.TextureManager;
import com.solbelor.gnz.realistic.spotlight.SpotlightLayer;
import com.solbelor.gnz.realistic.guard.UpgradeManager;
import com.solbelor.gnz.realistic.screens.SpriteUtil;
import com.solbelor.gnz.realistic.obstacle.SpikeWall;
import com.solbelor.gnz.realistic.obstacle.WallFactory;
import com.solbelor.gnz.realistic.wave.StageManager;
import com.solbelor.gnz.realistic.wave.WaveController;
import com.solbelor.gnz.realistic.zombie.ZombieManager;

import java.util.ArrayList;

/**
 * Battle scene. startGame() builds everything, and destroy() removes all children, so startGame()
 * must run again before the scene is reused.
 */
public class GameScene extends NodeGroup
{

	/**
	 * Assigned only in startGame(); the update listener and the guard, level and stage hooks all
	 * call it.
	 */
	public BattleHud hud;
	/**
	 * Created in initScene() through createPlayerView(); the touch listener and checkBulletHits()
	 * read it.
	 */
	public HeroAimController playerView;

	/**
	 * alertEffect stays null until createGuardAlert(), so the touch and hide code checks it first.
	 */
	private Sprite alertEffect, freezeEffect, bloodScreen;
	
	private SpotlightLayer spotlightLayer;
	private Sprite handHint, clickHint;
	private PulseEffect bloodFade;
	public SpikeWall wall;

	/**
	 * Time of the last wall-hit sound, used by hitWall() to play it at most once per 500 ms.
	 */
	private long lastSoundTime = 0;

	public GameScene()
	{
		setBackKeyListener(new BackKeyListener()
		{

			@Override
			public boolean onBackPressed()
			{
				GameLauncher.gameScene.scene2d.pauseGame();
				return true;
			}
		});

		addUpdateListener(new UpdateListener()
		{

			@Override
			public void update()
			{
				StageManager.update();
				hud.refresh();
			}
		});

		this.setVisible(false);
	}

	@Override
	public void dispose()
	{
		super.dispose();
	}

	public void destroy()
	{
		this.setVisible(false);
		removeAllChildren();
		removeFromParent();
	}

	public boolean isStarted()
	{
		// Started here means the waves are not paused: onGameOver() pauses them and revive()
		// resumes them.
		return !StageManager.waves.paused;
	}

	public void startGame()
	{
		// StageManager must be initialised first, since the spotlight layer and the stage scene
		// attached next are taken from it.
		StageManager.initialize();
		UpgradeManager.resetAll();
		
		initSpotlightLayer();
		createCollisionGroup();
		spotlightLayer.attachShadow(this);
		
		initEngine();

		createWall();
		GiftBox.setup(this);
		
		BulletManager.initialize(this);

		hud = new BattleHud(this);
		
		this.addChild(SmokeEffectManager.group);
		
		createGuardEffects();
		
		this.setVisible(true);

		registerTouchListener();
		initScene();

		// Coins and diamonds for the run start at zero only after the scene is built.
		GameConfig.coins = 0;
		GameConfig.diamonds = 0;
	}
	
	public void tryCollectItem()
	{
		// Collects nothing: the game keeps no level items (no hasItem or collectItem), and nothing
		// calls this.
		if(StageManager.worldIndex == 0)
		{
			int worldIndex = WaveController.worldIndex;
			int levelIndex = WaveController.levelIndex;
		}
	}

	//hints
	
	public void createTutorialHints()
	{
		//hand hint
		handHint = new Sprite(TextureManager.getTexture("hand_1"));
		addChild(handHint);
		handHint.setVisible(false);
		
		// In tutorial step 2 the hand sweeps sideways. It starts at (280, 180) moving 2 per update
		// to the right, turns to -5 once its center passes 480 and back to +5 below 240. The first
		// guard's progress is set 7 short of its limit.
		if(PlayerData.tutorialStep == 2)
		{
			handHint.setVisible(true);
			
			UpgradeManager.firstProgress = UpgradeManager.firstLimit - 7.0f;
			
			handHint.setPosition(280, 180);
			handHint.setVelocity(2, 0);
			
			handHint.addUpdateListener(new UpdateListener(){

				@Override
				public void update()
				{
					if(handHint.getCenterX() > 480)
					{
						handHint.setVelocity(-5, 0);
					}
					
					if(handHint.getCenterX() < 240)
					{
						handHint.setVelocity(5, 0);
					}
				}});
		}
		
		// In tutorial step 4 the click hint's left edge swings between 350 and 380 at 3 per
		// update.
		if(PlayerData.tutorialStep == 4)
		{
			clickHint = new Sprite(TextureManager.getTexture("click_here"));
			addChild(clickHint);
			
			clickHint.setPosition(350, 0);
			clickHint.setVelocity(3, 0);
			
			clickHint.addUpdateListener(new UpdateListener(){

				@Override
				public void update()
				{
					if(clickHint.getLeft() > 380)
					{
						clickHint.setVelocity(-3, 0);
					}
					
					if(clickHint.getLeft() < 350)
					{
						clickHint.setVelocity(3, 0);
					}
				}});
		}
	}
	
	public void hideClickHint()
	{
		if(clickHint != null)
		{
			clickHint.setVisible(false);
		}
	}

	/**
	 * Restarts the hand at center (40, 10) on a diagonal. The listener sends it back when its
	 * center x passes 300 and forward again below 40.
	 */
	public void animateHandHint()
	{
		if(handHint != null)
		{
		handHint.setVisible(true);
		
		handHint.setCenter(40, 10);
		handHint.setVelocity(10, 10);
		
		handHint.addUpdateListener(new UpdateListener(){
		
		@Override
		public void update()
		{
			if(handHint.getCenterX() > 300)
			{
				handHint.setVelocity(-10, -10);
			}
		
			if(handHint.getCenterX() < 40)
			{
				handHint.setVelocity(10, 10);
			}
		}});
		}
	}
	 
	public void hideHandHint()
	{
		if(handHint != null)
		{
			handHint.setVisible(false);
		}
	}
	
	private void registerTouchListener()
	{
		setTouchListener(new TouchListener()
		{
			@Override
			public boolean onTouch(TouchEvent event)
			{
				// During tutorial step 2 any touch hides the hand hint.
				if(PlayerData.tutorialStep == 2)
				{
					if(handHint != null)
					{
						handHint.setVisible(false);
					}
				}
				
				playerView.handleEvent(event);
				
				handleTouch(event);
				return false;
			}
		});
	}
	
	/**
	 * Pointer whose moves and release drive the second guard; -1 means none is tracked.
	 */
	private int activePointerId = -1;
	
	private void handleTouch(TouchEvent event)
	{
		switch (event.getAction())
		{
			case MotionEvent.ACTION_UP :
			case MotionEvent.ACTION_POINTER_UP :
			{
				// Only the release of the tracked pointer counts. If the second state is still on,
				// the guards are applied at the release point and zombies are cleared. Either way
				// the pointer and the alert are reset.
				if(event.getPointerId() == activePointerId)
				{
					if(UpgradeManager.isStateSecond())
					{
						UpgradeManager.updateGuards(this, event.getX(), event.getY());

						ZombieManager.applyClearStatus();
					}
					
					activePointerId = -1;
					
					if(alertEffect != null)
					{
						alertEffect.setVisible(false);
					}
				}
				break;
			}
				
			case MotionEvent.ACTION_MOVE :
				for(int i = 0; i < event.getPointerCount(); i++)
				{
					// Only the tracked pointer is followed, and only when its y is above 75. In
					// the second state each such move shows the alert at the touch point and
					// freezes zombies there.
					if(event.getPointerId(i) == activePointerId && event.getY(i) > 75)
					{
						float x = event.getX(i);
						float y = event.getY(i);
						if(UpgradeManager.isStateSecond())
						{
							if(alertEffect != null)
							{
								alertEffect.setVisible(true);
								alertEffect.setCenter(x, y);
							}
							
							ZombieManager.freeze(x, y);
						}
					}
				}
				
				break;
				
			case MotionEvent.ACTION_DOWN :
			case MotionEvent.ACTION_POINTER_DOWN :
				if(UpgradeManager.isStateSecond())
				{
					// A new press while in the second state replaces any pointer already tracked.
					activePointerId = event.getPointerId();
						
				}
					
				break;
		}
	}

	private void initSpotlightLayer()
	{
		spotlightLayer = StageManager.getSpotlightLayer();
		spotlightLayer.attachTo(this);
	}

	public void startShake(int offset, int duration)
	{
		spotlightLayer.startShake(offset, duration);
	}

	private void createGuardEffects()
	{
		createFreezeEffect();
		createBloodScreen();
	}
	
	private void createFreezeEffect()
	{
		freezeEffect = new Sprite(TextureManager.getTexture("guard_effect_freezing"));
		addChild(freezeEffect);
		
		freezeEffect.setPosition(0, 0);
		freezeEffect.setVisible(false);
	}
	
	private void createBloodScreen()
	{
		bloodScreen = new Sprite();
		addChild(bloodScreen);
		bloodScreen.setPosition(0, 0);
		
		Sprite left = new Sprite(TextureManager.getTexture("blood_screen_left"));
		Sprite right= new Sprite(TextureManager.getTexture("blood_screen_right"));
		
		bloodScreen.addChild(left);
		left.setPosition(0, 0);
		
		bloodScreen.addChild(right);
		right.setRightBottom(854, 0);
		
		bloodScreen.setVisible(false);
		
		bloodFade = new PulseEffect(bloodScreen, 0.6f, 1.0f, 0.06f);
	}

	public void showBloodFade()
	{
		// The 1000 ms timer is made once and reused. After startDanger() removes it, the next
		// flash builds a new one.
		if(bloodFade.getTimer() == null)
		{
			bloodFade.setTimer(new DelayTimer(1000, null), true);
		}
		
		bloodFade.start();
		
		bloodScreen.setVisible(true);
	}
	
	public void startDanger()
	{
		// With no timer the pulse keeps running, and the heartbeat loops until hideWallWarning().
		bloodFade.setTimer(null, true);
		bloodFade.start();
		
		bloodScreen.setVisible(true);
		
		SoundBank.heart.play(true);
	}
	
	public void hideWallWarning()
	{
		bloodScreen.setVisible(false);
		
		SoundBank.heart.stop();
	}
	
	public void showFreezeEffect()
	{
		freezeEffect.setVisible(true);
	}
	
	public void hideFreezeEffect()
	{
		freezeEffect.setVisible(false);
	}
	
	private void createCollisionGroup()
	{
		addChild(StageManager.getScene());
		StageManager.getScene().setPosition(0, 0);
	}

	private void createWall()
	{
		wall = WallFactory.create(this);
	}

	public void createGuardAlert()
	{
		UpgradeManager.setupGuards(this);
		
		Sprite alertEffect0 = new Sprite(TextureManager.getTexture("guard_effect_alert_0"));
		alertEffect = new Sprite(TextureManager.getTexture("guard_effect_alert_1"));
		Sprite alertEffect2 = new Sprite(TextureManager.getTexture("guard_effect_alert_2"));
		
		alertEffect.addChild(alertEffect0);
		alertEffect.addChild(alertEffect2);
		
		Animation[] alertAnimation = new Animation[1];
		TextureRegion[] frames = SpriteUtil.createSpritesInRange(0, 0, "guard_effect_alert");
		alertAnimation[0] = new Animation(frames, new AnimationState(0));
		
		addChild(alertEffect);
		
		alertEffect.setScale(1.2f);
		alertEffect.setVisible(false);
		
		alertEffect.addUpdateListener(new UpdateListener(){

			@Override
			public void update()
			{
				// The alert sprite turns -3 per update and alertEffect2 turns +3.
				alertEffect.rotate(-3);
				alertEffect2.rotate(3);
			}});
	}

	public float getBloodRatio()
	{
		return wall.getHealthRatio();
	}
	
	public void hitWall(float damage)
	{
		// Hits at 1000, 1300 and 1600 ms play the sound at 1000 and 1600 only, since 1300 - 1000
		// is not over 500. lastSoundTime starts at 0, so the first hit sounds.
		if(System.currentTimeMillis() - lastSoundTime > 500)
		{
			SoundBank.wallHit.play();
			lastSoundTime = System.currentTimeMillis();
		}
		
		wall.hit(damage);
		
		showBloodFade();
		
		// Below 30% each hit turns the flash that showBloodFade has just put on its 1000 ms timer
		// into the danger pulse, which has no timer, so the blood screen stays up while the wall is low.
		if(getBloodRatio() < 0.3f)
		{
			startDanger();
		}
	}

	private void createPlayerView()
	{
		playerView = new HeroAimController(this);
		playerView.setPosition(341, 8);
	}

	private void initEngine()
	{
	       if(EngineConfig.monitorEnabled)
	        {
	            FrameMonitor.getInstance().start();
	        }
	}

	public void onFrame()
	{
		try
		{
			// Hits are checked only while UpgradeManager.enabled is set. An exception ends the pass for
			// this frame, and later bullets wait until the next call.
			if(UpgradeManager.enabled)
			{
				checkBulletHits();
			}
		}
		catch(Exception ex)
		{
			
		}
	}
	
	private void checkBulletHits()
	{
		ArrayList<MissileTrail> list = BulletManager.getBulletPool().getInUse();
		if (list != null)
		{
			// The list size is read on every pass. Each visible bullet is first tested against
			// zombies using the damage, chance roller and blast radius from playerView. Only a
			// bullet that hits no zombie is passed to StageManager.handleHit().
			for (int i = 0; i < list.size(); i++)
			{
				MissileTrail bullet = list.get(i);

				if (bullet.isVisible())
				{
					if (ZombieManager.hitByMissile(bullet, playerView.getWeaponDamage(), playerView.getChanceRoller(), playerView.getBlastRadius()))
					{
						// On a zombie hit the sound plays and the bullet's smoke is hidden.
						SoundBank.zombieHit.play();
						bullet.hideSmoke();
					}
					else
					{
						if (StageManager.handleHit(bullet))
						{
						}
					}
				}
			}
		}
	}

	// ////////////////////////game event/////////////////////////

	public void onFirstGuardUsed()
	{
		// Each guard hook clears its HUD gauge, resets that guard in UpgradeManager and hides the
		// alert.
		hud.clearFirstGauge();
		
		UpgradeManager.resetFirstGuard();
		
		hideAlert();
	}

	public void onSecondGuardUsed()
	{
		hud.clearSecondGauge();

		UpgradeManager.resetSecondGuard();
		
		hideAlert();
	}

	public void onThirdGuardUsed()
	{
		hud.clearThirdGauge();

		UpgradeManager.resetThirdGuard();

		hideAlert();
	}
	
	private void hideAlert()
	{
		if(alertEffect != null)
		{
			alertEffect.setVisible(false);
		}
	}

	/**
	 * Runs last in startGame(). It builds the guard alert, which also calls
	 * UpgradeManager.setupGuards(), and the player view, then resets the guard timestamps.
	 */
	public void initScene()
	{
		SoundBank.click.play();
		createGuardAlert();
		createPlayerView();
		
		UpgradeManager.resetTimestamps();
	}

	public void onLevelComplete()
	{
		// Finishing a level moves the tutorial from step 2 to 3.
		if(PlayerData.tutorialStep == 2)
		{
			PlayerData.tutorialStep = 3;
		}
		
		UpgradeManager.resetSession();
		
		// If the countdown is running, stop() reselects the weapon at WeaponRegistry.previousIndex
		// and clears the gift-gun flag; otherwise it does nothing.
		hud.countdown.stop();
	}

	public void onGameOver()
	{
		StageManager.waves.pauseWave();
		hideWallWarning();
	}

	/**
	 * Reverses onGameOver(): the wall is refilled to maxHealth, the warning and heartbeat stop,
	 * the health upgrade is boosted and the waves resume.
	 */
	public void revive()
	{
		wall.health = wall.maxHealth;
		hideWallWarning();
		UpgradeManager.healthUpgrade.boostValue();
		StageManager.waves.resumeWave();
	}

	public void updateHud(float interval)
	{
		hud.updateProgress(interval);
	}

	public void setStage(int value)
	{
		hud.selectStage(value);
	}

	public void onLifeChanged(int value)
	{
		// value is added to the coin counter. If the total falls below zero, for example 3 plus -5
		// giving -2, the coins are reset and the default weapon is selected.
		PlayerData.addCoins(value);
		
		if(PlayerData.coinCounter.getValue() < 0)
		{
			PlayerData.resetCoins();
			
			playerView.selectDefaultWeapon();
		}
	}
}
