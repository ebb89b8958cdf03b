/*
 * Draws a gun sprite that turns to follow a touch around a fixed pivot at (431, 28) and fires
 * while the trigger is held. handleTouch tracks one pointer in static fields shared by every
 * weapon, aimAt rotates toward it, and the per-frame update listener calls updateFiring, which
 * either starts a timed burst of bullets or, for gun ids 2 and 10, deals a one-shot sector attack.
 * Muzzle, light, shell-case and rocket effect sprites are built once and reparented on reset. Aim
 * and trigger state are static, so switching weapons keeps the aim through onEquipped.
 */
package com.solbelor.gnz.realistic.weapon2;

import com.solbelor.glengine3d.engine.input.TouchEvent;
import com.solbelor.glengine3d.engine.scene.node.sprite.AnimatedSprite;
import com.solbelor.glengine3d.scene.node.view.sprite.anim.Animation;
import com.solbelor.glengine3d.engine.scene.node.sprite.animation.AnimationState;
import com.solbelor.glengine3d.engine.event.UpdateListener;
import com.solbelor.gnz.realistic.main.GameLauncher;
import com.solbelor.gnz.realistic.map.GameConfig;
import com.solbelor.gnz.realistic.map.GunData;
import com.solbelor.gnz.realistic.resource.SoundBank;
import com.solbelor.gnz.realistic.screens.SpriteUtil;
import com.solbelor.gnz.realistic.guard.UpgradeManager;
import com.solbelor.gnz.realistic.weapon.BulletManager;
import com.solbelor.gnz.realistic.weapon.MissileTrail;
import com.solbelor.gnz.realistic.zombie.ZombieManager;

/**
 * Represents a weapon that fires a burst of bullets
 * 
 */
public class Weapon extends AnimatedSprite
{
	public static final AnimationState STATE_IDLE = new AnimationState(1);

	public static final AnimationState STATE_FIRING = new AnimationState(2);

	public ChanceRoller chanceRoller;
	/**
	 * Summed rotation applied since resetStatics; onEquipped replays it so a newly shown weapon
	 * points where the last one did.
	 */
	private static float totalAngle = 0;
	/**
	 * Angle from the previous aimAt call; aimAt rotates by the difference because rotate is
	 * relative.
	 */
	private static float lastAngle = 0;
	private static float currentAngle = 0;
	/**
	 * True from the first qualifying touch-down until the tracked pointer is lifted with no other
	 * pointer to take over; read every frame by updateFiring.
	 */
	private static boolean triggerHeld = false;

	/**
	 * Pointer id that controls the aim, or -1 when none is held.
	 */
	private static int trackedTouchId = -1;
	public int weaponType;
	public float damage;
	public int burstCount;
	public float spread;
	public float fireInterval;
	public float fireDelay;
	public int recoil;
	public float bulletSpeed;
	public float blastRadius;
	public float offsetX;
	public float offsetY;
	public float muzzleX;
	public float muzzleY;
	/**
	 * Time in ms of the last shot or burst end; fireDelay is measured from it.
	 */
	private long lastFireTime;
	private AnimatedSprite fireEffect;
	private AnimatedSprite switchEffect;
	private AnimatedSprite lightEffect;
	private AnimatedSprite caseEffect;
	private AnimatedSprite rpgEffect;
	public float baseDelay = 0f;
	public float baseDamage = 0f;

	/**
	 * Flips after each bullet so the spread alternates to either side of the aim line.
	 */
	private boolean leftSide = true;

	/**
	 * Starting at 0 makes the first bullet of a burst fire at once, because the elapsed time since
	 * 0 exceeds any ordinary fireInterval.
	 */
	private long burstTimer = 0;
	private int burstShots = 0;
	private boolean burstActive = false;
	public int gunId;

	public Weapon(Animation[] states, int gunId, float muzzlePosX, float muzzlePosY)
	{
		super(states);
		this.gunId = gunId;
		initFireEffect(this.gunId, muzzlePosX, muzzlePosY);
		setLayer(2);
		initSwitchEffect();
		setUpdateListener(new UpdateListener()
		{
			@Override
			public void onUpdate()
			{
				updateFiring();
			}
		});
		chanceRoller = new ChanceRoller();
	}

	/**
	 * Needed before weapons are rebuilt, since these aim and trigger fields outlive any one
	 * Weapon.
	 */
	public static void resetStatics()
	{
		totalAngle = 0;
		lastAngle = 0;
		currentAngle = 0;
		triggerHeld = false;
		trackedTouchId = -1;
	}

	/**
	 * Shows the gun-switch animation from its start and re-attaches the muzzle effect, moving the
	 * rocket sprite back under it for gun ids 9 and 18 and the case sprite for 8, 12 and 17.
	 */
	@Override
	public void reset()
	{
		switchEffect.setVisible(true);
		switchEffect.setState(switchEffect.getInitialState());
		setRotation(0);
		if (fireEffect != null)
		{
			fireEffect.removeFromParent();
			addChild(fireEffect);
			if ((gunId == 9 || gunId == 18)
					&& rpgEffect != null)
			{
				rpgEffect.removeFromParent();
				fireEffect.addChild(rpgEffect);
				rpgEffect.setPosition(0, 35);
			}
			if ((gunId == 8 || gunId == 12 || gunId == 17) && caseEffect != null)
			{
				caseEffect.removeFromParent();
				fireEffect.addChild(caseEffect);
				caseEffect.setPosition(-20, -80);
			}

			fireEffect.setRotation(0);
			fireEffect.setPosition(muzzleX, muzzleY);
		}
	}

	private void initSwitchEffect()
	{
		this.switchEffect = SpriteUtil.createDefaultAnimation(0, 2,
				"change_gun");
		this.switchEffect.setLayer(2);
		addChild(this.switchEffect);
		this.switchEffect.translate(0, 5);
		this.switchEffect.setVisible(false);
	}

	/**
	 * 
	 * @return The weapon's angle in radians
	 */
	private float getAimRadians()
	{
		// Adds 90 to undo the -90 offset in aimAt, so rotation 0 gives π/2.
		return (float) ((getRotation() + 90) * Math.PI / 180);
	}

	/**
	 * Picks the muzzle animation by gunId, with fire_common as the fallback, and hangs the light
	 * sprite 15 units above it; at build time only gun 9 gets the rocket sprite and only guns 8
	 * and 12 the case sprite.
	 */
	private void initFireEffect(int gunId, float muzzleX, float muzzleY)
	{
		this.muzzleX = muzzleX;
		this.muzzleY = muzzleY;
		lightEffect = SpriteUtil.createDefaultAnimation(0, 3, "light");
		caseEffect = SpriteUtil.createDefaultAnimation(0, 8, "case");
		rpgEffect = SpriteUtil.createDefaultAnimation(0, 8, "rpg_effect");
		switch (gunId)
		{
		case 0:
			fireEffect = SpriteUtil.createDefaultClickableAnimation(0, 3,
					"fire_common1");
			break;
		case 2:
			fireEffect = SpriteUtil.createDefaultClickableAnimation(0, 0,
					"fire_mp870");
			break;
		case 3:
		case 6:
		case 15:
			fireEffect = SpriteUtil.createDefaultClickableAnimation(0, 1,
					"fire_ak");
			break;
		case 7:
		case 8:
			fireEffect = SpriteUtil.createDefaultClickableAnimation(0, 1,
					"fire_m4");
			break;
		case 4:
		case 11:
			fireEffect = SpriteUtil.createDefaultClickableAnimation(0, 1,
					"fire_m82a1");
			break;
		case 5:
			fireEffect = SpriteUtil.createDefaultClickableAnimation(0, 0,
					"fire_de");
			break;
		case 10:
			fireEffect = SpriteUtil.createDefaultClickableAnimation(0, 0,
					"fire_db");
			break;
		case 13:
			fireEffect = SpriteUtil.createDefaultClickableAnimation(0, 0,
					"fire_m202a1");
			break;
		case 12:
			fireEffect = SpriteUtil.createDefaultClickableAnimation(0, 1,
					"fire_barreled");
			break;
		case 9:
		case 14:
			fireEffect = SpriteUtil.createDefaultClickableAnimation(0, 5,
					"muzzle_smoke");
			break;
		default:
			fireEffect = SpriteUtil.createDefaultClickableAnimation(0, 3,
					"fire_common");
			break;
		}
		if (fireEffect != null)
		{
			rpgEffect.reset();
			caseEffect.reset();
			fireEffect.setLayer(2);
			fireEffect.addChild(lightEffect);
			caseEffect.setScale(0.7f);
			if (gunId == 9)
			{
				fireEffect.addChild(rpgEffect);
				rpgEffect.setPosition(0, 35);
			}
			if (gunId == 8 || gunId == 12)
			{
				fireEffect.addChild(caseEffect);
				caseEffect.setPosition(-20, -80);
			}

			addChild(fireEffect);
			lightEffect.setPosition(0, -15);
			fireEffect.setPosition(muzzleX, muzzleY);
			fireEffect.setVisible(false);
		}
	}

	public void handleTouch(TouchEvent touchScreen)
	{
		// Only touches below y = 90 can start or move the aim; lifts are handled anywhere on
		// screen.
		if (touchScreen.getY() > 90)
		{
			switch (touchScreen.getAction())
			{
			// down / pointer down
			case 0:
			case 5:
				// A second finger landing while one is tracked is ignored here; nextTouch can
				// still pick it up when the first one lifts.
				if (trackedTouchId == -1)
				{
					trackedTouchId = touchScreen.getActionPointerId();
					// Narrows the spread to 20% at trigger pull; updateBurst widens it back toward
					// 1.
					GunData.gunScale = .2f;
					triggerHeld = true;
				}
			// move
			case 2:
				// With no break above, a down event falls through so the gun aims and enters its
				// firing state in the same event.
				for (int i = 0; i < touchScreen.getPointerCount(); i++)
				{
					if (trackedTouchId == touchScreen.getPointerId(i))
					{
						aimAt(touchScreen.getX(i), touchScreen.getY(i));
						setState(STATE_FIRING);
					}
				}
			}
		}
		// up / pointer up
		if (touchScreen.getAction() == 6
				|| touchScreen.getAction() == 1)
		{
			if (trackedTouchId == touchScreen.getActionPointerId())
			{
				// Hands control to another finger still down, so lifting one of two fingers keeps
				// the trigger held.
				trackedTouchId = nextTouch(touchScreen, trackedTouchId);
				aimAt(touchScreen.getX(), touchScreen.getY());
				if (trackedTouchId == -1)
				{
					triggerHeld = false;
					setState(STATE_IDLE);
				}
			}
		}
	}

	/**
	 * Returns the id of a pointer other than t, taking the first or second pointer; with fewer
	 * than two pointers none remains, so -1.
	 */
	public static int nextTouch(TouchEvent ts, int t)
	{
		if (ts.getPointerCount() < 2)
		{
			return -1;
		}
		return ts.getPointerId(0) == t ? ts.getPointerId(1) : ts.getPointerId(0);
	}

	public void onEquipped()
	{
		// Rotates around the same pivot aimAt uses.
		rotate(totalAngle, 431, 28);
	}

	/**
	 * Angle the weapon at a point on the touch screen
	 * 
	 * @param x
	 * @param y
	 */
	public void aimAt(float x, float y)
	{
		// Example: a touch at (431, 128) gives atan2(100, 0) = 90 degrees, minus 90 = 0; a touch
		// at (531, 28) gives -90.
		float angle = (float) (Math.atan2(y - 28, x - 431) * 180 / (Math.PI))
				- 90;
		currentAngle = angle;
		totalAngle += angle - lastAngle;
		rotate(angle - lastAngle, 431, 28);
		lastAngle = angle;

	}

	/**
	 * Only starts a burst; the bullets come from updateBurst on later frames. Recoil shakes the
	 * screen only when no gift gun is active.
	 */
	private void fireNormal()
	{
		if (!GameConfig.giftGunActive && recoil > 0)
		{
			GameLauncher.gameScene.currentGame.startShake(recoil, 100);
		}

		lastFireTime = System.currentTimeMillis();
		if (!burstActive)
		{
			burstActive = true;
		}
	}

	private void updateBurst()
	{
		// Grows 0.03 per burst frame, so from 0.2 it passes 1 after 27 frames.
		if (GunData.gunScale < 1f)
		{
			GunData.gunScale += .03f;
		}
		if (System.currentTimeMillis() - burstTimer > fireInterval)
		{
			shootBullet();
			burstTimer = System.currentTimeMillis();
			burstShots++;
			if (burstShots == burstCount)
			{
				endBurst();
			}
		}
	}

	private void endBurst()
	{
		burstTimer = 0;
		burstActive = false;
		burstShots = 0;
		// Stamping here makes fireDelay count from the last bullet of the burst, not from its
		// start.
		lastFireTime = System.currentTimeMillis();
	}

	private void shootBullet()
	{
		// Only weapon types 0, 2, 3, 4 and 5 play a sound here; any other type fires without one.
		switch (weaponType)
		{
		case 0:
			SoundBank.pistol.play();
			break;
		case 2:
			SoundBank.sniper.play();
			break;
		case 3:
			SoundBank.lightMachineGun.play();
			break;
		case 4:
			SoundBank.heavyMachineGun.play();
			break;
		case 5:
			SoundBank.cannon.play();
			break;
		}
		MissileTrail trail = BulletManager.obtainBullet();
		trail.setScale(0.7f);
		setupBullet(trail);
		trail.setActive(true);
		trail.launch(bulletSpeed, gunId);
		if (fireEffect != null && !fireEffect.isVisible())
		{
			fireEffect.setVisible(true);
		}
	}

	/**
	 * Used by gun ids 2 and 10 instead of bullets: places barrels, calls airstrike over a sector
	 * with the roller's extra hits, and damages the same sector. Type 0 covers currentAngle + 50
	 * to + 130 degrees (80 wide, reach 150); type 1 covers + 5 to + 175 (170 wide, reach 170).
	 */
	private void fireSpecial(int type)
	{
		if (!GameConfig.giftGunActive && recoil > 0)
		{
			GameLauncher.gameScene.currentGame.startShake(recoil, 100);
		}

		lastFireTime = System.currentTimeMillis();
		if (type == 0)
		{
			BulletManager.placeBarrels(type, 130, currentAngle, centerX(),
					centerY());

			ZombieManager.airstrike(centerX(), centerY(), 150, currentAngle
					+ 60 - 10, currentAngle + 120 + 10, damage,
					chanceRoller);

			BulletManager.damageInSector(centerX(), centerY(), 130,
					currentAngle + 60 - 10, currentAngle + 120 + 10);
		}
		else
		{
			BulletManager.placeBarrels(type, 150, currentAngle, centerX(),
					centerY());
			ZombieManager.airstrike(centerX(), centerY(), 170, currentAngle
					+ 15 - 10, currentAngle + 165 + 10,
					damage, chanceRoller);
			BulletManager.damageInSector(centerX(), centerY(), 130,
					currentAngle + 15 - 10, currentAngle + 165 + 10);
		}

		SoundBank.shotgun.play();
	}

	private void setupBullet(MissileTrail trail)
	{
		// Spawns the bullet one gun height from the pivot along the aim direction.
		float r = getHeight();
		float centerX = 431 + (float) (r * Math.cos(getAimRadians()));
		float centerY = 28 + (float) (r * Math.sin(getAimRadians()));

		// Speed components use the size of each direction part, floored at 20; aiming straight
		// along +y gives (20, 100).
		float speedX = Math.abs((float) (Math.cos(getAimRadians()) * 100));
		float speedY = Math.abs((float) (Math.sin(getAimRadians()) * 100));

		if (speedX < 20)
		{
			speedX = 20;
		}
		if (speedY < 20)
		{
			speedY = 20;
		}

		trail.setSpeed(speedX, speedY);

		if (leftSide)
		{
			trail.setRotation(currentAngle + randomSpread());
		}
		else
		{
			trail.setRotation(currentAngle - randomSpread());
		}
		leftSide = !leftSide;
		trail.setStartPosition(centerX, centerY);

		trail.shooterX = centerX();
		trail.shooterY = centerY();
	}

	/**
	 * Returns a value in [0, spread × gunScale), so early in a hold the cone is narrow.
	 */
	private float randomSpread()
	{
		return (float) Math.random() * spread * GunData.gunScale;
	}

	/**
	 * Runs every frame from the update listener. A new shot waits until the trigger is held,
	 * UpgradeManager.enabled is set, no burst is running and fireDelay ms have passed; a running
	 * burst keeps advancing every frame even after the trigger is released.
	 */
	protected void updateFiring()
	{
		if (this.switchEffect.isFinished())
		{
			this.switchEffect.setVisible(false);
		}
		if (triggerHeld && UpgradeManager.enabled && !burstActive)
		{
			if (System.currentTimeMillis() - lastFireTime >= fireDelay)
			{
				if (isShotgun())
				{
					fireSpecial(0);
				}
				else if (isDoubleBarrel())
				{
					fireSpecial(1);
				}
				else
				{
					fireNormal();
				}
				fireEffect.setVisible(true);
			}
		}
		if (burstActive)
		{
			updateBurst();
		}
	}

	public boolean isShotgun()
	{
		return gunId == 2;
	}

	public boolean isDoubleBarrel()
	{
		return gunId == 10;
	}
}
