/*
 * Timing and count state of one spawner, updated by WaveController.update.
 */
package com.solbelor.gnz.realistic.wave;

public class SpawnEntry {
	public int monsterType;
	public long baseIntervalMs;
	public long nextIntervalMs;
	public int maxSpawns = 0;
	public long lastSpawnTime = 0;
	public long spawned = 0;
}
