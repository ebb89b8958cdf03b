/*
 * Holds zombie animation frames and per-type stat rows in static arrays that the rest of the
 * program reads directly. allocateFrameArrays creates the outer arrays. loadZombies then fills one
 * region's four frame tables, the shared fire frames and the three special types, and
 * unloadZombies drops those references again. Each frame table is built by
 * SpriteUtil.createSpriteRange from an asset name prefix, with one call per zombie type and view.
 * The stat tables are set when the class is initialized and no code here changes them.
 */
package com.solbelor.gnz.realistic.map;

import com.solbelor.glengine3d.graphics.texture.TextureRegion;
import com.solbelor.gnz.realistic.screens.SpriteUtil;

public class ZombieAnimations {

	/**
	 * Indexed [region][zombie type][frame]. The region index is the one passed to loadZombies.
	 */
	public static TextureRegion[][][] walkSideFrames = null;
	/**
	 * Same [region][zombie type][frame] layout as walkSideFrames. Each stays null until
	 * allocateFrameArrays runs, and a region's row stays null until that region is loaded.
	 */
	public static TextureRegion[][][] walkFrontFrames = null;
	public static TextureRegion[][][] attackSideFrames = null;
	public static TextureRegion[][][] attackFrontFrames = null;

	/**
	 * Indexed [special type][frame], with slot 0 loaded from the dog prefix, 1 from fat and 2 from
	 * doctor. These have no region level, so the same frames serve whichever region is loaded.
	 */
	public static TextureRegion[][] specialWalkSideFrames = null;
	public static TextureRegion[][] specialWalkFrontFrames = null;
	public static TextureRegion[][] specialAttackSideFrames = null;
	public static TextureRegion[][] specialAttackFrontFrames = null;

	/**
	 * Shared by all three regions: every region loader assigns it from the same prefix and every
	 * region unloader sets it to null. Unloading any region therefore clears it even while another
	 * region's frames stay loaded, and allocateFrameArrays never touches it.
	 */
	public static TextureRegion[] fireZombieFrames;

	/**
	 * Indexed [region][zombie type][value]. The outer order is us, europe, egypt, the same as
	 * regions 0, 1 and 2 in loadZombies. Each region has six rows, one for each of the six frame
	 * slots its loader fills, and every row holds six values.
	 */
	public static float[][][] zombieStats = new float[][][] {
			{
					// us
					{ 3, 1f, 1.5f, 2, 10, 10 }, { 7, 1f, 1.5f, 5, 10, 10 },
					{ 12, 1f, 2f, 8, 8, 8 }, { 30, 2f, 2f, 15, 5, 13 },
					{ 80, 2f, 1.5f, 19, 2, 10 }, { 150, 2f, 1.5f, 24, 13, 5 } },
			{
					// europe
					{ 80, 2f, 1.5f, 19, 8, 8 }, { 140, 4f, 1f, 20, 8, 8 },
					{ 150, 4f, 2f, 26, 8, 13 }, { 180, 2f, 2f, 35, 9, 9 },
					{ 240, 8f, 1.5f, 40, 5, 12 }, { 300, 8f, 1.5f, 42, 8, 8 } },
			{
					// egypt
					{ 200, 2f, 2f, 37, 6, 6 }, { 320, 2f, 2f, 42, 6, 6 },
					{ 380, 4f, 4f, 46, 4, 4 }, { 450, 4f, 4f, 51, 3, 3 },
					{ 500, 2f, 2f, 57, 8, 2 }, { 700, 2f, 2f, 64, 6, 2 } } };

	/**
	 * One row per special slot, in the same order as the special frame arrays. For example, row 1,
	 * {120, 10f, 0.5f, 45, 8, 14}, pairs with the frames loaded from the fat prefix.
	 */
	public static float[][] specialZombieStats = new float[][] {
			{ 12, 3f, 5f, 5, 12, 6 }, { 120, 10f, 0.5f, 45, 8, 14 },
			{ 12, 1, 1, 7, 3, 3 }, };

	/**
	 * allocateFrameArrays must have run first, or the region loaders hit null arrays. Regions other
	 * than 0, 1 and 2 load no region frames.
	 */
	public static void loadZombies(int region) {
		// Each case writes only its own region index of the four frame tables, so a region loaded
		// earlier keeps its rows, though fireZombieFrames is overwritten.
		switch (region) {
		case 0:
			loadUsZombies();

			break;
		case 1:
			loadEuropeZombies();

			break;

		case 2:
			loadEgyptZombies();

			break;

		// A negative region, or one of 3 or more, loads no region frames, and reading the frame
		// tables with such an index would throw.
		default:
			break;
		}
		// Runs for every region, including one that matched no case.
		loadSpecialZombies();

	}

	/**
	 * Pass the same region that was loaded, or the loaded region's frames stay referenced. Every
	 * region case also clears fireZombieFrames.
	 */
	public static void unloadZombies(int region) {
		// Only the chosen region's row is set to null. The outer arrays from allocateFrameArrays
		// remain, so a later loadZombies needs no new allocation.
		switch (region) {
		case 0:
			unloadUsZombies();

			break;
		case 1:
			unloadEuropeZombies();

			break;

		case 2:
			unloadEgyptZombies();

			break;

		default:
			break;
		}
		// Special frames are cleared whatever the region, to match loadZombies loading them for
		// every region. This throws NullPointerException if allocateFrameArrays never ran.
		unloadSpecialZombies();
	}

	/**
	 * Fills index 0 of the four region tables from the us_zombie_N prefixes, storing type N at
	 * slot N-1; for example, us_zombie_3_walk_side goes to walkSideFrames[0][2].
	 */
	private static void loadUsZombies() {

		// Fresh six-slot arrays replace any earlier row, so loading the same region twice swaps in
		// new frames instead of mixing old and new ones. Six matches the six rows of
		// zombieStats[0].
		walkSideFrames[0] = new TextureRegion[6][];
		walkFrontFrames[0] = new TextureRegion[6][];
		attackSideFrames[0] = new TextureRegion[6][];
		attackFrontFrames[0] = new TextureRegion[6][];

		// The second argument to createSpriteRange varies by type. Here type 1's walk views use 8
		// where the others use 7, while every attack call in the region loaders uses 4.
		walkSideFrames[0][0] = SpriteUtil.createSpriteRange(0, 7,
				"us_zombie_1_walk_side");
		walkSideFrames[0][1] = SpriteUtil.createSpriteRange(0, 8,
				"us_zombie_2_walk_side");
		walkSideFrames[0][2] = SpriteUtil.createSpriteRange(0, 7,
				"us_zombie_3_walk_side");
		walkSideFrames[0][3] = SpriteUtil.createSpriteRange(0, 7,
				"us_zombie_4_walk_side");
		walkSideFrames[0][4] = SpriteUtil.createSpriteRange(0, 7,
				"us_zombie_5_walk_side");
		walkSideFrames[0][5] = SpriteUtil.createSpriteRange(0, 7,
				"us_zombie_6_walk_side");

		walkFrontFrames[0][0] = SpriteUtil.createSpriteRange(0, 7,
				"us_zombie_1_walk_front");
		walkFrontFrames[0][1] = SpriteUtil.createSpriteRange(0, 8,
				"us_zombie_2_walk_front");
		walkFrontFrames[0][2] = SpriteUtil.createSpriteRange(0, 7,
				"us_zombie_3_walk_front");
		walkFrontFrames[0][3] = SpriteUtil.createSpriteRange(0, 7,
				"us_zombie_4_walk_front");
		walkFrontFrames[0][4] = SpriteUtil.createSpriteRange(0, 7,
				"us_zombie_5_walk_front");
		walkFrontFrames[0][5] = SpriteUtil.createSpriteRange(0, 7,
				"us_zombie_6_walk_front");

		attackSideFrames[0][0] = SpriteUtil.createSpriteRange(0, 4,
				"us_zombie_1_attack_side");
		attackSideFrames[0][1] = SpriteUtil.createSpriteRange(0, 4,
				"us_zombie_2_attack_side");
		attackSideFrames[0][2] = SpriteUtil.createSpriteRange(0, 4,
				"us_zombie_3_attack_side");
		attackSideFrames[0][3] = SpriteUtil.createSpriteRange(0, 4,
				"us_zombie_4_attack_side");
		attackSideFrames[0][4] = SpriteUtil.createSpriteRange(0, 4,
				"us_zombie_5_attack_side");
		attackSideFrames[0][5] = SpriteUtil.createSpriteRange(0, 4,
				"us_zombie_6_attack_side");

		attackFrontFrames[0][0] = SpriteUtil.createSpriteRange(0, 4,
				"us_zombie_1_attack_front");
		attackFrontFrames[0][1] = SpriteUtil.createSpriteRange(0, 4,
				"us_zombie_2_attack_front");
		attackFrontFrames[0][2] = SpriteUtil.createSpriteRange(0, 4,
				"us_zombie_3_attack_front");
		attackFrontFrames[0][3] = SpriteUtil.createSpriteRange(0, 4,
				"us_zombie_4_attack_front");
		attackFrontFrames[0][4] = SpriteUtil.createSpriteRange(0, 4,
				"us_zombie_5_attack_front");
		attackFrontFrames[0][5] = SpriteUtil.createSpriteRange(0, 4,
				"us_zombie_6_attack_front");

		// Replaces whatever fire frames an earlier region load set, since all three region loaders
		// use this same prefix.
		fireZombieFrames = SpriteUtil.createSpriteRange(0, 7,
				"gurad_fire_zombie");

	}

	/**
	 * Fills slots 0 to 2 of each special table. The tables must already have length 3 from
	 * allocateFrameArrays, or the writes throw.
	 */
	private static void loadSpecialZombies() {

		specialWalkSideFrames[0] = SpriteUtil.createSpriteRange(0, 3,
				"dog_zombie_walk_side");
		specialWalkSideFrames[1] = SpriteUtil.createSpriteRange(0, 7,
				"fat_zombie_walk_side");
		specialWalkSideFrames[2] = SpriteUtil.createSpriteRange(0, 7,
				"doctor_zombie_walk_side");

		specialWalkFrontFrames[0] = SpriteUtil.createSpriteRange(0, 3,
				"dog_zombie_walk_front");
		specialWalkFrontFrames[1] = SpriteUtil.createSpriteRange(0, 7,
				"fat_zombie_walk_front");
		specialWalkFrontFrames[2] = SpriteUtil.createSpriteRange(0, 7,
				"doctor_zombie_walk_front");

		specialAttackSideFrames[0] = SpriteUtil.createSpriteRange(0, 4,
				"dog_zombie_attack_side");
		specialAttackSideFrames[1] = SpriteUtil.createSpriteRange(0, 4,
				"fat_zombie_attack_side");
		specialAttackSideFrames[2] = SpriteUtil.createSpriteRange(0, 4,
				"doctor_zombie_attack_side");

		specialAttackFrontFrames[0] = SpriteUtil.createSpriteRange(0, 4,
				"dog_zombie_attack_front");
		specialAttackFrontFrames[1] = SpriteUtil.createSpriteRange(0, 4,
				"fat_zombie_attack_front");
		specialAttackFrontFrames[2] = SpriteUtil.createSpriteRange(0, 4,
				"doctor_zombie_attack_front");
	}

	/**
	 * Leaves the four special arrays allocated but empties their three slots, so readers see null
	 * frames until the next loadZombies.
	 */
	private static void unloadSpecialZombies() {

		specialWalkSideFrames[0] = specialWalkSideFrames[1] = specialWalkSideFrames[2] = null;

		specialWalkFrontFrames[0] = specialWalkFrontFrames[1] = specialWalkFrontFrames[2] = null;

		specialAttackSideFrames[0] = specialAttackSideFrames[1] = specialAttackSideFrames[2] = null;

		specialAttackFrontFrames[0] = specialAttackFrontFrames[1] = specialAttackFrontFrames[2] = null;

	}

	/**
	 * Nulls row 0 as a whole, which drops all six us types at once rather than slot by slot.
	 */
	private static void unloadUsZombies() {

		walkSideFrames[0] = null;

		walkFrontFrames[0] = null;

		attackSideFrames[0] = null;

		attackFrontFrames[0] = null;

		fireZombieFrames = null;

	}

	/**
	 * Same steps as loadUsZombies, but on index 2 with the egypt_zombie_N prefixes. Here type 2
	 * uses 5 for both walk views.
	 */
	private static void loadEgyptZombies() {
		walkSideFrames[2] = new TextureRegion[6][];
		walkFrontFrames[2] = new TextureRegion[6][];
		attackSideFrames[2] = new TextureRegion[6][];
		attackFrontFrames[2] = new TextureRegion[6][];

		walkSideFrames[2][0] = SpriteUtil.createSpriteRange(0, 7,
				"egypt_zombie_1_walk_side");
		walkSideFrames[2][1] = SpriteUtil.createSpriteRange(0, 5,
				"egypt_zombie_2_walk_side");
		walkSideFrames[2][2] = SpriteUtil.createSpriteRange(0, 7,
				"egypt_zombie_3_walk_side");
		walkSideFrames[2][3] = SpriteUtil.createSpriteRange(0, 7,
				"egypt_zombie_4_walk_side");
		walkSideFrames[2][4] = SpriteUtil.createSpriteRange(0, 7,
				"egypt_zombie_5_walk_side");
		walkSideFrames[2][5] = SpriteUtil.createSpriteRange(0, 7,
				"egypt_zombie_6_walk_side");

		walkFrontFrames[2][0] = SpriteUtil.createSpriteRange(0, 7,
				"egypt_zombie_1_walk_front");
		walkFrontFrames[2][1] = SpriteUtil.createSpriteRange(0, 5,
				"egypt_zombie_2_walk_front");
		walkFrontFrames[2][2] = SpriteUtil.createSpriteRange(0, 7,
				"egypt_zombie_3_walk_front");
		walkFrontFrames[2][3] = SpriteUtil.createSpriteRange(0, 7,
				"egypt_zombie_4_walk_front");
		walkFrontFrames[2][4] = SpriteUtil.createSpriteRange(0, 7,
				"egypt_zombie_5_walk_front");
		walkFrontFrames[2][5] = SpriteUtil.createSpriteRange(0, 7,
				"egypt_zombie_6_walk_front");

		attackSideFrames[2][0] = SpriteUtil.createSpriteRange(0, 4,
				"egypt_zombie_1_attack_side");
		attackSideFrames[2][1] = SpriteUtil.createSpriteRange(0, 4,
				"egypt_zombie_2_attack_side");
		attackSideFrames[2][2] = SpriteUtil.createSpriteRange(0, 4,
				"egypt_zombie_3_attack_side");
		attackSideFrames[2][3] = SpriteUtil.createSpriteRange(0, 4,
				"egypt_zombie_4_attack_side");
		attackSideFrames[2][4] = SpriteUtil.createSpriteRange(0, 4,
				"egypt_zombie_5_attack_side");
		attackSideFrames[2][5] = SpriteUtil.createSpriteRange(0, 4,
				"egypt_zombie_6_attack_side");

		attackFrontFrames[2][0] = SpriteUtil.createSpriteRange(0, 4,
				"egypt_zombie_1_attack_front");
		attackFrontFrames[2][1] = SpriteUtil.createSpriteRange(0, 4,
				"egypt_zombie_2_attack_front");
		attackFrontFrames[2][2] = SpriteUtil.createSpriteRange(0, 4,
				"egypt_zombie_3_attack_front");
		attackFrontFrames[2][3] = SpriteUtil.createSpriteRange(0, 4,
				"egypt_zombie_4_attack_front");
		attackFrontFrames[2][4] = SpriteUtil.createSpriteRange(0, 4,
				"egypt_zombie_5_attack_front");
		attackFrontFrames[2][5] = SpriteUtil.createSpriteRange(0, 4,
				"egypt_zombie_6_attack_front");

		fireZombieFrames = SpriteUtil.createSpriteRange(0, 7,
				"gurad_fire_zombie");
	}

	/**
	 * Counterpart of unloadUsZombies for index 1, and it also clears the shared fire frames.
	 */
	private static void unloadEuropeZombies() {
		walkSideFrames[1] = null;

		walkFrontFrames[1] = null;

		attackSideFrames[1] = null;

		attackFrontFrames[1] = null;

		fireZombieFrames = null;

	}

	/**
	 * Writes index 1. Type 2 uses 7 for its side walk but 6 for its front walk, so each range is
	 * set per call, not per type.
	 */
	private static void loadEuropeZombies() {
		walkSideFrames[1] = new TextureRegion[6][];
		walkFrontFrames[1] = new TextureRegion[6][];
		attackSideFrames[1] = new TextureRegion[6][];
		attackFrontFrames[1] = new TextureRegion[6][];

		walkSideFrames[1][0] = SpriteUtil.createSpriteRange(0, 7,
				"europe_zombie_1_walk_side");
		walkSideFrames[1][1] = SpriteUtil.createSpriteRange(0, 7,
				"europe_zombie_2_walk_side");
		walkSideFrames[1][2] = SpriteUtil.createSpriteRange(0, 7,
				"europe_zombie_3_walk_side");
		walkSideFrames[1][3] = SpriteUtil.createSpriteRange(0, 7,
				"europe_zombie_4_walk_side");
		walkSideFrames[1][4] = SpriteUtil.createSpriteRange(0, 7,
				"europe_zombie_5_walk_side");
		walkSideFrames[1][5] = SpriteUtil.createSpriteRange(0, 7,
				"europe_zombie_6_walk_side");

		walkFrontFrames[1][0] = SpriteUtil.createSpriteRange(0, 7,
				"europe_zombie_1_walk_front");
		walkFrontFrames[1][1] = SpriteUtil.createSpriteRange(0, 6,
				"europe_zombie_2_walk_front");
		walkFrontFrames[1][2] = SpriteUtil.createSpriteRange(0, 7,
				"europe_zombie_3_walk_front");
		walkFrontFrames[1][3] = SpriteUtil.createSpriteRange(0, 7,
				"europe_zombie_4_walk_front");
		walkFrontFrames[1][4] = SpriteUtil.createSpriteRange(0, 7,
				"europe_zombie_5_walk_front");
		walkFrontFrames[1][5] = SpriteUtil.createSpriteRange(0, 7,
				"europe_zombie_6_walk_front");

		attackSideFrames[1][0] = SpriteUtil.createSpriteRange(0, 4,
				"europe_zombie_1_attack_side");
		attackSideFrames[1][1] = SpriteUtil.createSpriteRange(0, 4,
				"europe_zombie_2_attack_side");
		attackSideFrames[1][2] = SpriteUtil.createSpriteRange(0, 4,
				"europe_zombie_3_attack_side");
		attackSideFrames[1][3] = SpriteUtil.createSpriteRange(0, 4,
				"europe_zombie_4_attack_side");
		attackSideFrames[1][4] = SpriteUtil.createSpriteRange(0, 4,
				"europe_zombie_5_attack_side");
		attackSideFrames[1][5] = SpriteUtil.createSpriteRange(0, 4,
				"europe_zombie_6_attack_side");

		attackFrontFrames[1][0] = SpriteUtil.createSpriteRange(0, 4,
				"europe_zombie_1_attack_front");
		attackFrontFrames[1][1] = SpriteUtil.createSpriteRange(0, 4,
				"europe_zombie_2_attack_front");
		attackFrontFrames[1][2] = SpriteUtil.createSpriteRange(0, 4,
				"europe_zombie_3_attack_front");
		attackFrontFrames[1][3] = SpriteUtil.createSpriteRange(0, 4,
				"europe_zombie_4_attack_front");
		attackFrontFrames[1][4] = SpriteUtil.createSpriteRange(0, 4,
				"europe_zombie_5_attack_front");
		attackFrontFrames[1][5] = SpriteUtil.createSpriteRange(0, 4,
				"europe_zombie_6_attack_front");

		fireZombieFrames = SpriteUtil.createSpriteRange(0, 7,
				"gurad_fire_zombie");
	}

	/**
	 * Counterpart of unloadUsZombies for index 2, and it also clears the shared fire frames.
	 */
	private static void unloadEgyptZombies() {
		walkSideFrames[2] = null;

		walkFrontFrames[2] = null;

		attackSideFrames[2] = null;

		attackFrontFrames[2] = null;

		fireZombieFrames = null;

	}

	/**
	 * Must run before any loadZombies or unloadZombies call. Calling it again swaps all eight
	 * outer arrays for empty ones, which drops every loaded region and special frame at once.
	 */
	public static void allocateFrameArrays() {
		// Length 3 covers region indices 0, 1 and 2, the only values loadZombies acts on.
		walkSideFrames = new TextureRegion[3][][];
		walkFrontFrames = new TextureRegion[3][][];
		attackSideFrames = new TextureRegion[3][][];
		attackFrontFrames = new TextureRegion[3][][];

		// Length 3 covers the three special slots that loadSpecialZombies fills.
		specialWalkSideFrames = new TextureRegion[3][];
		specialWalkFrontFrames = new TextureRegion[3][];
		specialAttackSideFrames = new TextureRegion[3][];
		specialAttackFrontFrames = new TextureRegion[3][];
	}
}
