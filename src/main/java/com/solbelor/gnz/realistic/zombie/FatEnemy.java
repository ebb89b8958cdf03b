/*
 * Fat special enemy whose death, within 130 units of the wall body, shows a child flash sprite.
 * Each frame the flash's listener makes it grow and fade, and once alpha drops below zero the
 * listener calls hitWall with hitPower and hides the sprite. Every death also shakes the screen
 * and counts toward the fat kill task.
 */
package com.solbelor.gnz.realistic.zombie;

import com.solbelor.glengine3d.engine.event.UpdateListener;
import com.solbelor.glengine3d.engine.scene.node.sprite.Sprite;
import com.solbelor.glengine3d.scene.node.view.sprite.anim.Animation;
import com.solbelor.gnz.realistic.main.GameLauncher;
import com.solbelor.gnz.realistic.map.PlayerData;
import com.solbelor.gnz.realistic.screens.SpriteUtil;
import com.solbelor.gnz.realistic.wave.WaveController;

public class FatEnemy extends BaseEnemy {
	public float hitPower = 20;

	private Sprite flashSprite;
	private float flashScale = 0.3f;
	private float flashAlpha = 1.0f;

	public FatEnemy(Animation[] animationStates) {
		super(animationStates);
		setScale(0.9f);

		initFlash();
	}

	// Hidden flash that grows and fades, then damages the wall
	private void initFlash() {
		flashSprite = new Sprite();
		addChild(flashSprite);

		flashSprite.setScale(flashScale);
		flashSprite.setColor(1.0f, 1.0f, 1.0f, flashAlpha);
		flashSprite.setVisible(false);

		flashSprite.setUpdateListener(new UpdateListener() {
			@Override
			public void onFrame() {
				// Starting from alpha 1.0 and dropping 0.08 per frame, alpha first goes below zero
				// on about the 13th frame (1.0 − 13 × 0.08 = −0.04), when the scale is 0.3 + 13 ×
				// 0.4 = 5.5.
				flashScale += 0.4f;
				flashAlpha -= 0.08f;

				flashSprite.setScale(flashScale);
				flashSprite.setColor(1.0f, 1.0f, 1.0f, flashAlpha);

				if (flashAlpha < 0) {
					GameLauncher.gameScene.currentGame.hitWall(hitPower);
					flashSprite.setVisible(false);
				}
			}
		});
	}

	/**
	 * Resets the sweep so that each shown flash starts again at scale 0.3 and full alpha.
	 */
	private void resetFlash() {
		flashScale = 0.3f;
		flashAlpha = 1.0f;
		flashSprite.setScale(flashScale);
		flashSprite.setColor(1.0f, 1.0f, 1.0f, flashAlpha);
	}

	@Override
	public void die(boolean skipCount) {
		super.die(skipCount);

		/* KILL_FAT */
		if (PlayerData.killFat < 50 && PlayerData.killFat != -1)
			if (PlayerData.item2Task.equals("KILL_FAT_TASK"))
			{
				// Same rule as the other kill tasks: the counter grows only below 50 and not at
				// -1, and the reward count rises when it reaches 49.
				PlayerData.killFat += 1;
				if (PlayerData.killFat == 49) {
					PlayerData.takeRewardCount += 1;
				}
			}

		if (SpriteUtil.isWithinRange(getX(), getY(),
				GameLauncher.gameScene.currentGame.wall.body.getX(), GameLauncher.gameScene.currentGame.wall.body.getY(),
				130.0f)) {
			resetFlash();
			flashSprite.setVisible(true);
		}

		// Runs on every death, whether or not the flash was shown.
		GameLauncher.gameScene.currentGame.startShake(2, 600);
	}

	/** Overrides hp for worlds 1 and 2. */
	@Override
	public void enterRage() {
		if (WaveController.worldIndex == 1)
			this.hp = 160;

		if (WaveController.worldIndex == 2)
			this.hp = 210;
	}
}
