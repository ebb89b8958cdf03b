package com.solbelor.gnz.realistic.map;

import com.solbelor.glengine3d.engine.scene.node.sprite.animation.AnimationState;

/**
 * Game Configuration.
 */
public class GameConfig {
    /**
     * A negative selectedSlot, -1 by default, means no slot is chosen.
     */
    public static int currentLevel = 0;

    public static boolean isSlotSelected() {
        return selectedSlot >= 0;
    }

    public static boolean hasPendingReward = false;
    public static int currentZone = 0;

    public static boolean reviewShown = false;

    public static AnimationState selectedWeapon = new AnimationState(0);

    public static int score = 0;
    public static int coins = 0;
    public static int diamonds = 0;

    public static int kills = 0;
    public static int lives = 0;

    public static int selectedSlot = -1;
    public static float progress = 0f;

    public static final float[][] upgradeRates = new float[][] {
            { 2f, 20 }, { 5f, 55 }, { 8f, 90 }, { 10f, 140 }, { 15f, 200 }, { 30f, 500 }
    };

    public static final float[] slotPrices = new float[] {
            5f, 5f, 5f, 5f, 5f, 5f, 5f, 5f, 5f, 5f
    };

    public static final String[] coinPurchaseIds = new String[] {
        "PAYCODE_PLACEHOLDER_03", "PAYCODE_PLACEHOLDER_03", "PAYCODE_PLACEHOLDER_03",
        "PAYCODE_PLACEHOLDER_03", "PAYCODE_PLACEHOLDER_03", "PAYCODE_PLACEHOLDER_03",
        "PAYCODE_PLACEHOLDER_03", "PAYCODE_PLACEHOLDER_03", "PAYCODE_PLACEHOLDER_03",
        "PAYCODE_PLACEHOLDER_03",
    };

    public static final String[] diamondPurchaseIds = new String[] {
        "PAYCODE_PLACEHOLDER_04", "PAYCODE_PLACEHOLDER_05", "PAYCODE_PLACEHOLDER_06",
        "PAYCODE_PLACEHOLDER_07", "PAYCODE_PLACEHOLDER_08", "PAYCODE_PLACEHOLDER_09",
    };

    /**
     * Read in pairs: the even index is the cost and the odd index the value for gun levels 0 to 5.
     */
    public static final int[] upgradeCosts = new int[] {
            10, 4, 20, 10, 30, 20, 50, 40, 100, 100, 200, 200
    };

    /**
     * Past the table, level 6 costs 200 + 1*100 = 300 and each further level adds 100. A negative
     * level throws.
     */
    public static final int getUpgradeCost(int gunLevel) {
        if (gunLevel >= upgradeCosts.length / 2) {
            return upgradeCosts[upgradeCosts.length - 2]
                    + (gunLevel - upgradeCosts.length / 2 + 1) * 100;
        } else {
            return upgradeCosts[gunLevel * 2];
        }
    }

    /**
     * Same layout as the cost, using the odd entries. Level 7 gives 200 + 2*100 = 400.
     */
    public static final int getUpgradeValue(int gunLevel) {
        if (gunLevel >= upgradeCosts.length / 2) {
            return upgradeCosts[upgradeCosts.length - 1]
                    + (gunLevel - upgradeCosts.length / 2 + 1) * 100;
        } else {
            return upgradeCosts[gunLevel * 2 + 1];
        }
    }
}
