/*
 * Holds one round's batches, sized by Progress.dropCounts, and the index of the batch being
 * played.
 */
package com.solbelor.gnz.realistic.wave;

import com.solbelor.gnz.realistic.map.Progress;

public class WaveRound {
	public SpawnBatch[] batches;
	public int batchIndex;

	public WaveRound(int worldIndex, int levelIndex) {
		// Each new SpawnBatch takes the next id from SpawnBatch.instanceCount.
		this.batches = new SpawnBatch[Progress.dropCounts[worldIndex][levelIndex]];
		for (int i = 0; i < this.batches.length; i++) {
			this.batches[i] = new SpawnBatch();
		}
	}

	public SpawnBatch getCurrentBatch() {
		// Returns null outside 0..length-1, including -1 before the first batch.
		if (batchIndex >= 0 && batchIndex <= batches.length - 1) {
			return batches[batchIndex];
		}
		return null;
	}

	public boolean isDone() {
		return batchIndex >= batches.length;
	}

	public boolean isLastBatch() {
		return batchIndex == batches.length - 1;
	}

}
