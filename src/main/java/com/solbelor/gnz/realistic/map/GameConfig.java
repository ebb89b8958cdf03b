/*
 * Holds the game's shared runtime state as public static fields, such as score, coins, combo count
 * and the selected slot, alongside fixed tables of slot prices, purchase ids and streak
 * thresholds. Any class may read or change these fields directly. The two streak methods read the
 * paired streakRewards table and add 100 for each tier past its end.
 */
package com.solbelor.gnz.realistic.map;

import com.solbelor.glengine3d.engine.scene.node.sprite.animation.AnimationState;

/**
 * Game Configuration.
 */
public class GameConfig {
    public static int killCount = 0;

    /**
     * selectedSlot starts at -1, which means nothing is selected, so any index of 0 or more counts
     * as selected.
     */
    public static boolean isSlotSelected() {
        return selectedSlot >= 0;
    }

    public static boolean hasPendingReward = false;
    public static int comboCount = 0;

    public static boolean giftGunActive = false;

    public static AnimationState defaultAnimState = new AnimationState(0);

    public static int score = 0;
    public static int coins = 0;
    public static int diamonds = 0;

    public static int equippedSlot = 0;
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
     * Read in pairs: the even index is the combo count and the odd index the coins for tiers 0 to 5.
     */
    public static final int[] streakRewards = new int[] {
            10, 4, 20, 10, 30, 20, 50, 40, 100, 100, 200, 200
    };

    /**
     * Past the table, tier 6 needs 200 + 1*100 = 300 and each further tier adds 100. A negative
     * tier throws.
     */
    public static final int getStreakKills(int tier) {
        // The table holds 12 / 2 = 6 tiers. Tiers 0 to 5 read it directly, and tier 6 and above
        // extrapolate from the last count at index 10.
        if (tier >= streakRewards.length / 2) {
            return streakRewards[streakRewards.length - 2]
                    + (tier - streakRewards.length / 2 + 1) * 100;
        } else {
            // Tier 2 reads index 4, which is a count of 30.
            return streakRewards[tier * 2];
        }
    }

    /**
     * Same layout as the count, using the odd entries. Tier 7 gives 200 + 2*100 = 400.
     */
    public static final int getStreakReward(int tier) {
        if (tier >= streakRewards.length / 2) {
            return streakRewards[streakRewards.length - 1]
                    + (tier - streakRewards.length / 2 + 1) * 100;
        } else {
            // Tier 0 reads index 1, so the first streak pays 4 coins.
            return streakRewards[tier * 2 + 1];
        }
    }
}
