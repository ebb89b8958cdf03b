/*
 * Keeps a pool of 15 pre-built MissileTrail nodes that are attached to the scene and hidden at
 * init. It advances each in-use one on every scene update.
 */
package com.solbelor.gnz.realistic.weapon;

import java.util.ArrayList;

import com.solbelor.glengine3d.engine.event.UpdateListener;
import com.solbelor.glengine3d.engine.scene.node.Node;
import com.solbelor.glengine3d.util.ObjectPool;

public class MissilePool
{

	public ObjectPool<MissileTrail> missiles;

	public void init(Node scene)
	{
		missiles = new ObjectPool<MissileTrail>();
		fillPool(scene, missiles);
		// From here on update runs on each scene update, so the pool must be filled before this
		// point.
		scene.addUpdateListener(new UpdateListener()
		{
			@Override
			public void onUpdate()
			{
				MissilePool.this.update();
			}
		});

	}

	private void fillPool(Node scene, ObjectPool<MissileTrail> missiles)
	{
		for (int i = 0; i < 15; i++)
		{
			MissileTrail missile = WeaponTypes.createBulletConfigs();
			missile.setVisible(false);
			scene.attach(missile);
			missiles.addFree(missile);
		}
	}

	public void update()
	{
		// Holds the pool's monitor while walking the in-use list, so other code that locks
		// missiles cannot change it mid-loop.
		synchronized (missiles)
		{
			ArrayList<MissileTrail> missileList = missiles.getInUse();
			// Walking backward keeps the remaining indices valid if an element's update removes it
			// from the in-use list.
			for (int i = missileList.size() - 1; i >= 0; i--)
			{
				missileList.get(i).update();
			}
		}
	}

}
