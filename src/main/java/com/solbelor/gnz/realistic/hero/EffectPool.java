/*
 * Holds one static pool of text sprites made by SpriteUtil.createGoldenNumber. init must run
 * before obtain, and recycle hands a sprite back for reuse.
 */
package com.solbelor.gnz.realistic.hero;

import com.solbelor.glengine3d.engine.scene.node.Node;
import com.solbelor.glengine3d.engine.scene.node.text.TextSprite;
import com.solbelor.glengine3d.util.ObjectPool;
import com.solbelor.gnz.realistic.screens.SpriteUtil;

public class EffectPool {
	private static ObjectPool<TextSprite> pool;

	public static void init() {
		pool = new ObjectPool<TextSprite>();
	}

	public static TextSprite obtain(Node parent) {
		// A sprite gets a parent only when it is first created, so a reused sprite stays under the
		// parent it was first given.
		if (pool.isEmpty()) {
			TextSprite effect = SpriteUtil.createGoldenNumber();
			pool.addFree(effect);
			parent.addChild(effect);
		}
		TextSprite effect = pool.obtain();
		effect.reset();
		return effect;
	}

	public static void recycle(TextSprite effect) {
		pool.release(effect);
	}
}
