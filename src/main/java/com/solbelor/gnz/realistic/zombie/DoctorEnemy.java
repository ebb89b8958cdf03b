package com.solbelor.gnz.realistic.zombie;

import com.solbelor.glengine3d.scene.node.view.sprite.anim.Animation;
import com.solbelor.glengine3d.engine.scene.node.sprite.animation.AnimationState;
import com.solbelor.gnz.realistic.map.LevelFactory;
import com.solbelor.gnz.realistic.map.PlayerData;
import com.solbelor.gnz.realistic.screens.SpriteUtil;
import com.solbelor.gnz.realistic.wave.WaveController;

/**
 * Special zombie that vanishes in smoke when first hit and reappears at a
 * random position once the smoke animation has finished.
 */
public class DoctorEnemy extends BaseEnemy {
	public static final AnimationState SMOKE_STATE = new AnimationState(9);

	// Whether the smoke escape has already been used
	public boolean smoked = false;

	public DoctorEnemy(Animation[] animationStates) {
		super(animationStates);
		addAnimation(new Animation(SpriteUtil.createSpritesInRange(0, 4, "smoke_c"), SMOKE_STATE));
	}

	@Override
	public void takeDamage(float damage, float angle, boolean rage, boolean critical, boolean skipCount) {
		// The first hit while standing still and alive starts the smoke and deals no damage. It
		// happens once per life, and reset() clears the flag.
		if (!smoked && !moving && hp > 0) {
			setState(SMOKE_STATE);
			smoked = true;
		} else if (getState() == SMOKE_STATE) {
			// Immune!
		} else {
			healthBar.show();

			hp -= damage;

			if (hp <= 0) {
				die(skipCount);
			}
		}
	}

	@Override
	public void reset() {
		super.reset();

		this.smoked = false;
	}

	@Override
	public void updateFrame() {
		if (isAlive()) {
			healthBar.updateBar(hp);

			if (bloodEffect.isFinished()) {
				bloodEffect.setVisible(false);
			}

			if (bloodEffect2.isFinished()) {
				bloodEffect2.setVisible(false);
			}

			// When the smoke animation ends, the doctor jumps to a random cell and takes up the
			// target's path again.
			if (getState() == SMOKE_STATE) {
				// Respawn if the smoke ends
				if (isFinished()) {
					float[] startPos = LevelFactory.randomCellPosition();
					setPosition(startPos[0], startPos[1]);

					moveToPath(pathWalker.getLast().col);
				}
			} else {
				updatePath();
			}

			if (moving) {
				checkAttackCooldown();
			}

			if (guardFireEffect.isFinished()) {
				guarded = false;
			}
		} else {
			bloodEffect.setVisible(false);
			bloodEffect2.setVisible(false);
			healthBar.hide();

			// The body is pooled only after its death animation ends. deathTime, alpha and
			// fadeFrames are cleared so a reused doctor starts fresh.
			if (isFinished() && (checkDeath() || guarded)) {
				{
					guarded = false;

					removeFromParent();
					ZombieManager.recycle(this);

					deathTime = 0;
					this.alpha = 1.0f;
					this.fadeFrames = 0;
				}
			}
		}
	}

	/** Counts the kill towards the doctor kill task. */
	@Override
	public void die(boolean skipCount) {
		// Parent handles the common death behaviour and medal drops
		super.die(skipCount);

		/* KILL_DOCTORS */
		if (PlayerData.killDoctors < 40 && PlayerData.killDoctors != -1)
			if (PlayerData.item2Task.equals("KILL_DOCTOR_TASK"))
			{
				// Counts only while the doctor task is active, the counter is not -1 and it is
				// below 40. The reward is added once, when the counter becomes 39.
				PlayerData.killDoctors += 1;
				if (PlayerData.killDoctors == 39) {
					PlayerData.takeRewardCount += 1;
				}
			}

	}

	/** Overrides hp for worlds 1 and 2. */
	@Override
	public void enterRage() {
		// In other worlds the hp from the stats table stays.
		if (WaveController.worldIndex == 1)
			this.hp = 44;

		if (WaveController.worldIndex == 2)
			this.hp = 70;
	}
}
