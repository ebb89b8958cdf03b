/*
 * Holds static state for projectiles in one scene group: a missile pool, a list of pools scanned
 * when clearing projectiles, and six barrel sprites that detach themselves when their animation
 * ends. initialize must run before any other method. release drops the group and pool list, so
 * initialize must run again before further use. obtainBullet grows the pool on demand. The two
 * area methods detach in-use projectiles and return them to their pools, and handleBulletHit
 * decides what a hit does to a missile.
 */
package com.solbelor.gnz.realistic.weapon;

import com.solbelor.glengine3d.math.MathUtils;
import com.solbelor.glengine3d.engine.scene.node.Node;
import com.solbelor.glengine3d.engine.scene.node.NodeGroup;
import com.solbelor.glengine3d.engine.scene.node.sprite.AnimatedSprite;
import com.solbelor.glengine3d.scene.node.view.sprite.anim.Animation;
import com.solbelor.glengine3d.display.node.sprite.animation.frame.FrameEndListener;
import com.solbelor.glengine3d.engine.scene.node.sprite.animation.AnimationState;
import com.solbelor.glengine3d.util.ObjectPool;
import com.solbelor.gnz.realistic.screens.SpriteUtil;
import com.solbelor.gnz.realistic.resource.SoundBank;
import com.solbelor.gnz.realistic.zombie.ZombieManager;

import java.util.ArrayList;

public class BulletManager
{
	public static NodeGroup scene;

	private static MissilePool pool;

	/**
	 * Index 0 is the missile pool itself; the other two pools are created empty.
	 */
	public static ArrayList<ObjectPool> bulletPools;

	private static AnimatedSprite[] barrels;
	private static AnimationState barrelType = new AnimationState(1);

	public static final void initialize(final NodeGroup parent)
	{
		pool = new MissilePool();
		scene = new NodeGroup();
		pool.init(scene);

		bulletPools = new ArrayList<ObjectPool>();
		bulletPools.add(pool.missiles);
		bulletPools.add(new ObjectPool<MissileTrail>());
		bulletPools.add(new ObjectPool<MissileTrail>());

		barrels = new AnimatedSprite[6];

		for (int i = 0; i < barrels.length; i++)
		{
			// Each barrel gets its own Animation so its end listener removes exactly that barrel;
			// index is a final copy of i for the listener to capture.
			Animation barrelConfig =
								new Animation(SpriteUtil.createSpriteRange(0, 5, "bullet_barrel"),
										barrelType);
			final int index = i;
			barrelConfig.setListener(new FrameEndListener()
			{
				@Override
				public void onFinish()
				{
					barrels[index].removeFromParent();
				}
			});
			barrels[i] = new AnimatedSprite(new Animation[] { barrelConfig });
		}

		parent.addChild(scene);
	}

	/**
	 * Id 0 places the first three barrels at 120, 90 and 60 degrees around the gun. Any other id
	 * places all six at 15, 45, up to 165 degrees. Each offset is then rotated by gunAngle about
	 * the gun point.
	 */
	public static void placeBarrels(int id, float radius, float gunAngle, float gunX, float gunY)
	{
		if (id == 0)
		{
			for (int i = 0; i < 3; i++)
			{
				// Example: radius 10 and i = 1 give 90 degrees, an offset of about (0, 10) before
				// rotation.
				float angle = (float) ((120 - i * 30) * Math.PI / 180);
				float x = (float) (radius * Math.cos(angle));
				float y = (float) (radius * Math.sin(angle));
				
				scene.addChild(barrels[i]);
				barrels[i].moveTo(x + gunX, y + gunY);
				barrels[i].rotate(gunAngle, gunX, gunY);
				barrels[i].play(barrelType);
			}
		}
		else
		{
			for (int i = 0; i < 6; i++)
			{
				float angle = (float) ((15 + i * 30) * Math.PI / 180);
				float x = (float) (radius * Math.cos(angle));
				float y = (float) (radius * Math.sin(angle));
				
				scene.addChild(barrels[i]);
				barrels[i].moveTo(x + gunX, y + gunY);
				barrels[i].rotate(gunAngle, gunX, gunY);
				barrels[i].play(barrelType);
			}
		}
	}

	public static final void release()
	{
		scene.removeFromParent();
		scene = null;
		bulletPools = null;
	}

	public static MissileTrail obtainBullet()
	{
		// When no missile is free, one is built hidden, added to the scene and placed in the free
		// list, so the obtain call below has one to return.
		if (pool.missiles.isEmpty())
		{
			MissileTrail missile = WeaponTypes.createBulletConfigs();
			missile.setVisible(false);

			scene.addChild(missile);
			pool.missiles.addFree(missile);
		}
	
		MissileTrail missile = pool.missiles.obtain();
		// Adds the missile to the scene again, since the area methods detach projectiles when they
		// release them.
		scene.addChild(missile);
		return missile;
	}

	public static ObjectPool<MissileTrail> getBulletPool()
	{
		return pool.missiles;
	}

	public static synchronized void releaseBullet(MissileTrail missile)
	{
		pool.missiles.release(missile);
	}

	public static boolean damageInRadius(float x, float y, float radius)
	{
		for (int i = 0; i < bulletPools.size(); i++)
		{
			ObjectPool poolBullet = bulletPools.get(i);
			ArrayList bullets = poolBullet.getInUse();
			// Walks backwards because release removes the element from this same in-use list; a
			// forward walk would skip the item after each removal.
			for (int j = bullets.size() - 1; j >= 0; j--)
			{
				Node b = (Node) bullets.get(j);
				if (MathUtils.distance(x, y, b.getX(), b.getY()) < radius)
				{
					b.removeFromParent();
					poolBullet.release(b);
				}
			}
		}
		return true;
	}

	public static boolean damageInSector(float x, float y, float radius, float startAngle,
	                                     float currentAngle)
	{
		for (int i = 0; i < bulletPools.size(); i++)
		{
			ObjectPool poolBullet = bulletPools.get(i);
			ArrayList bullets = poolBullet.getInUse();

			for (int j = bullets.size() - 1; j >= 0; j--)
			{
				Node b = (Node) bullets.get(j);
				if (MathUtils.distance(b.getX(), b.getY(), x, y) > radius)
					continue;
				// atan2 gives -180 to 180 degrees; values below -90 get 360 added, so angles run
				// from -90 to 270. Example: -135 becomes 225. A projectile is cleared only when
				// this angle lies between startAngle and currentAngle inclusive.
				float angle = (float) (Math.atan2(b.getY() - y, b.getX() - x) * 180 / Math.PI);
				if (angle < -90)
					angle += 360;
				if (angle < startAngle)
					continue;
				if (angle > currentAngle)
					continue;

				b.removeFromParent();
				poolBullet.release(b);
			}
		}

		return true;
	}

	/**
	 * An explosive missile damages zombies and clears bullets only on the first call, while it is
	 * not yet on TYPE_22; later calls just return true. A non-explosive missile is recycled
	 * unless it pierces; a piercing one returns false.
	 */
	public static boolean handleBulletHit(MissileTrail missile, boolean pierce,
	                                      float damage, float radius)
	{
		boolean handled = false;
		if (missile.isSpecialType())
		{
			if (missile.getState() != MissileTrail.TYPE_22)
			{
				missile.play(MissileTrail.TYPE_22);
				missile.stop();

				ZombieManager.damageInRange(missile.getX(), missile.getY(), damage, radius, false, false);
				// Clears bullets within a fixed radius of 30, independent of the radius parameter.
				BulletManager.damageInRadius(missile.getX(), missile.getY(), 30);

				SoundBank.cannonBomb.play();
			}

			handled = true;
		}
		else if (!pierce)
		{
			missile.deactivate();
			handled = true;
		}
		return handled;
	}

}
