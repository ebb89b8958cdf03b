/*
 * Gives special enemies their stats from the special zombie table row for their level and rolls a
 * medal drop on each death; subclasses implement enterRage to set hp per world.
 */
package com.solbelor.gnz.realistic.zombie;

import com.solbelor.glengine3d.scene.node.view.sprite.anim.Animation;
import com.solbelor.gnz.realistic.main.GameLauncher;
import com.solbelor.gnz.realistic.map.ZombieAnimations;
import com.solbelor.gnz.realistic.medal.MedalPool;
import com.solbelor.util.RandomUtil;

/**
 * Base for special enemies whose stats come from the special zombie table.
 */
public abstract class BaseEnemy extends Zombie {
	public BaseEnemy(Animation[] animationStates) {
		super(animationStates);
	}

	@Override
	protected void resetStats() {
		hp = ZombieAnimations.specialZombieStats[level][0];
		// enterRage runs right after hp is read from the table, so a subclass value overrides the
		// table hp while the other stats still come from the table.
		enterRage();

		offsetY = ZombieAnimations.specialZombieStats[level][1];
		speed = ZombieAnimations.specialZombieStats[level][2];

		maxAttack = ZombieAnimations.specialZombieStats[level][3];
		rollStatusEffects((int) ZombieAnimations.specialZombieStats[level][4],
				(int) ZombieAnimations.specialZombieStats[level][5]);

		baseSpeed = speed;
	}

	@Override
	public void setLevelAndType(int level, int type) {
		// Only stores the values; resetStats later reads the table row chosen by this level.
		this.level = level;
		this.type = type;
	}

	@Override
	public void die(boolean skipCount) {
		super.die(skipCount);

		// Roll a medal drop: 4 is the rarest, 0 means no drop
		int medalType = 3;

		int decider = RandomUtil.nextInt(500);

		// Values 0–2 give type 4, 3–8 type 3, 9–15 type 2 and 16–24 type 1, and any other value
		// gives 0, so 25 of the 500 values from 0 to 499 drop a medal.
		if (0 <= decider && decider < 3) {
			medalType = 4;
		} else if (3 <= decider && decider < 9) {
			medalType = 3;
		} else if (9 <= decider && decider < 16) {
			medalType = 2;
		} else if (16 <= decider && decider < 25) {
			medalType = 1;
		} else {
			medalType = 0;
		}

		if (medalType > 0) {
			MedalPool.obtain(GameLauncher.gameScene.currentGame).drop(medalType,
					getX(), getY());
		}
	}

	/** Sets the hp for the current world. */
	public abstract void enterRage();
}
