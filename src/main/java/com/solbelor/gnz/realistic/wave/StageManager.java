/*
 * Builds a stage for the current world and level, or for training mode, and precomputes paths from
 * each light spot to every cell in LevelFactory.cellCoords. Each frame, update advances the active
 * wave source, which spawns zombies through the SpawnListener below. The listener adds each zombie
 * to the shared scene and gives it either a cached path from its spot or a fresh path from a
 * random cell. It also credits the zombie's hp and maxAttack to coins and diamonds. After
 * spawning, the scene is re-sorted for draw order; handleHit tests shots against the layer's
 * collision polygons.
 */
package com.solbelor.gnz.realistic.wave;

import com.solbelor.glengine3d.engine.scene.node.NodeGroup;
import com.solbelor.glengine3d.engine.scene.node.Node;
import com.solbelor.util.RandomUtil;
import com.solbelor.gnz.realistic.spotlight.CollisionPolygon;
import com.solbelor.gnz.realistic.spotlight.GridCell;
import com.solbelor.gnz.realistic.spotlight.LightSpot;
import com.solbelor.gnz.realistic.spotlight.SpotlightLayer;
import com.solbelor.gnz.realistic.map.GameConfig;
import com.solbelor.gnz.realistic.map.LevelFactory;
import com.solbelor.gnz.realistic.pathfinding.Path;
import com.solbelor.gnz.realistic.pathfinding.PathCache;
import com.solbelor.gnz.realistic.pathfinding.PathFinder;
import com.solbelor.gnz.realistic.resource.SoundBank;
import com.solbelor.gnz.realistic.guard.UpgradeManager;
import com.solbelor.gnz.realistic.weapon.MissileTrail;
import com.solbelor.gnz.realistic.zombie.RunnerEnemy;
import com.solbelor.gnz.realistic.zombie.Zombie;
import com.solbelor.gnz.realistic.zombie.ZombieManager;
import com.solbelor.gnz.zww.mm.DebugLog;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the static stage state (scene, spotlight layer, path grid) and routes spawn callbacks from the wave
 * logic into the scene; load must run before update or handleHit.
 */
public class StageManager {
	public static int worldIndex = 0;
	public static boolean useTrainingMode = false;
	private static ShotScheduler trainingWaves = new ShotScheduler();
	public static WaveController waves = new WaveController();
	private static SpawnListener spawnListener = new SpawnListener() {
		// While UpgradeManager reports running, new zombies move at 70% speed and get a tint.
		private void slowDuringFreeze(Zombie z) {
			if (UpgradeManager.isRunning()) {
				z.speed *= 0.7f;
				z.setColor(0.36f, 0.77f, 0.83f, 1f);
			}
		}

		// Shifts the start cell one step by spot group: group 1 lowers row, 3 lowers col, 2
		// raises col; any other group keeps the spot's own cell.
		private void moveSpot(Zombie z, LightSpot s) {
			int head = s.row;
			int tail = s.col;
			switch (s.group) {
				case 1: {
					head = head - 1;
					break;
				}
				case 3: {
					tail = tail - 1;
					break;
				}
				case 2: {
					tail = tail + 1;
					break;
				}
			}
			z.setGridPosition(head, tail);
		}

		@Override
		public void spawnWeighted(int world, int type, int batchId, float[] weights) {
			// falls back to a random type when r is not covered by the weights
			int type1 = 0, index = RandomUtil.nextInt(0, 6);
			float k = 0;
			int r = RandomUtil.nextInt(0, 100);
			int i = 0;
			// Walks the running sum of weights against r in 0..99. With {100,0,0,0,0,0} every r
			// lands at index 0; weights summing below 100 keep the random default for higher r.
			while (i < weights.length) {
				k = k + weights[i];
				if (r < k) {
					index = i;
					break;
				}
				i++;
			}
			// Type -1 comes from the world-2 extra spawner and spawns at a random cell instead of
			// at a light spot.
			if (type == -1) {
				spawnRandomMonster(world, batchId, index);
			} else {

				Zombie zombie = null;
				// About one spawn in 1400/(batchId+1) draws from table 99: 1 in 1400 for batch 0,
				// 1 in 100 for batch 13. Half of those use type 1 or 2, the rest type1, which
				// stays 0.
				int randomNum = RandomUtil.nextInt(0, 1400 / (batchId + 1));
				if (randomNum == 0) {
					int gc = RandomUtil.nextInt(0, 2);
					if (gc != 0) {
						zombie = ZombieManager.spawnZombie(99, RandomUtil.nextInt(1, 3));
					} else {
						zombie = ZombieManager.spawnZombie(99, type1);
					}
				} else {
					zombie = ZombieManager.spawnZombie(world, index);
				}

				slowDuringFreeze(zombie);
				LightSpot s = spotlightLayer.lightSpots[type];
				zombie.setDirection(s.group);
				scene.addChild(zombie);

				// Paths come from the per-layer lists that buildGrid stored; moveSpot then sets
				// the start cell.
				zombie.setPath(PathCache.pickRandom(s.layer));
				moveSpot(zombie, s);
				// Each spawned zombie's hp is credited to coins and its maxAttack to diamonds,
				// truncated to int.
				GameConfig.coins = (int) (GameConfig.coins + zombie.hp);
				GameConfig.diamonds = (int) (GameConfig.diamonds + zombie.maxAttack);
			}
		}

		@Override
		public void spawnTable(int world, int type, int batchId, int[] table) {
			int index = 0;
			int r = RandomUtil.nextInt(0, 100);

			// table holds (type, cumulative percent) pairs from SpawnBatch. The first pair whose
			// percent exceeds r wins, and an r past the last percent keeps index 0.
			for (int ii = 0; ii < table.length / 2; ii++) {
				if (r < table[ii * 2 + 1]) {
					index = ii;
					break;
				}

			}
			int zombieType = table[index * 2];
			if (type == -1) {
				// Codes above 90 select table 99 with 95 subtracted, so 96 becomes type 1.
				if (zombieType > 90) {
					zombieType = zombieType - 95;
					spawnRandomMonster(99, batchId, zombieType);
				} else {
					spawnRandomMonster(world, batchId, zombieType);
				}
			} else {
				Zombie zombie = null;
				if (zombieType > 90) {
					zombieType = zombieType - 95;
					zombie = ZombieManager.spawnZombie(99, zombieType);
				} else {
					zombie = ZombieManager.spawnZombie(world, zombieType);
				}

				slowDuringFreeze(zombie);
				LightSpot s = spotlightLayer.lightSpots[type];
				zombie.setDirection(s.group);
				scene.addChild(zombie);
				zombie.setPath(PathCache.pickRandom(s.layer));
				moveSpot(zombie, s);
				GameConfig.coins = (int) (GameConfig.coins + zombie.hp);
				GameConfig.diamonds = (int) (GameConfig.diamonds + zombie.maxAttack);
			}
		}

		public void spawnRandomMonster(int world, int batchId, int zombieType) {
			// With no target cell nothing spawns, though WaveController has already counted the
			// spawn.
			GridCell cell = spotlightLayer.randomTarget();
			if (cell == null) return;
			// A drill runner and the zombie both start at the cell's origin; the zombie's path
			// runs from that cell to a random cell.
			RunnerEnemy runner = ZombieManager.spawnDrill();
			float[] pos = LevelFactory.cellOrigin(cell.col, cell.row);
			scene.addChild(runner);
			Zombie z = ZombieManager.spawnZombie(world, zombieType);
			slowDuringFreeze(z);
			z.setDirection(1);
			scene.addChild(z);
			z.setPosition(pos[0], pos[1]);
			int[] t = LevelFactory.randomCell();
			z.setPath(grid.findPath(cell.row, cell.col, t[0], t[1]));
			runner.setPosition(pos[0], pos[1]);
			GameConfig.coins = (int) (GameConfig.coins + z.hp);
			GameConfig.diamonds = (int) (GameConfig.diamonds + z.maxAttack);
		}

	};
	/**
	 * All three are assigned in initialize and replaced on every call.
	 */
	private static SpotlightLayer spotlightLayer;
	private static NodeGroup scene;
	private static PathFinder grid;

	public static void initialize() {
		LightSpot.loadImages();
		scene = new NodeGroup();
		resetState();
		// Either branch picks the layer that buildGrid then reads, so buildGrid must come last.
		if (useTrainingMode) {
			spotlightLayer = LevelFactory.getLevel(ShotScheduler.shotType, 0);
			trainingWaves.reset(spotlightLayer);
		} else {
			spotlightLayer = LevelFactory.getLevel(WaveController.worldIndex, WaveController.levelIndex);
			waves.startLevel(spotlightLayer);
		}
		buildGrid();
	}

	public static void resetState() {
		// Clears cached paths so buildGrid starts from an empty cache, and zeroes the kill and
		// combo counters.
		PathCache.clear();
		GameConfig.killCount = 0;
		GameConfig.comboCount = 0;
		GameConfig.hasPendingReward = false;
	}

	private static void buildGrid() {
		if (spotlightLayer.lightSpots == null) {
			DebugLog.log("spots  null");
		}
		grid = new PathFinder(spotlightLayer.gridMap, 17, 31);
		for (int i = 0; i < spotlightLayer.lightSpots.length; i++) {
			LightSpot spot = spotlightLayer.lightSpots[i];
			List<Path> spotPaths = new ArrayList<Path>();
			// Looks for a path from the spot to each cell in cellCoords; unreachable cells are
			// logged and left out. A spot with no reachable cell stores nothing, so PathCache
			// holds no list from it.
			for (int j = 0; j < LevelFactory.cellCoords.length; j++) {
				int[] cell = LevelFactory.cellCoords[j];
				Path p = grid.findPath(spot.row, spot.col, cell[0], cell[1]);
				if (p == null) {
					DebugLog.log("i:" + i + ", j:" + j);
					DebugLog.log("spot.rowNum:" + spot.row + ";spot.colNum:" + spot.col);
					DebugLog.log("node[0]:" + cell[0] + ";node[1]:" + cell[1]);
				}
				if (p != null) spotPaths.add(p);
			}
			if (spotPaths.size() > 0) PathCache.store(spot.layer, spotPaths);
		}
	}

	public static SpotlightLayer getSpotlightLayer() {
		return spotlightLayer;
	}

	public static NodeGroup getScene() {
		return scene;
	}

	public static void update() {
		if (useTrainingMode) {
			trainingWaves.tick(spawnListener, spotlightLayer);
		} else {
			waves.update(spawnListener, spotlightLayer);
		}
		// Sorting runs after spawning, so zombies added this frame take their place in draw order
		// the same frame.
		ZombieManager.applyReset();
		sortDisplay(scene);
	}

	// Visible nodes after hidden ones, living zombies after dead ones, then by descending y.
	private static int compareDepth(Node a, Node b) {
		if (!a.isVisible()) {
			return b.isVisible() ? -1 : 0;
		}
		if (!b.isVisible()) return 1;
		if (a instanceof Zombie && b instanceof Zombie) {
			if (((Zombie) a).isAlive()) {
				if (!((Zombie) b).isAlive()) return 1;
			} else {
				if (((Zombie) b).isAlive()) return -1;
			}
		}
		// Equal y returns -1, so ties never swap and keep their order.
		return a.getY() < b.getY() ? 1 : -1;
	}

	/**
	 * Bubble sort through adjacent swaps, with O(n²) comparisons each frame; it swaps only when
	 * the earlier node compares greater.
	 */
	private static void sortDisplay(NodeGroup scene) {
		for (int i = 0; i < scene.getChildCount() - 1; i++) {
			for (int j = 1; j < scene.getChildCount() - i; j++) {
				if (compareDepth(scene.getChild(j - 1), scene.getChild(j)) > 0) {
					scene.swapWithNext(j - 1);
				}
			}
		}
	}

	public static boolean handleHit(MissileTrail trail) {
		if (spotlightLayer == null) return false;
		// A trail already marked 22 or 23 has hit an obstacle, so each trail counts only once.
		if (trail.getKind() == MissileTrail.TYPE_23) {
			return false;
		}
		if (trail.getKind() == MissileTrail.TYPE_22) {
			return false;
		}

		ArrayList<CollisionPolygon> list = spotlightLayer.polygons;
		boolean hit = false;
		for (int i = 0; i < list.size(); i++) {
			// Only the first polygon hit counts: the kind changes, one sound plays and the loop
			// stops.
			if (list.get(i).intersectsRect(trail.getX(), trail.getY(), trail.posX, trail.posY)) {
				if (trail.isSpecialType()) {
					trail.setKind(MissileTrail.TYPE_22);

				} else {
					trail.setKind(MissileTrail.TYPE_23);
				}
				hit = true;
				SoundBank.obstacleHit.play();
				break;
			}
		}
		return hit;
	}

	/**
	 * WaveController calls spawnTable for weighted batches with their cumulative table, and
	 * spawnWeighted otherwise with its shifting six-slot weights. type is the spawner's spot index
	 * or -1.
	 */
	public static interface SpawnListener {


		public void spawnWeighted(int world, int type, int batchId, float[] weights);

		public void spawnTable(int world, int type, int batchId, int[] table);

	}

}
