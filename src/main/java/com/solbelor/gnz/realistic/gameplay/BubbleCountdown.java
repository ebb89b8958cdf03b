/*
 * Shows a ten-second countdown bubble while a gift gun is active. start() resets the count to 10,
 * sets GameConfig.giftGunActive and shows the node. The update listener then lowers the count each
 * time more than 1000 ms have passed since the last tick, and redraws the label with a scale
 * pulse. When the count drops below zero, stop() hides the bubble, reselects the weapon at
 * WeaponRegistry.previousIndex and clears both the flag and the index.
 */
package com.solbelor.gnz.realistic.gameplay;

import com.solbelor.glengine3d.framework.animation.Animator;
import com.solbelor.glengine3d.engine.event.UpdateListener;
import com.solbelor.glengine3d.engine.scene.node.NodeGroup;
import com.solbelor.glengine3d.engine.scene.node.sprite.Sprite;
import com.solbelor.glengine3d.engine.scene.node.text.TextSprite;
import com.solbelor.gnz.realistic.main.GameLauncher;
import com.solbelor.gnz.realistic.map.GameConfig;
import com.solbelor.gnz.realistic.resource.TextureManager;
import com.solbelor.gnz.realistic.screens.SpriteUtil;
import com.solbelor.gnz.realistic.weapon2.WeaponRegistry;

public class BubbleCountdown extends NodeGroup
{
	private Sprite bubble;
	private TextSprite label;
	private int count = 10;
	private long lastTickTime = 0;
	private boolean running = false;
	
	public BubbleCountdown()
	{
		bubble = addSprite(TextureManager.getTexture("bubble"));
		label = SpriteUtil.createSsNumber();
		label.setText(String.valueOf(count));
		label.setAnchor(2);
		
		addChild(bubble);
		addChild(label);
		
		setSize(bubble.getWidth(), bubble.getHeight());
		
		addUpdateListener(new UpdateListener(){
			@Override
			public void update()
			{
				if(running)
				{
					long currentTime = System.currentTimeMillis();
					// lastTickTime moves to this frame's time, so each step lasts a little over a
					// second. From 10 the label shows 10 down to 0, and the eleventh tick makes
					// the count -1 and stops without redrawing.
					if(currentTime - lastTickTime > 1000)
					{
						count--;
						if(count < 0)
						{
							stop();
						}
						else
						{
							lastTickTime = currentTime;
							refreshLabel();
						}
					}
				}
			}
			
		});
		
		this.setVisible(false);
	}
	
	public void stop()
	{
		try
		{
			// A second stop() finds running false and does nothing, so the weapon is reselected
			// once per start.
			if(running)
			{
				running = false;
				this.setVisible(false);

				// This must run before previousIndex is cleared to -1 below, because it reads that
				// index.
				GameLauncher.gameScene.currentGame.playerView.selectWeapon(WeaponRegistry.previousIndex);
				
				GameConfig.giftGunActive = false;
				
				WeaponRegistry.previousIndex = -1;
			}
		}
		catch (Exception e)
		{
		}
	}

	public void refreshLabel()
	{
		label.setText(String.valueOf(count));
		Animator.getInstance().animateScale(label, new int[]{10, 5}, new float[]{0.8f, 1.1f, 1});
	}

	public void start()
	{
		running = true;
		
		lastTickTime = System.currentTimeMillis();
		
		GameConfig.giftGunActive = true;
		
		this.setVisible(true);
		
		count = 10;
		label.setText(String.valueOf(count));
	}
}
