/*
 * Holds per-gun lookup tables as static arrays indexed by gun number and turns them into Gun
 * objects. loadGunModels first builds one sprite row per gun in gunModels, then initGuns creates
 * 19 Gun objects. Each gun's price and its unlocked and bought flags come from
 * PlayerData.upgradeTable, and its locked flag comes from comparing Progress.progress with
 * gunUnlockRequirements. The same pass puts bought guns into equippedGuns and moves
 * WeaponRegistry.currentIndex. findUnlockableGun and countUnlockedGuns read guns, so loadGunModels
 * must run first, after upgradeTable and Progress.progress hold their saved values.
 */
package com.solbelor.gnz.realistic.map;

import com.solbelor.glengine3d.graphics.texture.TextureRegion;
import com.solbelor.gnz.realistic.screens.SpriteUtil;
import com.solbelor.gnz.realistic.weapon2.Gun;
import com.solbelor.gnz.realistic.weapon2.WeaponRegistry;

public class GunData {
    public static final String[] gunNames = new String[]{"UMP", "UZI", "M870P", "MP5", "95M", "DE", "AK", "M4", "M249", "RPG", "DOUBLE_BARREL", "M82A1", "GATLING", "M202A1", "M32", "GOLDEN_AK"};
    /**
     * One row per gun, in the same index order as guns, filled by loadGunModels.
     */
    public static TextureRegion[][] gunModels;
    public static float gunScale = 0.2f;
    public static String[] gunIconNames = new String[]{"gun_icon_ump", "gun_icon_uzi", "gun_icon_m870p", "gun_icon_mp5", "gun_icon_95m", "gun_icon_de", "gun_icon_ak", "gun_icon_m4", "gun_icon_m249", "gun_icon_rpg", "gun_icon_double_barrel", "gun_icon_silver_m82a1", "gun_icon_gatling", "gun_icon_m202a1", "gun_icon_m32", "gun_icon_golden_ak", "gun_icon_gold_hell", "gun_icon_gold_gatling", "gun_icon_gold_rpg"};
    public static String[] gunTitleNames = new String[]{"gun_title_ump", "gun_title_uzi", "gun_title_m870P", "gun_title_mp5", "gun_title_95m", "gun_title_de", "gun_title_ak", "gun_title_m4", "gun_title_m249", "gun_title_rpg", "gun_title_double_barrel", "gun_title_silver_m82a1", "gun_title_gatling", "gun_title_m202a1", "gun_title_m32", "gun_title_golden_ak", "gun_title_golden_95m", "gun_title_golden_gatling", "gun_title_golden_rpg"};
    public static String[] gunDescImageNames = new String[]{"gun_des_image_ump", "gun_des_image_uzi", "gun_des_image_m870p", "gun_des_image_mp5", "gun_des_image_95m", "gun_des_image_de", "gun_des_image_ak", "gun_des_image_m4", "gun_des_image_m249", "gun_des_image_rpg", "gun_des_image_double_barrel", "gun_des_image_silver_m82a1", "gun_des_image_gatling", "gun_des_image_m202a1", "gun_des_image_m32", "gun_des_image_golden_ak", "gun_des_image_gold_hell", "gun_des_image_gold_gatling", "gun_des_image_gold_rpg"};
    /**
     * Null until loadGunModels runs initGuns, which sizes it to 19.
     */
    public static Gun[] guns;
    /**
     * Four slots, filled by initGuns with bought guns in index order; slots past the number of
     * bought guns are not assigned there.
     */
    public static Gun[] equippedGuns = new Gun[4];
    /**
     * One row per gun, 19 in all. initGuns reads only columns 1, 5, 6, 7 and 8, cast to int, into
     * setStats. For example, row 9 gives setStats(80, 5, 0, 5, 110).
     */
    public static float[][] gunStats = new float[][]{new float[]{2, 2, 2, 5, 50, 10, 0, 7, 0, 33, 37, -3, 39}, new float[]{2, 2, 4, 3, 50, 10, 0, 7, 0, 31, 44, -2, 31}, new float[]{1, 12, -1, -1, -1, 4, 0, -1, 0, 32, 50, 0, 30}, new float[]{2, 7, 6, 5, 50, 9, 0, 8, 0, 27, 5, -2, 55}, new float[]{4, 20, 1, 0, 50, 6, 0, 11, 0, 29, 34, -0.5f, 45}, new float[]{0, 50, 1, 0, 50, 7, 0, 7, 0, 34, 44, 0, 35}, new float[]{2, 25, 5, 10, 50, 9, 0, 9, 0, 31, 3, -3, 55}, new float[]{2, 30, 6, 4, 50, 11, 0, 8, 0, 27, 7, -5.5f, 62}, new float[]{3, 30, 8, 8, 50, 14, 0, 10, 0, 22, 8, -5.5f, 62}, new float[]{5, 80, 1, 0, 50, 5, 0, 5, 110, 30, 8, 0, 0}, new float[]{1, 60, -1, -1, -1, 8, 0, -1, 0, 30, 15, 0, 54}, new float[]{4, 80, 1, 0, 50, 8, 0, 11, 0, 12, -5, 0, 70}, new float[]{3, 40, 10, 8, 50, 15, 0, 11, 0, 19, 10, -5, 63.5f}, new float[]{5, 45, 4, 10, 50, 10, 0, 7, 25, 26, 29, -2, 38}, new float[]{5, 50, 1, 0, 50, 12, 0, 9, 110, 21, 32, 0, 0}, new float[]{2, 60, 7, 10, 50, 14, 0, 14, 0, 33, 0, -4, 57}, new float[]{4, 50, 1, 0, 50, 6, 0, 11, 0, 29, 34, -0.5f, 45}, new float[]{3, 15, 10, 8, 50, 15, 0, 8, 0, 19, 10, -5, 63.5f}, new float[]{5, 64, 1, 0, 50, 3, 0, 5, 110, 30, 8, 0, 0}};

    /**
     * Three values per gun, 19 rows, in the same index order as guns.
     */
    public static float[][] gunStatPercents = new float[][]{new float[]{5, 66, 0}, new float[]{5, 64, 3}, new float[]{18, 30, 15}, new float[]{13, 61, 10}, new float[]{33, 33, 28}, new float[]{75, 26, 13}, new float[]{23, 47, 14}, new float[]{24, 57, 35}, new float[]{20, 73, 25}, new float[]{80, 19, 50}, new float[]{53, 18, 25}, new float[]{75, 33, 45}, new float[]{26, 79, 35}, new float[]{31, 41, 60}, new float[]{88, 2, 70}, new float[]{35, 69, 19}, new float[]{35, 69, 19}, new float[]{35, 69, 19}, new float[]{35, 69, 19}};
    // {day, level, step} of the progress needed per gun
    public static int[][] gunUnlockRequirements = new int[][]{{0, 0, 0}, {0, 0, 0}, {0, 1, 0}, {0, 2, 0}, {0, 3, 0}, {0, 4, 0}, {0, 4, 3}, {0, 5, 0}, {1, 0, 0}, {1, 0, 3}, {1, 1, 0}, {1, 1, 3}, {1, 2, 0}, {1, 2, 3}, {1, 3, 0}, {1, 3, 3}, {1, 3, 3}, {1, 3, 3}, {1, 3, 3}};

    /**
     * Scans from gun 0 up and returns the first gun whose requirement is reached and that is not
     * unlocked yet, or -1 if there is none. The triple is encoded as world 0, so {1, 3, 3}
     * becomes 42 + 18 + 3 = 63. guns must already be built by loadGunModels.
     */
    public static int findUnlockableGun(int lastProgress) {
        for (int i = 0; i < gunUnlockRequirements.length; i++) {
            // The lowest matching index wins. For example, gun 2 needs {0, 1, 0}, which encodes to
            // 6, so a progress of 6 returns 2 if guns 0 and 1 are already unlocked. The check
            // reads the saved unlocked flag, not locked.
            if (lastProgress >= Progress.encode(0, gunUnlockRequirements[i][0], gunUnlockRequirements[i][1], gunUnlockRequirements[i][2]) && !guns[i].unlocked) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Only the first gunCount guns are counted, capped at guns.length. Zero or a negative
     * value gives 0.
     */
    public static int countUnlockedGuns(int gunCount) {
        int count = 0;
        // The guns.length bound keeps a large gunCount from indexing past the 19 guns.
        for (int i = 0; i < gunCount && i < guns.length; i++) {
            if (guns[i].unlocked) {
                count++;
            }
        }
        return count;
    }

    /**
     * Returns column 0 of the gun's requirement row, the day part in the layout above. For
     * example, gun 8 gives 1. g.index must be between 0 and 18.
     */
    public static int getRequiredLevel(Gun g) {
        return gunUnlockRequirements[g.index][0];
    }

    /**
     * Reads the same cell that initGuns turns into gun 1's unlocked flag, so it is true only when
     * that saved value is 1.
     */
    public static boolean hasSecondGun() {
        return PlayerData.upgradeTable[1][1] == 1;
    }

    /**
     * upgradeTable row i supplies gun i's price (column 0), unlocked flag (column 1) and bought
     * flag (column 2). A value of 1 means set.
     */
    private static void initGuns() {
        // The fixed 19 requires upgradeTable and every per-gun table read here to have at least 19
        // rows.
        guns = new Gun[19];
        for (int i = 0; i < 19; i++) {
            guns[i] = new Gun();
            guns[i].index = i;
            // unlocked is the saved flag. The separate locked flag below is recomputed from
            // progress each time this runs.
            guns[i].unlocked = PlayerData.upgradeTable[i][1] == 1;
            guns[i].bought = PlayerData.upgradeTable[i][2] == 1;
            // Level starts at 0 on every load; upgradeTable is not read for it.
            guns[i].level = 0;
            guns[i].price = PlayerData.upgradeTable[i][0];
            guns[i].setStats((int) gunStats[i][1], (int) gunStats[i][5], (int) gunStats[i][6], (int) gunStats[i][7], (int) gunStats[i][8]);
            guns[i].titleImageName = gunTitleNames[i];
            guns[i].iconName = gunIconNames[i];
            guns[i].descImageName = gunDescImageNames[i];
        }
        // a gun stays locked while the saved progress is below its requirement
        for (int i = 0; i < 19; i++) {
            // With the default progress of 126, no requirement (the largest encodes to 63) is
            // above it, so no gun is locked. With progress 20, gun 6 (needing {0, 4, 3} = 27)
            // stays locked.
            guns[i].locked = Progress.progress < Progress.encode(0, gunUnlockRequirements[i][0], gunUnlockRequirements[i][1], gunUnlockRequirements[i][2]);
            guns[i].isNew = false;
        }
        // Bought guns fill equippedGuns in index order, up to its 4 slots. currentIndex ends as the
        // last equipped gun's index and is left unchanged if none is equipped.
        int loc = 0;
        for (int i = 0; i < 19; i++) {
            // Once four guns are equipped, later bought guns are skipped and not marked equipped.
            if (guns[i].bought && loc < equippedGuns.length) {
                guns[i].equipped = true;
                equippedGuns[loc] = guns[i];
                loc++;
                WeaponRegistry.currentIndex = guns[i].index;
            }
        }
    }

    /**
     * Models are built before initGuns. Calling this again replaces both gunModels and every Gun
     * object, but equippedGuns slots beyond the new bought count keep their old entries.
     */
    public static void loadGunModels() {
        // Row order here must match the index order of the name tables and gunStats.
        gunModels = new TextureRegion[][]{SpriteUtil.createSpriteRange(0, 3, "gun_ump"), SpriteUtil.createSpriteRange(0, 3, "gun_uzi"), SpriteUtil.createSpriteRange(0, 3, "gun_m870p"), SpriteUtil.createSpriteRange(0, 3, "gun_mp5"), SpriteUtil.createSpriteRange(0, 3, "gun_95m"), SpriteUtil.createSpriteRange(0, 3, "gun_de"), SpriteUtil.createSpriteRange(0, 3, "gun_ak"), SpriteUtil.createSpriteRange(0, 3, "gun_m4"), SpriteUtil.createSpriteRange(0, 3, "gun_m249"), SpriteUtil.createSpriteRange(0, 3, "gun_rpg"), SpriteUtil.createSpriteRange(0, 3, "gun_double_barrel"), SpriteUtil.createSpriteRange(0, 3, "gun_silver_m82a1"), SpriteUtil.createSpriteRange(0, 3, "gun_gatling"), SpriteUtil.createSpriteRange(0, 3, "gun_m202a1"), SpriteUtil.createSpriteRange(0, 3, "gun_m32"), SpriteUtil.createSpriteRange(0, 3, "gun_golden_ak"), SpriteUtil.createSpriteRange(0, 3, "gun_gold_hell"), SpriteUtil.createSpriteRange(0, 3, "gun_gold_gatling"), SpriteUtil.createSpriteRange(0, 3, "gun_gold_rpg")};
        initGuns();
    }
}
