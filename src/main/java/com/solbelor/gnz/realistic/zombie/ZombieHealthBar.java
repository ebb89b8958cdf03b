/*
 * Draws a two-layer health bar above a zombie and fades it out after each hit. The constructor
 * adds both sprites to the given parent rather than to this node, so they move with the zombie.
 * show makes them visible at full alpha, and each updateBar call clips the front bar to the hp
 * fraction and lowers the alpha by 0.025, so the bar disappears after 40 calls.
 */
package com.solbelor.gnz.realistic.zombie;

import com.solbelor.glengine3d.engine.scene.node.Node;
import com.solbelor.glengine3d.engine.scene.node.sprite.Sprite;
import com.solbelor.gnz.realistic.resource.TextureManager;

public class ZombieHealthBar extends Node
{
	public float maxHp;
	private float alpha = 0.0F;

	private Sprite barFront = new Sprite(TextureManager.getTexture("zombie_blood_bar_1"));

	private Sprite barBack = new Sprite(TextureManager.getTexture("zombie_blood_bar_2"));

	public ZombieHealthBar(float initialHp, Node parent)
	{
		this.maxHp = initialHp;
		this.barFront.setVisible(false);
		this.barBack.setVisible(false);
		// The back sprite is added first so the front bar is drawn over it.
		parent.addChild(this.barBack);
		parent.addChild(this.barFront);
		this.barFront.setOffset(-20.0F, 40.0F);
		this.barBack.setOffset(-20.0F, 40.0F);
		this.barFront.setColor(1.0F, 1.0F, 1.0F, this.alpha);
		this.barBack.setColor(1.0F, 1.0F, 1.0F, this.alpha);
	}

	public void setMaxHp(float value)
	{
		this.maxHp = value;
	}

	public void updateBar(float hp)
	{
		// For example, 30 hp of 120 leaves the front bar clipped to a quarter of its width.
		float f = hp / this.maxHp;
		this.barFront.setClipRect(0.0F, 0.0F, f, 1.0F);
		if (this.alpha > 0.0F) {
			this.alpha -= 0.025F;
			this.barFront.setColor(1.0F, 1.0F, 1.0F, this.alpha);
			this.barBack.setColor(1.0F, 1.0F, 1.0F, this.alpha);
		}
	}

	public void hide()
	{
		this.barFront.setVisible(false);
		this.barBack.setVisible(false);
	}

	public void show()
	{
		this.barFront.setVisible(true);
		this.barBack.setVisible(true);
		this.alpha = 1.0F;
	}
}
