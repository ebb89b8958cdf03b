/*
 * Dog special enemy that sets its hp for worlds 1 and 2 and, on death, advances the dog kill task
 * counter while that task is the active one.
 */
package com.solbelor.gnz.realistic.zombie;

import com.solbelor.glengine3d.scene.node.view.sprite.anim.Animation;
import com.solbelor.gnz.realistic.map.PlayerData;
import com.solbelor.gnz.realistic.wave.WaveController;

public class DogEnemy extends BaseEnemy {
	public DogEnemy(Animation[] animationStates) {
		super(animationStates);
	}

	@Override
	public void die(boolean skipCount) {
		// Parent handles the common death behaviour and medal drops
		super.die(skipCount);

		/* KILL_DOGS */
		if (PlayerData.killDogs < 100 && PlayerData.killDogs != -1)
			if (PlayerData.item2Task.equals("KILL_DOG_TASK"))
			{
				// The counter grows only while below 100 and not -1, and the reward count goes up
				// once, when the counter reaches 99.
				PlayerData.killDogs += 1;
				if (PlayerData.killDogs == 99) {
					PlayerData.takeRewardCount += 1;
				}
			}

	}

	/** Overrides hp for worlds 1 and 2. */
	@Override
	public void enterRage() {
		if (WaveController.worldIndex == 1)
			this.hp = 30;

		if (WaveController.worldIndex == 2)
			this.hp = 60;
	}
}
