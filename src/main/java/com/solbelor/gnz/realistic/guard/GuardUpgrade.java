/*
 * Builds a scaled animated sprite for guard type 0, 1 or 2. buildAnimations picks the sprite
 * prefix for the type. It returns a single-frame idle animation and a seven-frame loop. These sit
 * at array positions 0 and 1, and the constructor installs them with a frame interval of 3. For
 * any other type, both animations stay null.
 */
package com.solbelor.gnz.realistic.guard;

import com.solbelor.glengine3d.engine.scene.node.Node;
import com.solbelor.glengine3d.engine.scene.node.sprite.AnimatedSprite;
import com.solbelor.glengine3d.scene.node.view.sprite.anim.Animation;
import com.solbelor.glengine3d.engine.scene.node.sprite.animation.AnimationState;
import com.solbelor.gnz.realistic.screens.SpriteUtil;

public class GuardUpgrade extends AnimatedSprite
{
	/**
	 * Pairs with the idle animation placed in slot 0 of the array that buildAnimations returns.
	 */
	public static final AnimationState ANIM_IDLE = new AnimationState(0);
	public static final AnimationState ANIM_LOOP = new AnimationState(1);
	public int guardType;

	public GuardUpgrade(int guardType, Node parent)
	{
		setAnimations(buildAnimations(guardType));
		setFrameInterval(3);
	}

	private Animation[] buildAnimations(int type)
	{
		Animation idle = null;
		Animation loop = null;
		// guardType is assigned here, during construction, because the constructor only passes the
		// type through.
		this.guardType = type;
		switch (type)
		{
		case 0:
			idle = SpriteUtil.createSingleFrame("guard_hm_anim_0", ANIM_IDLE);
			// The loop uses four sprites in the order 0,1,2,3,2,3,1, so frames 2 and 3 repeat
			// before it returns to 1.
			loop = new Animation(SpriteUtil.createSpriteIds(new int[] { 0, 1, 2, 3, 2, 3, 1 }, "guard_hm_anim"), ANIM_LOOP);
			break;
		case 1:
			idle = SpriteUtil.createSingleFrame("guard_gk_anim_0", ANIM_IDLE);
			loop = new Animation(SpriteUtil.createSpriteIds(new int[] { 0, 1, 2, 3, 2, 3, 1 }, "guard_gk_anim"), ANIM_LOOP);
			break;
		case 2:
			idle = SpriteUtil.createSingleFrame("guard_tr_anim_0", ANIM_IDLE);
			loop = new Animation(SpriteUtil.createSpriteIds(new int[] { 0, 1, 2, 3, 2, 3, 1 }, "guard_tr_anim"), ANIM_LOOP);
			break;
		default:
			break;
		}
		// The scale is applied for every type, including unknown ones.
		setScale(0.8F);
		return new Animation[] { idle, loop };
	}
}
