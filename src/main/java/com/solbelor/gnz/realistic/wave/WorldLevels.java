/*
 * Builds seven FrameBank entries, one per level, for one world index.
 */
package com.solbelor.gnz.realistic.wave;

public class WorldLevels {

	public FrameBank[] levels = new FrameBank[7];

	public WorldLevels(int worldIndex) {
		for (int i = 0; i < levels.length; i++) {
			levels[i] = new FrameBank(worldIndex);
		}
	}

}
