/*
 * Plays the gift-box reward that grants a gun for the countdown's duration. launchReward() places
 * the box at a point and throws it upward under a downward acceleration. The update listener stops
 * it once it falls back below that point and plays the opening smoke, then shows the frame with
 * the gun icon. Twenty updates later it moves the box to (427, 30). When that move ends, the
 * countdown starts, the gun is selected and the HUD's good-job message appears. The gun comes
 * either from a fixed map keyed by progress or from a rare random roll.
 */
package com.solbelor.gnz.realistic.gameplay;

import com.solbelor.util.RandomUtil;
import com.solbelor.glengine3d.framework.animation.AnimationListener;
import com.solbelor.glengine3d.framework.animation.Animator;
import com.solbelor.glengine3d.engine.event.UpdateListener;
import com.solbelor.glengine3d.engine.scene.node.NodeGroup;
import com.solbelor.glengine3d.engine.scene.node.sprite.AnimatedSprite;
import com.solbelor.glengine3d.engine.scene.node.sprite.Sprite;
import com.solbelor.glengine3d.scene.node.view.sprite.anim.Animation;
import com.solbelor.glengine3d.engine.scene.node.sprite.animation.AnimationState;
import com.solbelor.glengine3d.graphics.texture.TextureRegion;
import com.solbelor.gnz.realistic.main.GameLauncher;
import com.solbelor.gnz.realistic.map.GameConfig;
import com.solbelor.gnz.realistic.map.GunData;
import com.solbelor.gnz.realistic.map.Progress;
import com.solbelor.gnz.realistic.resource.SoundBank;
import com.solbelor.gnz.realistic.resource.TextureManager;
import com.solbelor.gnz.realistic.screens.SpriteUtil;
import com.solbelor.gnz.realistic.wave.WaveController;
import com.solbelor.gnz.realistic.weapon2.WeaponRegistry;

import java.util.HashMap;

/**
 * Static gift box shared by the whole battle. setup() must run before any reward call, because
 * root, frame, gunIcon and boxAnimation are created there.
 */
public class GiftBox
{
	private static NodeGroup root;
	
	private static AnimatedSprite boxAnimation;
	private static Sprite frame, gunIcon;

	//animation state
	public final static AnimationState IDLE_STATE = new AnimationState(1);
	public final static AnimationState OPEN_STATE = new AnimationState(2);
	
	/**
	 * Counts updates since the box opened. launchReward() resets it, and the test for exactly 20
	 * starts the move once per reward even though counting goes on.
	 */
	private static int tickCount = 0;
	
	public static void setup(NodeGroup scene)
	{
		root = new NodeGroup();
		scene.addChild(root);
		
		//create box animation
		Animation[] animation = new Animation[2];
		animation[0] = new Animation(new TextureRegion[]{TextureManager.getTexture("box")}, IDLE_STATE);
		animation[1] = new Animation(SpriteUtil.createSpriteRange(0, 4, "smoke_c"), OPEN_STATE);
		
		
		frame = root.addSprite(TextureManager.getTexture("gift_box_frame"));
		gunIcon = new Sprite();
		root.addChild(gunIcon);
		
		boxAnimation = root.addAnimatedSprite(animation);
	
		boxAnimation.setState(IDLE_STATE);
		boxAnimation.setAnchor(2);
		
		//init stage
		root.setVisible(false);
		gunIcon.setVisible(false);
		frame.setVisible(false);
		boxAnimation.setVisible(false);
		
		fillRewardMap();
		
		bindUpdater();
		
	}

    ////////////
    //updater
    ////////////
	
	private static boolean opened = false;
	private static boolean moving = false;
	private static float targetY = 0f;
	
	private static void bindUpdater()
	{
		root.addUpdateListener(new UpdateListener(){

			@Override
			public void update()
			{
				if(moving)
				{
					// Requiring a negative Y velocity keeps the launch, which starts at targetY
					// moving up, from stopping the box at once.
					if(root.getCenterY() < targetY && root.getVelocityY() < 0)
					{
						//stop falling
						root.setVelocity(0, 0);
						root.setAcceleration(0, 0);
						
						moving = false;
						
						boxAnimation.setState(OPEN_STATE);
					}
				}
				
				if(!opened)
				{
					// Before any launch the box is in IDLE_STATE, so this test stays false.
					if(boxAnimation.getState() == OPEN_STATE && boxAnimation.isFinished())
					{
						boxAnimation.setVisible(false);
						frame.setVisible(true);
						gunIcon.setVisible(true);

						opened = true;
					}
				}
				else
				{
					tickCount++;
					if(tickCount == 20)
					{
						onAnimationEnd();
					}
				}
			}
		});
	}
	
	private static void onAnimationEnd()
	{
		root.stopAnimation();
		
		float[] path = new float[4];
		path[0] = root.getCenterX();
		path[1] = root.getCenterY();
		path[2] = 427;
		path[3] = 30;
		Animator.getInstance().animateMove(root, new int[]{20}, path);
		
		// On arrival the countdown starts first, setting giftGunActive and the count of 10. Then
		// selectWeapon() uses selectedIndex from the latest launch.
		root.setAnimationListener(new AnimationListener(){
			@Override
			public void onActionEnd()
			{
				SoundBank.giftBoxYeah.play();
				GameLauncher.gameScene.currentGame.hud.countdown.start();

				GameLauncher.gameScene.currentGame.playerView.selectWeapon(selectedIndex);
				GameLauncher.gameScene.currentGame.hud.showGoodJob();
				
				gunIcon.setVisible(false);
				frame.setVisible(false);
			}});
	}
	
	/**
	 * Maps progress keys to gun indexes into GunData.gunIconNames. The 19 keys are distinct, while
	 * some indexes repeat, such as 4.
	 */
	private static HashMap<Integer, Integer> rewardIndexMap = new HashMap<Integer, Integer>();
	private static int selectedIndex = 0;
	
	private static void launchReward(float x, float y, int bonusIndex)
	{
		bonusIndex = rollBonusIndex(bonusIndex);
			
		// -1 after the roll means no reward, so nothing is shown. A call while a box is still in
		// flight restarts it from the new point and overwrites selectedIndex.
		if(bonusIndex == -1)
		{
			return;
		}
		
		SoundBank.giftBoxShow.play();
			
		tickCount = 0;
			
		root.setVisible(true);
		gunIcon.setVisible(false);
			
		selectedIndex = bonusIndex;
		
		gunIcon.setTexture(TextureManager.getTexture(GunData.gunIconNames[bonusIndex]));
			
		frame.setVisible(false);
		boxAnimation.setVisible(true);
		boxAnimation.setState(IDLE_STATE);
			
		targetY = y;
		root.setCenter(x, y);
		root.setVelocity(2, 10);
		root.setAcceleration(0, -1);
			
		opened = false;
		moving = true;
	}
	
	private static void fillRewardMap()
	{
		rewardIndexMap.put(8, 2);
		rewardIndexMap.put(14, 3);
		rewardIndexMap.put(17, 4);
		rewardIndexMap.put(19, 5);
		rewardIndexMap.put(23, 6);
		rewardIndexMap.put(27, 7);
		rewardIndexMap.put(34, 8);
		rewardIndexMap.put(40, 9);
		rewardIndexMap.put(47, 10);
		rewardIndexMap.put(55, 4);
		rewardIndexMap.put(60, 12);
		rewardIndexMap.put(64, 13);
		rewardIndexMap.put(71, 14);
		rewardIndexMap.put(84, 15);
		
		rewardIndexMap.put(13, 10);
		rewardIndexMap.put(18, 4);
		rewardIndexMap.put(22, 12);
		rewardIndexMap.put(29, 13);
		rewardIndexMap.put(38, 14);
		
	}
	
	////////////////////
	// API
	////////////////////
	
	public static void playRewardForKey(float x, float y, int pointKey)
	{
		// A key with no entry does nothing and never reaches the random roll.
		Integer value = rewardIndexMap.get(pointKey);
		if(value != null)
		{
			launchReward(x, y, value);
		}
	}
	
	public static void playReward(float x, float y)
	{
		launchReward(x, y, -1);
	}
	
	private static boolean hasNoRewardMapping()
	{
		return rewardIndexMap.get(Progress.encodeCurrent()) == null;
	}
	
	private static int rollBonusIndex(int bonusIndex)
	{
		// Every mapped index is at least 2, so a mapped reward always sets hasPendingReward. While
		// that flag is set, playReward() calls skip the roll.
		if(bonusIndex > 0)
		{
			GameConfig.hasPendingReward = true;
		}
		else if(!GameConfig.hasPendingReward && hasNoRewardMapping())
		{
			// 3 of 10000 values (0, 1, 2) pass, a 0.03% chance. The gun is granted only if
			// currentIndex is below it for world 0, 1 or 2; otherwise the index stays as passed
			// in.
			int r = RandomUtil.nextInt(10000);
			if(r >= 0 && r<= 2)
			{
				// For example, in world 1 with currentIndex 10 and r = 1 the result is 13. With
				// currentIndex 13 it stays -1, and launchReward() returns.
				if(WaveController.worldIndex == 0 && WeaponRegistry.currentIndex < 9)
				{
					GameConfig.hasPendingReward = true;
					bonusIndex = 9;
				}
				else if(WaveController.worldIndex == 1 && WeaponRegistry.currentIndex < 13)
				{
					GameConfig.hasPendingReward = true;
					bonusIndex = 13;
				}
				else if(WaveController.worldIndex == 2 && WeaponRegistry.currentIndex < 14)
				{
					GameConfig.hasPendingReward = true;
					bonusIndex = 14;
				}
			}
		}
		
		return bonusIndex;
	}
}
