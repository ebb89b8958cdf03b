/*
 * Maps a position in the game (world, day, level, step) to one integer, world * 126 + day * 42 +
 * level * 6 + step. It stores the furthest position reached in progress. The isUnlocked overloads,
 * getLevelNumber, getStepsReached and the count helpers compare positions against progress. The
 * count helpers read the current position from StageManager and WaveController. initProgress sets
 * up LevelFactory and rebuilds the three WorldLevels in stages. The drop tables and dropCounts are
 * static data grouped by difficulty.
 */
package com.solbelor.gnz.realistic.map;

import com.solbelor.glengine3d.debug.DebugLog;
import com.solbelor.gnz.realistic.wave.SpawnBatch;
import com.solbelor.gnz.realistic.wave.StageManager;
import com.solbelor.gnz.realistic.wave.WaveController;
import com.solbelor.gnz.realistic.wave.WorldLevels;

public class Progress {
    /**
     * 126 equals encode(1, 0, 0, 0), so by default decodeWorld gives 1 and every world 0 position
     * counts as unlocked.
     */
    public static int progress = 126;
    public static WorldLevels[] stages;
    /**
     * Seven rows of six arrays, the same 7 by 6 shape as levels and steps in encode. Each array
     * has length 2, 4, 6 or 8.
     */
    public static final int[][][] dropTableEasy = new int[][][]{new int[][]{new int[]{0, 1}, new int[]{1, 20}, new int[]{96, 1}, new int[]{1, 30}, new int[]{96, 1}, new int[]{1, 10, 96, 1}}, new int[][]{new int[]{0, 30}, new int[]{2, 8, 95, 8}, new int[]{95, 20}, new int[]{96, 2, 95, 10}, new int[]{3, 12}, new int[]{96, 3}}, new int[][]{new int[]{2, 20}, new int[]{2, 20, 95, 5}, new int[]{3, 15, 97, 3}, new int[]{97, 10}, new int[]{96, 2, 95, 8, 97, 2}, new int[]{4, 25}}, new int[][]{new int[]{3, 20}, new int[]{3, 35}, new int[]{4, 20, 95, 10}, new int[]{4, 15, 95, 20}, new int[]{96, 4, 95, 10, 97, 8}, new int[]{5, 15, 96, 5}}, new int[][]{new int[]{4, 30}, new int[]{5, 20, 95, 10}, new int[]{5, 25, 97, 5}, new int[]{95, 35}, new int[]{96, 6, 95, 25}, new int[]{96, 6, 97, 3}}, new int[][]{new int[]{5, 30}, new int[]{5, 15}, new int[]{95, 20, 97, 5}, new int[]{5, 10, 96, 4, 97, 3, 95, 15}, new int[]{5, 35}, new int[]{5, 20, 95, 20}}, new int[][]{new int[]{5, 30}, new int[]{5, 20}, new int[]{95, 35}, new int[]{96, 8, 95, 20}, new int[]{5, 30, 96, 10, 97, 3}, new int[]{96, 5}}};
    public static final int[][][] dropTableMedium = new int[][][]{new int[][]{new int[]{1, 15}, new int[]{1, 20, 97, 3}, new int[]{96, 3}, new int[]{96, 3, 95, 5}, new int[]{2, 25}, new int[]{1, 20, 96, 4}}, new int[][]{new int[]{0, 30}, new int[]{2, 15, 97, 5}, new int[]{97, 20}, new int[]{97, 25, 95, 10}, new int[]{3, 20}, new int[]{96, 8, 97, 20}}, new int[][]{new int[]{1, 20}, new int[]{2, 25, 95, 10}, new int[]{3, 15, 97, 3}, new int[]{97, 15}, new int[]{96, 2, 95, 8, 97, 10}, new int[]{4, 25}}, new int[][]{new int[]{3, 20}, new int[]{3, 35}, new int[]{4, 20, 97, 10}, new int[]{4, 15, 95, 15, 96, 3}, new int[]{96, 6, 97, 4}, new int[]{5, 15, 96, 4, 97, 5}}, new int[][]{new int[]{4, 30}, new int[]{5, 20, 97, 5}, new int[]{5, 35}, new int[]{95, 35}, new int[]{96, 5, 97, 15}, new int[]{96, 10}}, new int[][]{new int[]{5, 30}, new int[]{5, 15}, new int[]{95, 20, 97, 5}, new int[]{5, 10, 96, 4, 97, 3, 95, 15}, new int[]{5, 35}, new int[]{5, 20, 95, 20}}, new int[][]{new int[]{5, 30}, new int[]{5, 20}, new int[]{95, 35}, new int[]{97, 15, 96, 15, 95, 20}, new int[]{5, 30, 96, 10, 97, 3}, new int[]{96, 5}}};
    public static final int[][][] dropTableHard = new int[][][]{new int[][]{new int[]{1, 15}, new int[]{1, 15}, new int[]{96, 5}, new int[]{1, 20}, new int[]{96, 5}, new int[]{1, 10, 96, 3}}, new int[][]{new int[]{0, 30}, new int[]{2, 10, 95, 10}, new int[]{95, 20, 96, 5}, new int[]{96, 2, 95, 15}, new int[]{3, 12}, new int[]{96, 5}}, new int[][]{new int[]{2, 20}, new int[]{2, 25}, new int[]{3, 15, 97, 3}, new int[]{97, 15}, new int[]{96, 2, 95, 8, 97, 5}, new int[]{4, 25}}, new int[][]{new int[]{3, 20}, new int[]{3, 35}, new int[]{4, 15, 95, 10}, new int[]{4, 10, 95, 20}, new int[]{96, 6, 97, 4}, new int[]{5, 15, 96, 2}}, new int[][]{new int[]{4, 30}, new int[]{5, 10, 95, 10}, new int[]{5, 25}, new int[]{95, 35}, new int[]{96, 5, 97, 15}, new int[]{96, 10}}, new int[][]{new int[]{1, 15}, new int[]{5, 15}, new int[]{95, 15, 97, 5}, new int[]{5, 10, 96, 4, 97, 3, 95, 15}, new int[]{5, 25}, new int[]{5, 10, 95, 20}}, new int[][]{new int[]{5, 30}, new int[]{5, 15}, new int[]{95, 35}, new int[]{96, 15, 95, 20}, new int[]{5, 30, 96, 13, 97, 3}, new int[]{96, 5}}};
    /**
     * Index 0, 1 and 2 select the easy, medium and hard tables.
     */
    public static int[][][][] dropTables = new int[][][][]{dropTableEasy, dropTableMedium, dropTableHard};
    /**
     * Three rows of six, matching the three tables in dropTables and the six arrays in each of
     * their rows.
     */
    public static int[][] dropCounts = new int[][]{new int[]{1, 2, 2, 2, 2, 3}, new int[]{2, 2, 2, 2, 3, 3}, new int[]{2, 2, 3, 3, 3, 4}};

    public static boolean isUnlocked(int worldIndex, int dayIndex, int levelIndex) {
        // Any earlier world is unlocked outright. Otherwise, with progress 50 (day 1, level 1,
        // step 2), (0, 1, 1) gives 48 and is unlocked, and (0, 1, 2) gives 54 and is not.
        return worldIndex < decodeWorld(progress) || encode(worldIndex, dayIndex, levelIndex, 0) <= progress;
    }

    public static boolean isUnlocked(int worldIndex, int dayIndex, int levelIndex, int stepIndex) {
        // Same as above but counts the step. With progress 50, (0, 1, 1, 3) gives 51 and is still
        // locked.
        return worldIndex < decodeWorld(progress) || encode(worldIndex, dayIndex, levelIndex, stepIndex) <= progress;
    }

    // 3 days of 7 levels of 6 steps per world
    public static int encode(int worldIndex, int dayIndex, int levelIndex, int stepIndex) {
        // Inputs are not range-checked, so step 6 equals the next level's step 0. For example, (1,
        // 2, 3, 4) gives 126 + 84 + 18 + 4 = 232.
        return (worldIndex * 126) + (dayIndex * 42) + (levelIndex * 6) + stepIndex;
    }

    public static int encodeCurrent() {
        // WaveController.worldIndex fills the day slot here, as it does in the count helpers
        // below.
        return encode(StageManager.worldIndex, WaveController.worldIndex, WaveController.levelIndex, WaveController.stepIndex);
    }

    public static int decodeWorld(int lastProgress) {
        // Integer division, so 125 gives world 0 and 126 gives world 1.
        return lastProgress / 126;
    }

    public static int getLevelNumber(int worldIndex, int dayIndex) {
        // Returns 7 only when progress is in a later world. Otherwise, with progress 50 and day 1,
        // it is (50 - 42) / 6 + 1 = 2. The result is not capped: progress 100 on day 0 gives 17,
        // and a day not yet reached can give 0 or less.
        return decodeWorld(progress) > worldIndex ? 7 : ((progress - (worldIndex * 126)) - (dayIndex * 42)) / 6 + 1;
    }

    public static int getCurrentLevel() {
        // Counts whole 42-wide days across worlds, so the default 126 gives 3.
        return progress / 42;
    }

    public static int getRemainingLevels(int worldIndex) {
        // For example, progress 126 and world 0 give (3 - 0) / 3 = 1.
        return ((progress / 42) - worldIndex) / 3;
    }

    public static int getStepsReached(int worldIndex, int dayIndex, int levelIndex) {
        // Offset of progress from the start of the day; for example, progress 50 on day 1 leaves
        // 8.
        int result = (progress - (worldIndex * 126)) - (dayIndex * 42);
        int result2 = result - (levelIndex * 6);
        // Capped at 6 but not floored, so a level not yet reached gives a negative count. Progress
        // 50 at (0, 1, 1) gives 2.
        if (result2 <= 6) {
            return result2;
        }
        return 6;
    }

    public static int getUnlockedLevelCount() {
        // Reaching the last level (index 6) of the current day returns 7, which also covers
        // getLevelNumber's uncapped results for earlier days.
        if (isUnlocked(StageManager.worldIndex, WaveController.worldIndex, 6)) {
            return 7;
        }
        int worldLevel = getLevelNumber(StageManager.worldIndex, WaveController.worldIndex);
        DebugLog.log("lv" + worldLevel);
        return worldLevel;
    }

    public static int getUnlockedStepCount() {
        // Taken at the current world, day and level, so it can be negative or capped at 6 as
        // described in getStepsReached.
        int steps = getStepsReached(StageManager.worldIndex, WaveController.worldIndex, WaveController.levelIndex);
        // Before step 5 is reached, this reduces to steps + 1, because the two encodes
        // differ by 6 - steps. For example, 3 steps gives 4. From step 5 on it is always 6.
        return !isUnlocked(StageManager.worldIndex, WaveController.worldIndex, WaveController.levelIndex, 5) ? (6 - (encode(StageManager.worldIndex, WaveController.worldIndex, WaveController.levelIndex, 6) - encode(StageManager.worldIndex, WaveController.worldIndex, WaveController.levelIndex, steps))) + 1 : 6;
    }

    public static final void initProgress() {
        // LevelFactory is initialised before the stages are rebuilt.
        LevelFactory.init();
        resetStages();
    }

    private static final void resetStages() {
        stages = new WorldLevels[3];
        for (int i = 0; i < stages.length; i++) {
            // Zeroed before each world, so every WorldLevels is constructed with the count
            // starting from 0.
            SpawnBatch.instanceCount = 0;
            stages[i] = new WorldLevels(i);
        }
    }

    public static boolean isGameCleared() {
        // The threshold is encode(0, 0, 1, 2) = 8, so progress 7 is false and 8 is true; the
        // default 126 counts as cleared.
        return progress >= encode(0, 0, 1, 2);
    }
}
