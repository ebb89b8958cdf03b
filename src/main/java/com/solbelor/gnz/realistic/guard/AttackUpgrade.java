package com.solbelor.gnz.realistic.guard;

import com.solbelor.glengine3d.engine.scene.node.Node;
import com.solbelor.gnz.realistic.skill.bomb.Scatter;

public class AttackUpgrade extends Upgrade
{
	/**
	 * Bomb count per level; the next value is levelValues[level]. For example, level 4 drops 3 and
	 * shows 5 as next.
	 */
	public final int[] levelValues = { 1, 2, 3, 3, 5, 5, 10, 10, 10, 15 };

	public Scatter attackView;
	public final int[] bombDamages = { 7, 20, 40, 50, 55, 80, 60, 70, 80, 80 };
	public int bombCount = 1;

	protected float range = 19.0F;

	public float getBombDamage()
	{
		// Bomb damage at the current level; level 1 deals 7.
		return this.bombDamages[(this.level - 1)];
	}

	public void createView(Node parent) {
		this.attackView = new Scatter();
		this.attackView.attachTo(parent);
	}

	@Override
	public void updateValue()
	{
		this.bombCount = this.levelValues[(this.level - 1)];
	}

	@Override
	public String getTitle()
	{
		return new StringBuilder().append(this.bombCount).toString();
	}

	@Override
	public String getNextLabel()
	{
		// At level 10 there is no next entry, so the marker is returned instead.
		if (this.level == 10) {
			return "m";
		}

		return new StringBuilder().append(this.levelValues[this.level]).toString();
	}

}
