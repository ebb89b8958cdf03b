/*
 * Builds one Weapon per row of GunData.gunStats and keeps them in a static list indexed by gun id.
 * init must run first; getWeapon then returns the shared instance after reapplying skill bonuses
 * to damage and fire delay. Each weapon's ChanceRoller is seeded with fixed per-gun weights.
 */
package com.solbelor.gnz.realistic.weapon2;

import com.solbelor.glengine3d.graphics.texture.TextureRegion;
import com.solbelor.glengine3d.scene.node.view.sprite.anim.Animation;
import com.solbelor.gnz.realistic.map.GunData;
import com.solbelor.gnz.realistic.guard.SkillStats;

import java.util.ArrayList;

public class WeaponRegistry
{
	private static ArrayList<Weapon> weapons;
	public static int previousIndex = -1;

	public static int currentIndex = 0;

	/**
	 * Reads the gunStats row for gun i: column 0 type, 1 damage, 2 burst count, 3 spread, 4 burst
	 * interval, 5 fire rate, 6 recoil, 7 speed, 8 blast radius, 9 and 10 offset, 11 and 12 muzzle
	 * position.
	 */
	public static final Weapon createWeapon(int i)
	{
		TextureRegion[] frames = GunData.gunModels[i];

		// Idle shows only the first frame; firing plays all of them.
		Animation[] states = new Animation[] {
				new Animation(new TextureRegion[] { frames[0] }, Weapon.STATE_IDLE),
				new Animation(frames, Weapon.STATE_FIRING) };

		int wt = (int) GunData.gunStats[i][0];

		Weapon w = new Weapon(states, i, GunData.gunStats[i][11],
				GunData.gunStats[i][12]);
		w.weaponType = wt;
		w.damage = GunData.gunStats[i][1];
		w.burstCount = (int) GunData.gunStats[i][2];
		w.spread = GunData.gunStats[i][3];
		w.fireInterval = GunData.gunStats[i][4];
		w.fireDelay = calcFireDelay((int) GunData.gunStats[i][5]);
		w.recoil = (int) GunData.gunStats[i][6];
		w.bulletSpeed = scaleSpeed(GunData.gunStats[i][7]);
		w.blastRadius = GunData.gunStats[i][8];
		w.offsetX = GunData.gunStats[i][9];
		w.offsetY = GunData.gunStats[i][10];

		// Unmodified values kept before any skill bonus.
		w.baseDelay = w.fireDelay;
		w.baseDamage = w.damage;

		w.setState(Weapon.STATE_IDLE);
		applyDrops(w);
		return w;
	}

	/**
	 * Adds at most one entry per kind for each gun, so the order inside a case does not change
	 * rollHits; guns with no case, such as 0 and 7, get no extra hits.
	 */
	private static void applyDrops(Weapon w)
	{
		switch (w.gunId)
		{
		case 1:
			w.chanceRoller.addEntry(new WeightedChance(0, 50));
			break;
		case 2:
			w.chanceRoller.addEntry(new WeightedChance(1, 20));
			break;
		case 3:
			w.chanceRoller.addEntry(new WeightedChance(2, 30));
			break;
		case 4:
			w.chanceRoller.addEntry(new WeightedChance(2, 100));
			break;
		case 5:
			w.chanceRoller.addEntry(new WeightedChance(0, 30));
			break;
		case 6:
			w.chanceRoller.addEntry(new WeightedChance(0, 20));
			w.chanceRoller.addEntry(new WeightedChance(2, 20));
			break;
		case 8:
			w.chanceRoller.addEntry(new WeightedChance(1, 10));
			w.chanceRoller.addEntry(new WeightedChance(0, 20));
			w.chanceRoller.addEntry(new WeightedChance(2, 20));
			break;
		case 9:
			w.chanceRoller.addEntry(new WeightedChance(1, 30));
			break;
		case 10:
			w.chanceRoller.addEntry(new WeightedChance(1, 20));
			break;
		case 11:
			w.chanceRoller.addEntry(new WeightedChance(0, 40));
			w.chanceRoller.addEntry(new WeightedChance(2, 100));
			break;
		case 12:
			w.chanceRoller.addEntry(new WeightedChance(2, 60));
			break;
		case 13:
			w.chanceRoller.addEntry(new WeightedChance(1, 20));
			break;
		case 14:
			w.chanceRoller.addEntry(new WeightedChance(1, 40));
			break;
		case 15:
			w.chanceRoller.addEntry(new WeightedChance(0, 40));
			w.chanceRoller.addEntry(new WeightedChance(2, 60));
			w.chanceRoller.addEntry(new WeightedChance(1, 40));
			break;
		case 16:
			w.chanceRoller.addEntry(new WeightedChance(2, 200));
			break;
		case 17:
			w.chanceRoller.addEntry(new WeightedChance(2, 90));
			break;
		case 18:
			w.chanceRoller.addEntry(new WeightedChance(1, 60));
			break;
		}
	}

	/**
	 * Turns a fire rate into a delay in ms as 50 × (16 − fr), so fr = 10 gives 300 and fr = 16
	 * gives 0.
	 */
	private static final int calcFireDelay(int fr)
	{
		int maxFr = 16;
		int delayArea = maxFr - fr;
		int perDelay = 50;
		return perDelay * delayArea;
	}

	private static final float scaleSpeed(float realSpeed)
	{
		float scale = 4f;
		return scale * realSpeed;
	}

	public static final void init()
	{
		weapons = new ArrayList<Weapon>();
		// Clears the shared aim and trigger state before the weapons are replaced.
		Weapon.resetStatics();
		for (int i = 0; i < GunData.gunStats.length; i++)
		{
			weapons.add(createWeapon(i));
		}

		previousIndex = -1;
	}

	public static final Weapon getWeapon(int i)
	{
		Weapon w = weapons.get(i);
		// Recomputes from the table on each call rather than from w.damage, so bonuses never
		// compound; damage 10 with bonus 0.5 becomes 15, and a 300 ms delay with reduction 0.2
		// becomes 240.
		w.damage = GunData.gunStats[i][1] * (SkillStats.getDamageBonus() + 1);
		w.fireDelay = calcFireDelay((int) GunData.gunStats[i][5])
				* (1 - SkillStats.getFireDelayReduction());
		return w;
	}

}
