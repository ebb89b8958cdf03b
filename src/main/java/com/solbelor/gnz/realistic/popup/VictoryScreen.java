/*
 * Full-screen victory popup. playIntro slides two label halves in from opposite edges while a fire
 * effect fades in, and only when the left half's move ends does it start a blinking
 * touch-to-continue label and enable touch. The first touch-up then removes the popup and either
 * shows a gun unlock for the next progress step or finishes the level.
 */
package com.solbelor.gnz.realistic.popup;

import com.solbelor.glengine3d.framework.animation.AnimationListener;
import com.solbelor.glengine3d.framework.animation.Animator;
import com.solbelor.glengine3d.engine.event.UpdateListener;
import com.solbelor.glengine3d.framework.event.input.TouchUpListener;
import com.solbelor.glengine3d.framework.event.touch.TouchInterceptor;
import com.solbelor.glengine3d.engine.scene.node.Node;
import com.solbelor.glengine3d.engine.scene.node.sprite.Sprite;
import com.solbelor.glengine3d.framework.time.FrameTimer;
import com.solbelor.gnz.realistic.main.GameLauncher;
import com.solbelor.gnz.realistic.main.GameScene;
import com.solbelor.gnz.realistic.map.GunData;
import com.solbelor.gnz.realistic.map.Progress;
import com.solbelor.gnz.realistic.resource.SoundBank;
import com.solbelor.gnz.realistic.resource.TextureManager;

public class VictoryScreen extends Node {
	private Sprite victoryLabel = new Sprite(TextureManager.getTexture("win_vic"));

	private Sprite toryLabel = new Sprite(TextureManager.getTexture("win_tory"));

	private Sprite levelUpEffect = new Sprite(TextureManager.getTexture("eff_levelup_fire"));

	private Sprite continueLabel = new Sprite(TextureManager.getTexture("touch_to_continue"));

	public VictoryScreen() {
		addChild(levelUpEffect);
		addChild(victoryLabel);
		addChild(toryLabel);
		addChild(continueLabel);
		continueLabel.move(0, -100);
		setSize(1000, 1000);
		setTouchUpListener(new TouchUpListener() {
			@Override
			public void onTouchUp(float worldX, float worldY) {
				// The popup detaches itself before the next screen opens; -1 from
				// findUnlockableGun means no gun for progress + 1, so the level is finished
				// directly.
				removeFromParent();
				int gunIndex = GunData.findUnlockableGun(Progress.progress + 1);
				if (gunIndex == -1) {
					GameScene.scene2d.finishLevel();
				} else {
					GameScene.scene2d.showGunUnlock(gunIndex);
				}
			}
		});
		setConsumeTouch(true);
		// Touch starts disabled and playIntro turns it on only after the intro animation has
		// ended.
		setTouchEnabled(false);
		setTouchInterceptor(new TouchInterceptor() {
			@Override
			public boolean intercept() {
				return true;
			}
		});
	}

	public void playIntro() {
		SoundBank.levelUp.play();
		// Stopping earlier animations and resetting color, touch and the continue label let
		// playIntro be replayed on the same instance.
		victoryLabel.stopAnimation();
		toryLabel.stopAnimation();
		levelUpEffect.stopAnimation();
		setColor(1, 1, 1, 1);
		setTouchEnabled(false);
		continueLabel.setVisible(false);
		// Both halves meet at y 215: victoryLabel moves from x 0 to 368 and toryLabel from 854 to
		// 505 with the same duration array, so the single listener on victoryLabel marks the end
		// of both.
		Animator.getInstance().animateMove(victoryLabel, new int[] { 10 }, new float[] { 0, 215, 368, 215 });
		Animator.getInstance().animateMove(toryLabel, new int[] { 10 }, new float[] { 854, 215, 505, 215 });
		Animator.getInstance().animateColor(levelUpEffect, new int[] { 10 }, new float[][] { { 1, 1, 1, 0 }, { 1, 1, 1, 1 } });
		victoryLabel.setAnimationListener(new AnimationListener() {
			@Override
			public void onAnimationEnd() {
				continueLabel.setVisible(true);
				continueLabel.setUpdateListener(new UpdateListener() {
					// Alpha ping-pongs between 0 and 1, changing by the frame delta each update
					// and clamped at the ends, so the label keeps fading out and back in.
					private float alpha = 1f;
					private int direction = -1;

					@Override
					public void update() {
						alpha += direction * FrameTimer.getDelta();

						if (alpha <= 0) {
							alpha = 0;
							direction = 1;
						} else if (alpha >= 1) {
							alpha = 1;
							direction = -1;
						}
						continueLabel.setColor(1, 1, 1, alpha);
					}
				});
				setTouchEnabled(true);
			}
		});
		// Runs at once, not in the animation listener, so game-over handling starts while the
		// intro is still playing.
		GameLauncher.gameScene.currentGame.onGameOver();
	}

}
