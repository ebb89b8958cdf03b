/*
 * Central static registry for the eleven skills, addressed everywhere by index 0 to 10. Indices
 * 0–2 are backed by UpgradeManager upgrades and the rest by SkillStats, and getLevel, setLevel and
 * commitLevel send each index to the matching backend. Parallel static lists (icons, prerequisite
 * strings, unlocked flags) are indexed the same way, so their insertion order must match
 * skillNames. init must run first to fill the level tables and lists; unlockAvailable then
 * compares current levels with the prerequisite strings to set unlocked flags.
 */
package com.solbelor.gnz.realistic.popup;

import android.content.Context;

import com.solbelor.glengine3d.graphics.texture.TextureRegion;
import com.solbelor.gnz.realistic.resource.TextureManager;
import com.solbelor.gnz.realistic.stats.AnalyticsEvents;
import com.solbelor.gnz.realistic.guard.SkillStats;
import com.solbelor.gnz.realistic.guard.Upgrade;
import com.solbelor.gnz.realistic.guard.UpgradeManager;

import java.util.ArrayList;

public class SkillManager {
	/**
	 * Position in this array is the skill index used by every other list and method here;
	 * getSkillName throws ArrayIndexOutOfBoundsException outside 0..10.
	 */
	private static String[] skillNames = { "messenger", "ghost_king", "terminator", "wall", "dodge", "strike_back",
			"critical_strike", "fire_rate", "damage", "stun", "breakdown" };

	public static String getSkillName(int index) {
		return skillNames[index];
	}

	/**
	 * Indexed by level 0..10 and filled by initTables; entry 0 of both tables is 0.
	 */
	static public int[] expTable;
	static public int[] rewardTable;
	static public ArrayList<TextureRegion> treeIcons = new ArrayList<TextureRegion>();
	static public ArrayList<TextureRegion> unlockIcons = new ArrayList<TextureRegion>();
	static public ArrayList<TextureRegion> descIcons = new ArrayList<TextureRegion>();
	/**
	 * Entry i holds the unlock condition of skill i, parsed by unlockAvailable.
	 */
	static public ArrayList<String> prerequisites = new ArrayList<String>();
	/**
	 * Holds one flag per skill index; isUnlocked, unlock and applyAll read or replace existing
	 * entries, so the list must already hold an entry for every index they get or they throw
	 * IndexOutOfBoundsException.
	 */
	static public ArrayList<Boolean> unlocked = new ArrayList<Boolean>();

	/**
	 * Appends in skill-index order, so position i of each icon list is skill i's texture, then
	 * loads the prerequisite strings.
	 */
	static public void loadIcons() {
		treeIcons.add(TextureManager.getTexture("ss_tree_hell_messenger"));
		treeIcons.add(TextureManager.getTexture("ss_tree_ghost_king"));
		treeIcons.add(TextureManager.getTexture("ss_tree_terminator"));
		treeIcons.add(TextureManager.getTexture("ss_tree_wall"));
		treeIcons.add(TextureManager.getTexture("ss_tree_dodge"));
		treeIcons.add(TextureManager.getTexture("ss_tree_strike_back"));
		treeIcons.add(TextureManager.getTexture("ss_tree_critical_strike"));
		treeIcons.add(TextureManager.getTexture("ss_tree_fire_rate"));

		treeIcons.add(TextureManager.getTexture("ss_tree_damage"));
		treeIcons.add(TextureManager.getTexture("ss_tree_stun"));
		treeIcons.add(TextureManager.getTexture("ss_tree_pierce"));

		descIcons.add(TextureManager.getTexture("ss_des_hell_messenger"));
		descIcons.add(TextureManager.getTexture("ss_des_ghost_king"));
		descIcons.add(TextureManager.getTexture("ss_des_terminator"));
		descIcons.add(TextureManager.getTexture("ss_des_wall"));
		descIcons.add(TextureManager.getTexture("ss_des_dodge"));
		descIcons.add(TextureManager.getTexture("ss_des_strike_back"));
		descIcons.add(TextureManager.getTexture("ss_des_critical_strike"));
		descIcons.add(TextureManager.getTexture("ss_des_fire_rate"));
		descIcons.add(TextureManager.getTexture("ss_des_damage"));
		descIcons.add(TextureManager.getTexture("ss_des_stun"));
		descIcons.add(TextureManager.getTexture("ss_des_pierce"));

		unlockIcons.add(TextureManager.getTexture("ss_des_unlock_hell_messenger"));
		unlockIcons.add(TextureManager.getTexture("ss_des_unlock_ghost_king"));
		unlockIcons.add(TextureManager.getTexture("ss_des_unlock_terminator"));
		unlockIcons.add(TextureManager.getTexture("ss_des_unlock_wall"));
		unlockIcons.add(TextureManager.getTexture("ss_des_unlock_dodge"));
		unlockIcons.add(TextureManager.getTexture("ss_des_unlock_strike_back"));
		unlockIcons.add(TextureManager.getTexture("ss_des_unlock_critical_strike"));
		unlockIcons.add(TextureManager.getTexture("ss_des_unlock_fire_rate"));
		unlockIcons.add(TextureManager.getTexture("ss_des_unlock_damage"));
		unlockIcons.add(TextureManager.getTexture("ss_des_unlock_stun"));
		unlockIcons.add(TextureManager.getTexture("ss_des_unlock_pierce"));

		loadPrerequisites();
	}

	// Each entry lists "skill,level" pairs that must be reached to unlock; "-" means none.
	static public void loadPrerequisites() {
		prerequisites.add("-");
		prerequisites.add("0,3");
		// Two pairs: skill 2 needs skill 0 at level 5 and skill 1 at level 2.
		prerequisites.add("0,5,1,2");
		prerequisites.add("-");
		prerequisites.add("3,2");
		prerequisites.add("4,3");
		prerequisites.add("-");

		prerequisites.add("6,3");
		prerequisites.add("7,3");
		prerequisites.add("6,4");
		prerequisites.add("9,4");
	}

	static public boolean isWall(int index) {
		return index == 3;
	}

	/**
	 * Every branch returns 10, the top level covered by the 0..10 tables.
	 */
	static public int getMaxLevel(int index) {
		if (isWall(index))
			return 10;
		if (isCharacterSkill(index))
			return 10;
		return 10;
	}

	static public boolean isMaxed(int index) {
		return getLevel(index) >= getMaxLevel(index);
	}

	static public void initTables() {
		expTable = new int[11];
		int efactor = 2240;
		float rfactor = 0.3f;
		for (int i = 0; i <= 10; i++) {
			if (i == 0) {
				expTable[i] = 0;
			} else {
				// Level^1.5 growth: level 1 gives 2240, level 4 gives 2240*8 = 17920, and level 10
				// gives 2240*31.62, truncated to 70835.
				expTable[i] = (int) (efactor * Math.pow((double) i, 1.5d));
			}
		}
		rewardTable = new int[11];
		for (int i = 0; i <= 10; i++) {
			if (i == 0)
				rewardTable[i] = 0;
			else
				rewardTable[i] = (int) ((100 * i + 0.2f) * (1 + rfactor * (i / 10f)));
		}
	}

	/**
	 * Builds the level tables first, then the icon and prerequisite lists.
	 */
	static public void init(Context context) {
		initTables();
		loadIcons();
		loadPrerequisites();
	}

	static public boolean isUnlocked(int index) {
		return unlocked.get(index);
	}

	static public void unlock(int index) {
		unlocked.set(index, true);
	}

	/**
	 * toBaseIndex maps 0–2 to themselves and any other index to 0, so for a non-character skill
	 * this reports skill 0's flag.
	 */
	static public boolean isBaseUnlocked(int index) {
		return unlocked.get(toBaseIndex(index));
	}

	static public void applyAll() {
		// Touches only the three character skills. A locked one is unlocked without gaining a
		// level, an unlocked one below max gains one level through commitLevel (which also reports
		// analytics), and a maxed one is left alone.
		for (int i = 0; i < 3; i++) {
			if (!unlocked.get(i))
				unlocked.set(i, true);
			else if (!isMaxed(i))
				commitLevel(i);
		}
	}

	static public boolean isCharacterSkill(int index) {
		switch (index) {
		case 0:
		case 1:
		case 2:
			return true;
		default:
			return false;
		}
	}

	static public String[] getLabels(int index) {
		String[] labels = new String[2];

		if (isCharacterSkill(index)) {
			// Character skills take both labels from their Upgrade; the others get percent and
			// next-level text from SkillStats by the same skill index.
			Upgrade upgrade = UpgradeManager.getUpgrade(toUpgradeIndex(index));

			labels[0] = upgrade.getTitle();
			labels[1] = upgrade.getNextLabel();
		} else {
			labels[0] = SkillStats.getPercentText(index);
			labels[1] = SkillStats.getNextText(index);
		}
		return labels;
	}

	static public int getWallHealth() {
		// Skill 3 is the wall (see isWall); its current rate is truncated to an int health value.
		return (int) SkillStats.getCurrentRate(3);
	}

	static public void unlockAvailable() {
		// Checks only locked skills, splitting each prerequisite string on commas into skill/level
		// pairs. For example, skill 2's "0,5,1,2" unlocks once getLevel(0) >= 5 and getLevel(1) >=
		// 2, and skill 4's "3,2" needs the wall at level 2.
		for (int i = 0; i < unlocked.size(); i++) {
			if (unlocked.get(i))
				continue;
			String pre = prerequisites.get(i);
			String[] elements = pre.split(",");

			int index1 = Integer.parseInt(elements[0]);
			int level1 = Integer.parseInt(elements[1]);
			// A third and fourth element exist only in two-pair strings; anything past the second
			// pair is ignored.
			if (elements.length > 2) {
				int index2 = Integer.parseInt(elements[2]);
				int level2 = Integer.parseInt(elements[3]);
				if (getLevel(index1) >= level1 && getLevel(index2) >= level2)
					unlock(i);
			} else {
				if (getLevel(index1) >= level1)
					unlock(i);
			}
		}
	}

	static public int getLevel(int index) {
		if (isCharacterSkill(index)) {
			// Upgrade.level is read directly for skills 0–2; other indices go to SkillStats
			// unchanged.
			return UpgradeManager.getUpgrade(toUpgradeIndex(index)).level;
		} else {
			return SkillStats.getLevel(index);
		}
	}

	static public void setLevel(int index, int level) {
		if (isCharacterSkill(index)) {
			UpgradeManager.getUpgrade(toUpgradeIndex(index)).setLevel(level);
		} else {
			SkillStats.setLevel(index, level);
		}
	}

	static public void commitLevel(int index) {
		if (isCharacterSkill(index)) {
			UpgradeManager.getUpgrade(toUpgradeIndex(index)).levelUp();
		} else {
			SkillStats.upgradeLevel(index);
		}
		// Reported after the increment, so the event carries the new level.
		AnalyticsEvents.upgradeSkill(index, getLevel(index));
	}

	/**
	 * Identity for 0–2; every other index falls back to 0.
	 */
	private static int toBaseIndex(int index) {
		switch (index) {
		case 0:
			return 0;
		case 1:
			return 1;
		case 2:
			return 2;
		default:
			return 0;
		}
	}

	/**
	 * Same mapping as toBaseIndex; it is only called from branches already limited to character
	 * skills.
	 */
	private static int toUpgradeIndex(int index) {
		switch (index) {
		case 0:
			return 0;
		case 1:
			return 1;
		case 2:
			return 2;
		default:
			return 0;
		}
	}
}
