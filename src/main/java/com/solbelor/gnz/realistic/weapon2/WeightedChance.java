/*
 * Pairs an effect kind (0, 1 or 2) with its ChanceRoller hit threshold.
 */
package com.solbelor.gnz.realistic.weapon2;

public class WeightedChance
{
	public int kind;
	public int weight;

	public WeightedChance(int kind, int weight)
	{
		this.kind = kind;
		this.weight = weight;
	}

}
