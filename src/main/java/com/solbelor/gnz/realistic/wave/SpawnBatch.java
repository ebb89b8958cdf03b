/*
 * Sets up one wave batch. setup picks distinct light-spot indices at random for the spawners and
 * gives each a spawn cap. In world 2 it adds one extra spawner that has no spot. It then builds a
 * cumulative percentage table from Progress.dropTables when the batch is weighted. WaveController
 * reads spawners, finishedCount and cumulativeWeights on every update.
 */
package com.solbelor.gnz.realistic.wave;

import com.solbelor.util.RandomUtil;
import com.solbelor.gnz.realistic.map.Progress;

public class SpawnBatch {
	public SpawnEntry[] spawners;
	public int[] cumulativeWeights;
	public long timeLimitMs = 10000;
	public int finishedCount = 0;
	public boolean isWeighted = false;
	/**
	 * Counts every batch ever created; WaveController divides by it when shifting weights.
	 */
	public static int instanceCount = 0;
	private int batchId;

	{
		// Ids run 0, 1, 2 and on in creation order, across all rounds.
		batchId = instanceCount++;
	}

	private void buildWeights(int world, int level, int step) {
		if (isWeighted) {
			int[] drops = Progress.dropTables[world][level][step];
			int sum = 0;
			for (int i = 0; i < drops.length / 2; i++) {
				sum = sum + drops[i * 2 + 1];
			}
			this.cumulativeWeights = new int[drops.length];
			int acc = 0;
			for (int j = 0; j < drops.length / 2; j++) {
				this.cumulativeWeights[j * 2] = drops[j * 2];
				// Even slots keep the type code and odd slots the running percentage. Each share
				// is truncated before it is added, so weights 1, 1, 1 give 33, 66, 99 and the
				// total can fall short of 100.
				acc = acc + drops[j * 2 + 1] * 100 / sum;
				this.cumulativeWeights[j * 2 + 1] = acc;
			}
		} else {
			this.cumulativeWeights = null;
		}
	}

	private int countSpawns(int world, int level, int step) {
		int count = 0;
		if (isWeighted) {
			int[] drops = Progress.dropTables[world][level][step];
			int total = 0;
			for (int k = 0; k < drops.length / 2; k++) {
				total = total + drops[k * 2 + 1];
			}
			// On a world's final step the cap is a quarter of the summed weights, rounded down.
			if (WaveController.isLastStep()) {
				total = total / 4;
			}
			count = total;
		} else {
			if (WaveController.isLastStep()) {
				count = 10;
			} else {
				count = 30;
			}
		}
		return count;
	}

	public void setup(int world, int level, int step, int totalSpots) {
		int extra = (world == 2) ? 1 : 0;
		int activeCount;
		if (isWeighted) {
			// A weighted batch uses every spot. Otherwise it uses exactly 2 when there are fewer
			// than 3 spots, else a random count from 3 up; the +1 lets totalSpots itself be drawn.
			activeCount = totalSpots;
		} else {
			if (totalSpots < 3) {
				activeCount = 2;
			} else {
				activeCount = RandomUtil.nextInt(3, totalSpots + 1);
			}
		}

		this.spawners = new SpawnEntry[activeCount + extra];
		for (int i = 0; i < this.spawners.length; i++) {
			this.spawners[i] = new SpawnEntry();
		}

		int[] remaining = new int[totalSpots];
		for (int i = 0; i < totalSpots; i++) {
			remaining[i] = i;
		}
		int assigned = 0;

		// Draws without replacement: the picked index is copied out of remaining, so no two
		// spawners share a spot. monsterType here holds a spot index, which StageManager uses to
		// pick the light spot.
		while (assigned < activeCount) {
			int randomIdx = RandomUtil.nextInt(0, remaining.length);
			int chosenType = remaining[randomIdx];
			this.spawners[assigned].monsterType = chosenType;
			this.spawners[assigned].maxSpawns = countSpawns(world, level, step);
			this.spawners[assigned].baseIntervalMs = 2000L;
			this.spawners[assigned].nextIntervalMs = 2000L;
			this.spawners[assigned].spawned = 0;
			this.spawners[assigned].lastSpawnTime = 0;
			int[] reduced = new int[remaining.length - 1];
			int cnt = 0;
			for (int l = 0; l < remaining.length; l++) {
				if (l == randomIdx) continue;
				reduced[cnt++] = remaining[l];
			}
			remaining = reduced;
			assigned++;
		}

		// The extra spawner has type -1, which StageManager routes to a random grid cell. Its cap
		// is (step+10)*3, e.g. 30 at step 0 and 45 at step 5.
		if (extra == 1) {
			this.spawners[activeCount].monsterType = -1;
			this.spawners[activeCount].maxSpawns = (step + 10) * 3;
			this.spawners[activeCount].baseIntervalMs = 300;
			this.spawners[activeCount].nextIntervalMs = 1000;
			this.spawners[activeCount].spawned = 0;
			this.spawners[activeCount].lastSpawnTime = 0;
		}

		buildWeights(world, level, step);
	}

	public int getBatchId() {
		return batchId;
	}

}
