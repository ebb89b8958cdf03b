/*
 * Holds a per-level value from VALUES in currentValue, which updateValue refreshes at level minus
 * 1. boostValue temporarily replaces currentValue with 1840 and keeps the old value, and
 * restoreValue puts it back. createView attaches the ScatterFinal view that UpgradeManager
 * launches for guard 2.
 */
package com.solbelor.gnz.realistic.guard;

import com.solbelor.glengine3d.engine.scene.node.Node;
import com.solbelor.gnz.realistic.skill.bomb.ScatterFinal;

public class HealthUpgrade extends Upgrade
{
	public static final int[] VALUES = { 40, 80, 150, 180, 300, 450, 700, 1200, 1800, 2800 };
	public ScatterFinal view;
	private float savedValue;
	private float currentValue = 40.0F;

	public float getValue() {
		return this.currentValue;
	}

	public void createView(Node parent) {
		this.view = new ScatterFinal();
		this.view.attachTo(parent);
	}

	@Override
	public void updateValue()
	{
		this.currentValue = valueAt(this.level);
	}

	@Override
	public String getTitle()
	{
		// The label reads the table, not currentValue, so a boost leaves it unchanged. At level 3
		// it appends the float 150 as "150.0".
		return new StringBuilder().append(valueAt(this.level)).toString();
	}

	@Override
	public String getNextLabel()
	{
		if (this.level == 10) {
			return "m";
		}

		return new StringBuilder().append(valueAt(this.level + 1)).toString();
	}

	private float valueAt(int level)
	{
		return VALUES[(level - 1)];
	}

	/**
	 * A second call before restoreValue saves 1840 over the earlier value, so the restore would
	 * keep the boosted number.
	 */
	public void boostValue() {
		this.savedValue = this.currentValue;
		this.currentValue = 1840F;
	}

	public void restoreValue() {
		this.currentValue = this.savedValue;
	}

}
