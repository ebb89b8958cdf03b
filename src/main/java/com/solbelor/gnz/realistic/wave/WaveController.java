/*
 * Drives a level's waves. startLevel loads the level's rounds from Progress, flags one batch in
 * the second half of the current round as weighted, and starts batch 0. Each update spawns from
 * every spawner whose randomized interval has elapsed and reports progress to the HUD. Once a
 * batch has finished spawning and all zombies are dead, it waits out a pause before starting the
 * next batch. The static world, level and step indices choose the data and move on through
 * advanceStep.
 */
package com.solbelor.gnz.realistic.wave;

import com.solbelor.glengine3d.framework.time.FrameTimer;
import com.solbelor.glengine3d.debug.DebugLog;
import com.solbelor.util.RandomUtil;
import com.solbelor.gnz.realistic.main.GameLauncher;
import com.solbelor.gnz.realistic.gameplay.GameScene;
import com.solbelor.gnz.realistic.gameplay.GiftBox;
import com.solbelor.gnz.realistic.spotlight.SpotlightLayer;
import com.solbelor.gnz.realistic.map.Progress;
import com.solbelor.gnz.realistic.wave.StageManager.SpawnListener;
import com.solbelor.gnz.realistic.zombie.ZombieManager;

public class WaveController {
	public static int worldIndex = 0;
	public static int levelIndex = 0;
	public static int stepIndex = 0;
	private FrameBank currentSet;
	private boolean finished;
	/**
	 * Accumulated frame deltas since the current batch was cleared; the next batch starts once
	 * this passes 5000.
	 */
	private int pauseElapsed = 0;
	private boolean batchDone = false;
	private long roundStartTime;
	private boolean hintShown;
	public boolean paused;

	// The battle scene pauses with the waves: its updater runs the spawns and the zombies.
	public void pauseWave() {
		paused = true;
		GameLauncher.gameScene.currentGame.pause();
	}

	public void resumeWave() {
		paused = false;
		GameLauncher.gameScene.currentGame.resume();
	}

	public void startWave() {
		roundStartTime = System.currentTimeMillis();
	}

	public void startLevel(SpotlightLayer level) {
		paused = false;
		pauseElapsed = 0;
		batchDone = false;
		finished = false;
		currentSet = Progress.stages[worldIndex].levels[levelIndex];
		// Set to -1 so that nextBatch's increment starts at batch 0.
		getCurrentRound().batchIndex = -1;
		// Flags from an earlier play are cleared before one batch is marked again.
		for (SpawnBatch b : getCurrentRound().batches) b.isWeighted = false;
		markSpecialBatch(getCurrentRound());
		nextBatch(level);
	}

	private void markSpecialBatch(WaveRound round) {
		if (round.batches.length >= 2) {
			// Picks from the second half: with 5 batches start is 2, giving batch 2, 3 or 4. A
			// single-batch round gets no weighted batch.
			int start = round.batches.length / 2;
			int pick = RandomUtil.nextInt(start, round.batches.length);
			round.batches[pick].isWeighted = true;
		}

	}

	public WaveRound getCurrentRound() {
		return currentSet.rounds[stepIndex];
	}


	public static void advanceStep() {
		stepIndex = stepIndex + 1;
		// Six steps per level and seven levels per world. Past the third world the index stays at
		// 2 while level and step wrap, so world 2, level 6, step 5 goes to world 2, level 0, step
		// 0.
		if (stepIndex >= 6) {
			stepIndex = 0;
			levelIndex = levelIndex + 1;
			if (levelIndex >= 7) {
				levelIndex = 0;
				worldIndex = worldIndex + 1;
				if (worldIndex >= 3) {
					worldIndex = worldIndex - 1;
				}
			}
		}
	}

	public static boolean isLastStep() {
		// True on step 5 of level 6 in any world; SpawnBatch lowers its caps there.
		return levelIndex == 6 && stepIndex == 5;
	}

	private SpawnBatch getCurrentBatch() {
		return getCurrentRound().getCurrentBatch();
	}

	private void nextBatch(SpotlightLayer level) {
		// Running past the last batch leaves the round done, and update then returns early.
		getCurrentRound().batchIndex++;
		if (getCurrentRound().isDone()) {
			return;
		}
		if (getCurrentBatch().isWeighted) {
			GameLauncher.gameScene.currentGame.setStage(-2);
		}
		startBatch(level);
	}

	private void startBatch(SpotlightLayer level) {
		pauseElapsed = 0;
		batchDone = false;
		getCurrentBatch().finishedCount = 0;
		int totalSpots = level.lightSpots.length;

		getCurrentBatch().setup(worldIndex, levelIndex, stepIndex, totalSpots);

		// Weights restart from {100,0,0,0,0,0} each batch and are then shifted by the batch id,
		// replacing the initial 99 array.
		defaultWeights = new float[]{100, 0, 0, 0, 0, 0};
		shiftWeight(getCurrentBatch().getBatchId(), defaultWeights, 0);
		roundStartTime = System.currentTimeMillis();
		hintShown = false;

	}

	private static float[] defaultWeights = new float[]{99, 0, 0, 0, 0, 0};

	// Moves weight towards later entries, one step per batch id, moving on to the next slot when the current one is used up.
	private static void shiftWeight(int id, float[] defaultWeights, int startIndex) {
		// v is 510 spread over all batches created. With 51 batches v is 10, so id 7 takes 8
		// steps: slot 0 drops from 100 to 30 in seven, and the eighth moves 10 from slot 1 to slot
		// 2, giving 30, 60, 10.
		float v = 510.0f / SpawnBatch.instanceCount;
		for (int i = 0; i <= id; i++) {
			if (defaultWeights[startIndex] > 30) {
				defaultWeights[startIndex] = defaultWeights[startIndex] - v;
				defaultWeights[startIndex + 1] = defaultWeights[startIndex + 1] + v;
			} else if (defaultWeights[startIndex + 1] > 30) {
				defaultWeights[startIndex + 1] = defaultWeights[startIndex + 1] - v;
				defaultWeights[startIndex + 2] = defaultWeights[startIndex + 2] + v;
			} else if (defaultWeights[startIndex] >= v) {
				defaultWeights[startIndex] = defaultWeights[startIndex] - v;
				defaultWeights[startIndex + 2] = defaultWeights[startIndex + 2] + v;
			} else {
				DebugLog.log("startIndex:" + startIndex + "," + "length:" + defaultWeights.length);
				// Recursion moves one slot right with the remaining steps and stops at startIndex
				// 3, so weight never moves past the last slot.
				if (startIndex == defaultWeights.length - 3) {
					return;
				}
				shiftWeight(id - i, defaultWeights, startIndex + 1);
				return;
			}
		}

	}

	private void finishIfDone() {
		if (getCurrentRound().isLastBatch()) {
			// This check runs before the spawn pass. Once the last batch is spent and all zombies
			// are dead, the level finishes without the five-second pause.
			if (getCurrentBatch().finishedCount == getCurrentBatch().spawners.length) {
				if (ZombieManager.allDead()) {
					finishLevel();
				}
			}
		}
	}

	public void update(SpawnListener listener, SpotlightLayer level) {
		if (finished) {
			return;
		}
		finishIfDone();
		if (getCurrentRound().isDone()) {
			return;
		}
		SpawnBatch batch = getCurrentBatch();
		int totalSpawners = batch.spawners.length;
		int allSpawned = 0;
		int totalExpected = 0;
		if (batch.isWeighted) {
			// Fires once per weighted batch, 10 seconds of wall-clock time after the batch starts.
			if (System.currentTimeMillis() - roundStartTime > 10 * 1000 && !hintShown) {
				GiftBox.playRewardForKey(427f, 240f, Progress.encodeCurrent());
				hintShown = true;
			}
		}
		for (int i = 0; i < totalSpawners; i++) {
			long now = System.currentTimeMillis();
			SpawnEntry entry = batch.spawners[i];
			if (entry.spawned < entry.maxSpawns) {
				// lastSpawnTime starts at 0, so every spawner fires on the first update.
				if (now - entry.lastSpawnTime >= entry.nextIntervalMs) {
					entry.spawned = entry.spawned + 1;
					entry.lastSpawnTime = now;
					// The next wait is base plus up to half of base either way: 2000 gives about
					// 1000 to 3000 ms, and the world-2 spawner's 300 gives about 150 to 450.
					entry.nextIntervalMs = entry.baseIntervalMs + RandomUtil.nextInt(-(int) entry.baseIntervalMs / 2, (int) entry.baseIntervalMs / 2);
					if (batch.isWeighted) {
						listener.spawnTable(worldIndex, entry.monsterType, batch.getBatchId(), batch.cumulativeWeights);
					} else {
						listener.spawnWeighted(worldIndex, entry.monsterType, batch.getBatchId(), defaultWeights);
					}
					// Each spawner adds to finishedCount once, on reaching its cap, since spawned
					// never passes maxSpawns.
					if (entry.spawned == entry.maxSpawns) {
						batch.finishedCount++;
					}
				}
			}
			totalExpected = totalExpected + entry.maxSpawns;
			allSpawned = (int) (allSpawned + entry.spawned);
		}
		WaveRound round = getCurrentRound();
		GameScene gameplay = GameLauncher.gameScene.currentGame;
		// Finished batches plus this batch's share of spawns: 4 batches, index 1 and 30 of 60
		// spawned give 0.25 + 0.125 = 0.375.
		float progress = round.batchIndex * 1.0f / round.batches.length;
		float spawnProgress = allSpawned * 1.0f / (totalExpected * round.batches.length);
		gameplay.updateHud(progress + spawnProgress);
		if (!batchDone && batch.finishedCount == totalSpawners && ZombieManager.allDead()) {
			batchDone = true;
			pauseElapsed = 0;
			int currentIndex = round.batchIndex;
			// The second-to-last batch signals -1, earlier ones the next batch number, and the
			// last batch signals nothing.
			if (currentIndex == round.batches.length - 2) {
				gameplay.setStage(-1);
			} else {
				if (currentIndex < round.batches.length - 2) {
					gameplay.setStage(round.batchIndex + 1);
				}
			}
		}
		if (batchDone) {
			// nextBatch bumps batchIndex, so the pause after the last batch ends with the round
			// done.
			pauseElapsed = (int) (pauseElapsed + FrameTimer.getDelta());
			if (pauseElapsed > 5000) {
				nextBatch(level);
				batchDone = false;
			}

		}
	}


	public void finishLevel() {
		finished = true;
		GameLauncher.gameScene.currentGame.onLevelComplete();
		GameLauncher.gameScene.currentGame.playerView.resetPose();
		GameLauncher.gameScene.scene2d.showVictory();
	}

}
