/*
 * Runs the spawn cycle of one wave after another. reset builds a fresh SlotTable, which tick and
 * advance both read, so reset must run first. Each tick releases spawns per entry on a randomized
 * timer. Once every entry has hit its cap and ZombieManager reports all dead, it shows the next
 * wave number and starts a countdown. When the countdown passes 5000, advance rebuilds the slots
 * for the next wave and shifts the shared spawnWeights toward later indices.
 */
package com.solbelor.gnz.realistic.wave;

import com.solbelor.glengine3d.debug.DebugLog;
import com.solbelor.util.RandomUtil;
import com.solbelor.glengine3d.framework.time.FrameTimer;
import com.solbelor.gnz.realistic.main.GameLauncher;
import com.solbelor.gnz.realistic.spotlight.SpotlightLayer;
import com.solbelor.gnz.realistic.zombie.ZombieManager;

public class ShotScheduler
{
    /**
     * Passed to SlotTable as the area, where 2 adds an extra entry of type -1, and passed on to
     * every spawnWeighted call.
     */
    public static int shotType = 1;
    /**
     * This array is static and shiftWeights changes it in place, so the weights carry over across
     * reset and across all instances.
     */
    private static float[] spawnWeights = new float[]{99, 0, 0, 0, 0, 0};
    private SlotTable slots;
    /**
     * Accumulated FrameTimer delta since the wave was marked finished; it is only meaningful while
     * finished is true.
     */
    private int elapsed = 0;
    /**
     * Set once all entries are done and all zombies are dead, and cleared after advance; while
     * set, the completion check at the end of tick is skipped so showWave fires once per wave.
     */
    private boolean finished = false;

    public void reset(SpotlightLayer spotLayer)
    {
        this.elapsed = 0;
        this.finished = false;
        this.slots = new SlotTable();
        this.slots.initSlots(shotType, spotLayer.lightSpots.length);
    }

    public void advance(SpotlightLayer spotLayer)
    {
        // SlotTable.reset raises the wave count before building entries, so the new wave's caps
        // and the shift below both use the new count.
        this.slots.reset(shotType, spotLayer.lightSpots.length);
        // The loop runs steps + 1 times. Wave count 1 moves spawnWeights[0] from 99 to 98 and
        // spawnWeights[1] to 1.0.
        shiftWeights(this.slots.getWaveCount(), spawnWeights, 0);
    }

    public void tick(StageManager.SpawnListener listener, SpotlightLayer spotLayer)
    {
        int slotCount = this.slots.entries.length;
        int totalMax = 0;
        int totalSpawned = 0;

        for (int i = 0; i < slotCount; i++)
        {
            long now = System.currentTimeMillis();
            SpawnEntry entry = this.slots.entries[i];

            // lastSpawnTime starts at 0, so each entry spawns on the first tick of a wave; after
            // that it waits its randomized interval.
            if (entry.spawned < entry.maxSpawns && now - entry.lastSpawnTime >= entry.nextIntervalMs)
            {
                entry.spawned++;
                entry.lastSpawnTime = now;
                // With the base of 4000 the offset is drawn from about -2000 to 2000, so the next
                // spawn comes roughly 2000 to 6000 ms later.
                entry.nextIntervalMs = entry.baseIntervalMs + RandomUtil.range(-(int) entry.baseIntervalMs / 2, (int) entry.baseIntervalMs / 2);
                listener.spawnWeighted(shotType, entry.monsterType, this.slots.getWaveCount(), spawnWeights);

                if (entry.spawned == entry.maxSpawns)
                {
                    // spawned equals maxSpawns only on the tick that reaches the cap, since the
                    // guard stops further spawns, so each entry adds one to doneCount.
                    this.slots.doneCount++;
                }
            }

            totalMax += entry.maxSpawns;
            totalSpawned = (int) (totalSpawned + entry.spawned);

        }

        if (finished == false && this.slots.doneCount == slotCount)
        {
            // All entries being done is not enough; the wave ends only when no zombie is left
            // alive.
            if (ZombieManager.allDead())
            {
                this.finished = true;
                this.elapsed = 0;
                // getWaveCount() + 1 is the number of the upcoming wave.
                GameLauncher.gameScene.scene2d.showWave(this.slots.getWaveCount() + 1);
            }
        }

        if (this.finished)
        {
            this.elapsed = (int) (this.elapsed + FrameTimer.getDelta());
            if (this.elapsed > 5000)
            {
                // advance rebuilds slots and spawnWeights before finished is cleared, so the next
                // tick already works on the new wave's entries.
                advance(spotLayer);
                this.finished = false;
            }
        }
    }

    // Moves weight from earlier entries to later ones in 0.5 steps, steps + 1 times.
    private static void shiftWeights(int steps, float[] weights, int startIndex)
    {
        // Each pass moves 0.5 from one index to a later one, and steps counts down to -1. Index
        // startIndex + 3 is written, so for six weights startIndex may go up to 2.
        while (steps >= 0)
        {
            if (weights[startIndex] > 30)
            {
                weights[startIndex] = weights[startIndex] - 0.5F;
                weights[startIndex + 1] = weights[startIndex + 1] + 0.5F;
            }
            else if (weights[startIndex + 1] > 30)
            {
                weights[startIndex + 1] = weights[startIndex + 1] - 0.5F;
                weights[startIndex + 2] = weights[startIndex + 2] + 0.5F;
            }
            else if (weights[startIndex] == 0)
            {
                // Once the current index is empty, the remaining steps carry over to the next
                // index. Recursion stops at length - 4, index 2 for six weights, so the +3 write
                // stays in bounds.
                DebugLog.log("startIndex:" + startIndex + ",length:" + weights.length);
                if (startIndex != weights.length - 4)
                {
                    shiftWeights(steps, weights, startIndex + 1);
                }
                return;
            }
            else
            {
                // Reached when both the current weight and the next one are at or below 30 but the
                // current one is not zero. The weight then jumps three places ahead instead of
                // one.
                weights[startIndex] = weights[startIndex] - 0.5F;
                weights[startIndex + 3] = weights[startIndex + 3] + 0.5F;
            }
            steps--;
        }
    }
}
