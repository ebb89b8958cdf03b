/*
 * Builds the spawn entries for one wave. It draws a random number of distinct monster-type indices
 * without replacement from 0 to maxIdx - 1. Each entry is capped at waveCount / 5 + 10 spawns on a
 * 4000 ms base interval. Area 2 adds one more entry of type -1. doneCount is cleared here and is
 * counted up by the caller as entries reach their cap.
 */
package com.solbelor.gnz.realistic.wave;

import com.solbelor.util.RandomUtil;

/**
 * Per-wave spawn entries. waveCount counts resets and serves as the wave number.
 */
public class SlotTable
{
    public SpawnEntry[] entries;
    public int doneCount;
    private int waveCount = 0;

    /**
     * The count is raised before initSlots, so the entries built here already use the new wave
     * number.
     */
    public void reset(int area, int maxIdx)
    {
        this.waveCount = this.waveCount + 1;
        initSlots(area, maxIdx);
    }

    public int getWaveCount()
    {
        return this.waveCount;
    }


    // Picks a random number of distinct indices; area 2 adds one more entry with index -1.
    public void initSlots(int area, int maxIdx)
    {
        this.doneCount = 0;
        int base = this.waveCount;
        boolean isSlender = area == 2;
        int picks = RandomUtil.range(2, maxIdx + 1);
        int total = isSlender ? picks + 1 : picks;

        this.entries = new SpawnEntry[total];
        for (int i = 0; i < this.entries.length; i++)
        {
            this.entries[i] = new SpawnEntry();
        }

        int[] available = new int[maxIdx];
        for (int i = 0; i < maxIdx; i++)
        {
            available[i] = i;
        }

        for (int m = 0; m < picks; m++)
        {
            // idx indexes the shrinking pool, not the original range, so every pick is a type not
            // yet chosen.
            int idx = RandomUtil.range(0, available.length);
            this.entries[m].monsterType = available[idx];
            // Integer division: wave counts 0 to 4 give 10 spawns, and a count of 12 gives 12.
            this.entries[m].maxSpawns = base / 5 + 10;
            this.entries[m].baseIntervalMs = 4000L;
            this.entries[m].nextIntervalMs = 4000L;
            this.entries[m].spawned = 0L;
            this.entries[m].lastSpawnTime = 0L;

            // Each pass drops the chosen index, so the pool loses one element per pick.
            int[] shrunk = new int[available.length - 1];
            int si = 0;
            for (int k = 0; k < available.length; k++)
            {
                if (k != idx)
                {
                    shrunk[si++] = available[k];
                }
            }
            available = shrunk;
        }

        if (isSlender)
        {
            // The extra entry sits right after the drawn ones at index picks, so it is the last
            // slot.
            this.entries[picks].monsterType = -1;
            this.entries[picks].maxSpawns = base / 5 + 10;
            this.entries[picks].baseIntervalMs = 4000L;
            this.entries[picks].nextIntervalMs = 4000L;
            this.entries[picks].spawned = 0L;
            this.entries[picks].lastSpawnTime = 0L;
        }
    }
}
