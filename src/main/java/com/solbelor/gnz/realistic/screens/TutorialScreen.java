/*
 * Half-transparent full-screen overlay that points the player at one spot. showHint places a mask
 * circle, an animated ring and a bobbing click-here sprite over a screen coordinate and forces the
 * global modal flag on. hideHint removes the overlay and restores the flag. Touches inside the
 * mask circle pass through and all others are consumed.
 */
package com.solbelor.gnz.realistic.screens;

import com.solbelor.glengine3d.engine.event.UpdateListener;
import com.solbelor.glengine3d.engine.event.touch.TouchDownListener;
import com.solbelor.glengine3d.framework.event.input.TouchUpListener;
import com.solbelor.glengine3d.engine.node.widget.panel.Panel;
import com.solbelor.glengine3d.engine.scene.node.sprite.AnimatedSprite;
import com.solbelor.glengine3d.engine.scene.node.sprite.Sprite;
import com.solbelor.glengine3d.engine.state.GlobalFlags;
import com.solbelor.gnz.realistic.main.GameLauncher;
import com.solbelor.gnz.realistic.resource.TextureManager;

public class TutorialScreen extends Panel {
	private Sprite maskCircle;
	private AnimatedSprite tutorialCircle;
	private Sprite clickHint;
	private boolean movingRight = true;
	private int moveSteps = 0;
	private boolean savedModal;

	public TutorialScreen() {
		super(854, 480);
		setColor(0, 0, 0, 0.5f);
		clickHint = new Sprite(TextureManager.getTexture("click_here"));
		clickHint.setUpdateListener(new UpdateListener() {
			@Override
			public void update() {
				// Moves 2 units per update for 15 updates each way, so the hint swings 30 units
				// right and back every 30 updates; movingRight and moveSteps carry that state
				// between frames.
				if (movingRight) {
					clickHint.move(2, 0);
					moveSteps++;
					if (moveSteps >= 15) {
						moveSteps = 0;
						movingRight = false;
					}
				} else {
					clickHint.move(-2, 0);
					moveSteps++;
					if (moveSteps >= 15) {
						moveSteps = 0;
						movingRight = true;
					}
				}
			}
		});
		maskCircle = new Sprite(TextureManager.getTexture("mask_circle"));
		tutorialCircle = new AnimatedSprite(SpriteUtil.createFrameArray(0, 4, "tutorial_circle"));
		tutorialCircle.setFrameInterval(5);
		addChild(clickHint);
		addChild(maskCircle);
		addChild(tutorialCircle);

		// Not drawn on its own; its bounds, tested in onTouchDown, set where touches pass through,
		// and the 2.2 by 1.2 scale makes that area wider than tall.
		maskCircle.setDrawEnabled(false);
		maskCircle.setScale(2.2f, 1.2f);
		// GL_DST_COLOR, GL_ONE
		maskCircle.setBlendFunc(774, 1);
		// Touches inside the highlighted circle pass through; all others are blocked.
		setTouchDownListener(new TouchDownListener() {
			@Override
			public void onTouchDown(float worldTouchX, float worldTouchY) {
				// consumeTouch is set again on every touch-down, so it always reflects the latest
				// press.
				if (maskCircle.contains(worldTouchX, worldTouchY)) {
					setConsumeTouch(false);
				} else {
					setConsumeTouch(true);
				}
			}
		});
		setTouchUpListener(new TouchUpListener() {

			@Override
			public void onTouchUp(float worldX, float worldY) {
			}
		});
		setConsumeTouch(true);
	}

	public void showHint(float x, float y) {
		// Hiding first restores the saved modal flag, so re-showing never stores the true value
		// set below as the one to restore.
		if (parent != null) {
			hideHint();
		}
		GameLauncher.layer.addPopup(this);
		// The panel is centred on the 854x480 screen, so children are placed relative to (427,
		// 240). For a target at (500, 300) the mask and ring go to (73, 60), and the click hint,
		// offset by (-90, -30), goes to (-17, 30).
		setPosition(854 / 2f, 480f / 2f);
		savedModal = GlobalFlags.modal;
		GlobalFlags.modal = true;

		getMaskCircle().setPosition(x - 854 / 2f, y - 480 / 2f);
		clickHint.setPosition(x - 90 - 854 / 2f, y - 30 - 480 / 2f);
		tutorialCircle.setPosition(x - 854 / 2f, y - 480 / 2f);
	}

	public void hideHint() {
		removeFromParent();
		// Restores the value that showHint saved.
		GlobalFlags.modal = savedModal;
	}

	public Sprite getMaskCircle() {
		return maskCircle;
	}
}
