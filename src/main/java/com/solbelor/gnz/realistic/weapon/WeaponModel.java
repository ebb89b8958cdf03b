/*
 * Extends the animated sprite with public position and velocity fields, all starting at zero, and
 * a range field that defaults to 70.
 */
package com.solbelor.gnz.realistic.weapon;

import com.solbelor.glengine3d.engine.scene.node.sprite.AnimatedSprite;
import com.solbelor.glengine3d.scene.node.view.sprite.anim.Animation;

public class WeaponModel extends AnimatedSprite
{
	public float posX;
	public float posY;

	public float range = 70;

	public float velocityX = 0;
	public float velocityY = 0;

	public WeaponModel(Animation[] cs)
	{
		super(cs);
	}
}
