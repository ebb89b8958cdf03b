/*
 * Keeps static state for three guards on the game screen. setupGuards creates their lights,
 * sprites and effect views. Touching a guard records selectedGuard, and checkThresholds switches
 * layout to 2 once that guard's progress reaches its limit. updateGuards then fires the selected
 * guard: guard 0 launches the attack view, guard 2 the health view, and guard 1 starts a freeze
 * round. A DelayTimer ends that round, and a tick node checks the timer every frame. init must run
 * before setupGuards, because setupGuards uses the upgrade objects and tickTimer.
 */
package com.solbelor.gnz.realistic.guard;

import com.solbelor.glengine3d.engine.event.UpdateListener;
import com.solbelor.glengine3d.engine.event.touch.TouchDownListener;
import com.solbelor.glengine3d.engine.scene.node.Node;
import com.solbelor.glengine3d.engine.scene.node.sprite.Sprite;
import com.solbelor.gnz.realistic.popup.SkillManager;
import com.solbelor.gnz.realistic.effect.DelayTimer;
import com.solbelor.gnz.realistic.effect.PulseEffect;
import com.solbelor.gnz.realistic.effect.TickListener;
import com.solbelor.gnz.realistic.main.GameLauncher;
import com.solbelor.gnz.realistic.resource.SoundBank;
import com.solbelor.gnz.realistic.resource.TextureManager;
import com.solbelor.gnz.realistic.zombie.Zombie;
import com.solbelor.gnz.realistic.zombie.ZombieManager;
import com.solbelor.gnz.realistic.screens.SpriteUtil;

public class UpgradeManager {
	public static Sprite firstLight;
	private static AttackUpgrade attackUpgrade;
	private static CooldownUpgrade cooldownUpgrade;
	public static HealthUpgrade healthUpgrade;
	private static DelayTimer clockEffect;
	public static GuardUpgrade firstGuard;
	/**
	 * Threshold for firstProgress; checkThresholds compares with >=.
	 */
	public static float firstLimit = 20F;
	public static float firstProgress = 0.0F;
	public static boolean firstTriggered = false;

	public static Sprite thirdLight;
	private static boolean running = false;
	public static float thirdLimit = 30F;
	public static float thirdProgress = 0.0F;
	/**
	 * Value 1 is the normal state and 2 means the selected guard's gauge is full. resetState and
	 * startRound set it back to 1.
	 */
	public static int layout = 1;
	public static Sprite secondLight;
	public static float secondLimit = 20F;
	public static float secondProgress = 0.0F;
	/**
	 * Radius used by isInRangeDefault when no radius is passed.
	 */
	public static float defaultRadius = 80F;
	// 0: first guard, 1: second guard, 2: third guard
	private static int selectedGuard;
	public static GuardUpgrade secondGuard;
	public static GuardUpgrade thirdGuard;
	/**
	 * Created in init and attached only when guard 1 is unlocked. Its update listener polls the
	 * cooldown timer each frame.
	 */
	private static Node tickTimer;
	public static long firstTickTime = 0L;
	public static long secondTickTime = 0L;
	public static long thirdTickTime = 0L;
	public static boolean secondTriggered = false;
	public static boolean thirdTriggered = false;
	public static boolean enabled = true;

	public static final void init() {
		tickTimer = new Node();
		// The upgrades start at level 1, and their views stay null until setupGuards creates them.
		initUpgrades();
	}

	public static final void initUpgrades() {
		attackUpgrade = new AttackUpgrade();
		cooldownUpgrade = new CooldownUpgrade();
		healthUpgrade = new HealthUpgrade();
	}

	private static void setStateSecond() {
		layout = 2;
	}

	public static void resetState() {
		layout = 1;
	}

	public static boolean isStateSecond() {
		return layout == 2;
	}

	public static boolean isRunning() {
		return running;
	}

	public static boolean isUnlocked(int index) {
		return SkillManager.isBaseUnlocked(index);
	}

	/**
	 * Returns early while a round is running, so the sound, freeze effect and shock fire once per
	 * round. Layout goes back to 1, and secondTriggered is set here rather than in updateGuards.
	 */
	private static void startRound() {
		if (running)
			return;
		SoundBank.ghostKingSkill.play();
		resetState();
		running = true;
		GameLauncher.gameScene.currentGame.showFreezeEffect();
		ZombieManager.applyShock();
		secondTriggered = true;
	}

	/**
	 * Runs from the DelayTimer tick and does nothing when no round is active. It undoes the freeze
	 * and applies the end stun.
	 */
	private static void endRound() {
		if (!running)
			return;
		running = false;
		GameLauncher.gameScene.currentGame.hideFreezeEffect();
		ZombieManager.applyEndStun();
		secondTriggered = false;
	}

	public static boolean isInRange(Zombie zombie, float x,
			float y, float radius) {
		return SpriteUtil.isWithinRange(zombie.getX(),
				zombie.getY(), x, y,
				radius);
	}

	public static boolean isInRangeDefault(Zombie zombie,
			float x, float y) {
		return SpriteUtil.isWithinRange(zombie.getX(),
				zombie.getY(), x, y, defaultRadius);
	}

	/**
	 * A zero numerator returns 0 without dividing, so ratio(0, 0) is 0. ratio(10, 20) returns 0.5.
	 */
	public static float ratio(float numerator, float denominator) {
		if (numerator != 0.0F)
			return numerator / denominator;
		return 0.0F;
	}

	/**
	 * Unlike resetSession, this also clears all three triggered flags, but it leaves layout
	 * unchanged.
	 */
	public static void resetAll() {
		resetFirstGuard();
		resetSecondGuard();
		resetThirdGuard();
		firstTriggered = false;
		secondTriggered = false;
		thirdTriggered = false;
	}

	public static void resetTimestamps() {
		firstTickTime = System.currentTimeMillis();
		secondTickTime = System.currentTimeMillis();
		thirdTickTime = System.currentTimeMillis();
	}

	public static void resetFirstGuard() {
		firstProgress = 0.0F;
		deactivateGuard(firstGuard, firstLight);
	}

	public static void resetSecondGuard() {
		secondProgress = 0.0F;
		deactivateGuard(secondGuard, secondLight);
	}

	public static void resetThirdGuard() {
		thirdProgress = 0.0F;
		deactivateGuard(thirdGuard, thirdLight);
	}

	/**
	 * The guard is null when its slot was locked. Lights exist for every slot once setupGuards has
	 * run, so light is set whenever guard is set.
	 */
	private static void deactivateGuard(GuardUpgrade guard,
			Sprite light) {
		if (guard != null) {
			guard.playAnimation(GuardUpgrade.ANIM_IDLE);
			light.setVisible(false);
		}
	}

	/**
	 * Resets gauges and layout but keeps the triggered flags, unlike resetAll.
	 */
	public static void resetSession() {
		resetFirstGuard();
		resetSecondGuard();
		resetThirdGuard();
		resetState();
	}

	/**
	 * Only the selected guard's gauge is tested. For example, firstProgress 20 against firstLimit
	 * 20 passes, which hides the hand hint and sets layout 2.
	 */
	public static void checkThresholds() {
		if ((selectedGuard == 0) && (firstProgress >= firstLimit)) {
			GameLauncher.gameScene.currentGame.hideHandHint();
			setStateSecond();
		}

		if ((selectedGuard == 2) && (thirdProgress >= thirdLimit)) {
			GameLauncher.gameScene.currentGame.hideHandHint();
			setStateSecond();
		}

		if ((selectedGuard == 1) && (secondProgress >= secondLimit)) {
			GameLauncher.gameScene.currentGame.hideHandHint();
			setStateSecond();
		}
	}

	/**
	 * Each guard clears its gauge first. Guard 0 launches the attack view at (x, y), guard 2 the
	 * health view, and guard 1 starts a timed round.
	 */
	public static void updateGuards(Node parent, float x, float y) {
		if (selectedGuard == 0) {
			GameLauncher.gameScene.currentGame.onFirstGuardUsed();
			firstTriggered = true;
			// attackView exists only after setupGuards, so this needs setup first; the same holds
			// for healthUpgrade.view below.
			attackUpgrade.attackView.launch(parent, x, y);
		}
		if (selectedGuard == 2) {
			GameLauncher.gameScene.currentGame.onThirdGuardUsed();
			thirdTriggered = true;
			healthUpgrade.view.launch(parent, x, y);
		}
		// Guard 1 has no view. It starts the round and the cooldown timer, and endRound runs when
		// the timer ticks.
		if (selectedGuard == 1) {
			GameLauncher.gameScene.currentGame.onSecondGuardUsed();
			startRound();
			playEffect();
		}
	}

	/**
	 * All three lights are created hidden at fixed offsets, even for locked slots. Unlocked slots
	 * get a guard sprite, and locked slots get a locked image at a slightly different offset.
	 */
	public static void setupGuards(Node parent) {
		firstLight = new Sprite(
				TextureManager.getTexture("guard_light"));
		parent.addChild(firstLight);
		firstLight.moveTo(-23F, -32F);
		new PulseEffect(firstLight, 0.5F, 1F, 0.04F);
		firstLight.setVisible(false);

		secondLight = new Sprite(
				TextureManager.getTexture("guard_light"));
		parent.addChild(secondLight);
		secondLight.moveTo(77F, -32F);
		new PulseEffect(secondLight, 0.5F, 1F, 0.04F);
		secondLight.setVisible(false);

		thirdLight = new Sprite(
				TextureManager.getTexture("guard_light"));
		parent.addChild(thirdLight);
		thirdLight.moveTo(176F, -32F);
		new PulseEffect(thirdLight, 0.5F, 1F, 0.04F);
		thirdLight.setVisible(false);

		firstGuard = new GuardUpgrade(0, parent);
		parent.addChild(firstGuard);
		firstGuard.moveTo(16F, 1F);
		// The touch area is the sprite's size plus 30 in each dimension.
		firstGuard.setTouchSize(firstGuard.getWidth() + 30.0F,
				firstGuard.getHeight() + 30.0F);
		attackUpgrade.createView(parent);
		bindGuard(firstGuard, 0);

		if (isUnlocked(1)) {
			secondGuard = new GuardUpgrade(1, parent);
			parent.addChild(secondGuard);
			secondGuard.moveTo(121F, 0.0F);
			secondGuard.setTouchSize(
					secondGuard.getWidth() + 30.0F,
					secondGuard.getHeight() + 30.0F);
			bindGuard(secondGuard, 1);
			// clockEffect and the per-frame timer check are only set up here. Without this branch,
			// playEffect and stopEffect stay guarded by the null test.
			createEffect();
			bindTimer(parent);
		} else {
			Sprite secondLocked = new Sprite(
					TextureManager.getTexture("guard_locked"));
			parent.addChild(secondLocked);
			secondLocked.moveTo(111F, 2.0F);
		}

		if (isUnlocked(2)) {
			thirdGuard = new GuardUpgrade(2, parent);
			parent.addChild(thirdGuard);
			thirdGuard.moveTo(220F, 1.0F);
			thirdGuard.setTouchSize(
					thirdGuard.getWidth() + 30.0F,
					thirdGuard.getHeight() + 30.0F);
			healthUpgrade.createView(parent);
			bindGuard(thirdGuard, 2);
			// Returns early so the locked image below is added only when guard 2 is locked.
			return;
		}
		Sprite thirdLocked = new Sprite(
				TextureManager.getTexture("guard_locked"));
		parent.addChild(thirdLocked);
		thirdLocked.moveTo(212F, 3.0F);
	}

	/**
	 * The listener captures index, so a touch selects that guard and immediately checks its gauge.
	 */
	private static final void bindGuard(GuardUpgrade guard, int index) {
		guard.setTouchEnabled(true);
		guard
				.setTouchDownListener(new TouchDownListener() {
					@Override
					public void onTouchDown(float x,
							float y) {
						selectedGuard = index;
						checkThresholds();
					}
				});
	}

	private static final void bindTimer(Node parent) {
		parent.addChild(tickTimer);
		tickTimer
				.setUpdateListener(new UpdateListener() {
					@Override
					public void onUpdate() {
						stopEffect();
					}
				});
	}

	private static final void playEffect() {
		if (clockEffect != null)
			clockEffect.start();
	}

	private static final void stopEffect() {
		if (clockEffect != null)
			clockEffect.check();
	}

	/**
	 * The duration is the cooldown value at the time setupGuards runs. levelUp does not call this
	 * again.
	 */
	private static final void createEffect() {
		clockEffect = new DelayTimer(cooldownUpgrade
				.getCooldown(), new TickListener() {
			@Override
			public void onTick() {
				endRound();
			}
		});
	}

	/**
	 * Case 2 falls out of the switch to the final return. Any other index returns null, so the
	 * typed getters below always get the matching upgrade.
	 */
	public static Upgrade getUpgrade(int index) {
		switch (index) {
		default:
			return null;
		case 0:
			return attackUpgrade;
		case 1:
			return cooldownUpgrade;
		case 2:
		}
		return healthUpgrade;
	}

	public static AttackUpgrade getAttackUpgrade() {
		return (AttackUpgrade) getUpgrade(0);
	}

	public static HealthUpgrade getHealthUpgrade() {
		return (HealthUpgrade) getUpgrade(2);
	}
}
