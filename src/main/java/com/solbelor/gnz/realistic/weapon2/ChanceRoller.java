/*
 * Holds per-kind hit weights for one weapon and turns them into one independent roll per kind each
 * time rollHits is called; WeaponRegistry fills the entries once when it builds a weapon, and the
 * weapon hands the roller to ZombieManager.airstrike.
 */
package com.solbelor.gnz.realistic.weapon2;

import com.solbelor.util.RandomUtil;

import java.util.ArrayList;

public class ChanceRoller
{
	private ArrayList<WeightedChance> entries = new ArrayList<WeightedChance>();

	public void addEntry(WeightedChance value)
	{
		entries.add(value);
	}

	public void clear()
	{
	}

	public int[] rollHits()
	{
		int[] counters = new int[3];

		int fireChance = 0;
		int iceChance = 0;
		int lightningChance = 0;

		// kind 0 fills slot 0, kind 2 fills slot 2, kind 1 fills slot 1
		for (WeightedChance entry : entries)
		{
			if (entry.kind == 0)
			{
				fireChance = entry.weight;
				continue;
			}
			if (entry.kind == 2)
			{
				lightningChance = entry.weight;
				continue;
			}
			if (entry.kind == 1)
			{
				iceChance = entry.weight;
			}
		}

		// Each kind hits when its roll is above 0 and below its weight, so a weight of 0 never
		// hits.
		int rand = RandomUtil.nextInt(100);
		if (rand > 0 && rand < fireChance)
		{
			counters[0] = 1;
		}

		rand = RandomUtil.nextInt(100);
		if (rand > 0 && rand < lightningChance)
		{
			counters[2] = 1;
		}

		rand = RandomUtil.nextInt(100);
		if (rand > 0 && rand < iceChance)
		{
			counters[1] = 1;
		}
		return counters;
	}

}
