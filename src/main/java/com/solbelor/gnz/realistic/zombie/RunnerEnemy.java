package com.solbelor.gnz.realistic.zombie;

import com.solbelor.glengine3d.engine.event.UpdateListener;
import com.solbelor.glengine3d.engine.scene.node.sprite.AnimatedSprite;
import com.solbelor.glengine3d.scene.node.view.sprite.anim.Animation;

/**
 * Animated sprite that detaches itself and goes back to its pool once its
 * animation has finished.
 */
public class RunnerEnemy extends AnimatedSprite {
	public RunnerEnemy(Animation[] animationStates) {
		super(animationStates);

		// Each frame is held for 2 engine frames.
		setFrameInterval(2);

		setUpdateListener(new UpdateListener() {
			@Override
			public void onFrame() {
				if (isFinished()) {
					// Detached before going back to the pool, so a reused sprite has no parent.
					removeFromParent();
					ZombieManager.drillPool.release(RunnerEnemy.this);
				}
			}
		});
	}
}
