package com.solbelor.gnz.realistic.weapon;

import com.solbelor.glengine3d.graphics.texture.TextureRegion;
import com.solbelor.glengine3d.scene.node.view.sprite.anim.Animation;
import com.solbelor.glengine3d.scene.graph.node.sprite.animation.AnimationType;
import com.solbelor.gnz.realistic.screens.SpriteUtil;
import com.solbelor.gnz.realistic.resource.TextureManager;

/**
 * Animation type ids 1 through 16.
 */
public class WeaponTypes
{
	public static final AnimationType TYPE_1 = new AnimationType(1);
	public static final AnimationType TYPE_2 = new AnimationType(2);
	public static final AnimationType TYPE_3 = new AnimationType(3);
	public static final AnimationType TYPE_4 = new AnimationType(4);
	public static final AnimationType TYPE_5 = new AnimationType(5);
	public static final AnimationType TYPE_6 = new AnimationType(6);
	public static final AnimationType TYPE_7 = new AnimationType(7);
	public static final AnimationType TYPE_8 = new AnimationType(8);
	public static final AnimationType TYPE_9 = new AnimationType(9);
	public static final AnimationType TYPE_10 = new AnimationType(10);
	public static final AnimationType TYPE_11 = new AnimationType(11);
	public static final AnimationType TYPE_12 = new AnimationType(12);
	public static final AnimationType TYPE_13 = new AnimationType(13);
	public static final AnimationType TYPE_14 = new AnimationType(14);
	public static final AnimationType TYPE_15 = new AnimationType(15);
	public static final AnimationType TYPE_16 = new AnimationType(16);

	/**
	 * Each call builds a new MissileTrail with its own Animation objects; every texture name must
	 * be known to TextureManager.
	 */
	public static final MissileTrail createBulletConfigs()
	{
		// Keyed by MissileTrail type constants, skipping 4, 11, 20 and 21; types 7 and 16 share
		// the bullet_ak texture. TYPE_22 is the rpg_smoke frame sequence, which handleBulletHit
		// plays when an explosive missile lands.
		Animation[] bulletConfigs =
							new Animation[] {
									new Animation(new TextureRegion[] { TextureManager.getTexture("bullet_ump") },
											MissileTrail.TYPE_1),
									new Animation(new TextureRegion[] { TextureManager.getTexture("bullet_uzi") },
											MissileTrail.TYPE_2),
									new Animation(new TextureRegion[] { TextureManager.getTexture("bullet_map5") },
											MissileTrail.TYPE_3),
									new Animation(new TextureRegion[] { TextureManager.getTexture("bullet_snipe") },
											MissileTrail.TYPE_5),
									new Animation(new TextureRegion[] { TextureManager.getTexture("bullet_pistol") },
											MissileTrail.TYPE_6),
									new Animation(new TextureRegion[] { TextureManager.getTexture("bullet_ak") },
											MissileTrail.TYPE_7),
									new Animation(new TextureRegion[] { TextureManager.getTexture("bullet_m4") },
											MissileTrail.TYPE_8),
									new Animation(new TextureRegion[] { TextureManager.getTexture("bullet_m249") },
											MissileTrail.TYPE_9),
									new Animation(new TextureRegion[] { TextureManager.getTexture("bullet_rpg") },
											MissileTrail.TYPE_10),
									new Animation(new TextureRegion[] { TextureManager.getTexture("bullet_m82a1") },
											MissileTrail.TYPE_12),
									new Animation(new TextureRegion[] { TextureManager.getTexture("bullet_gatling") },
											MissileTrail.TYPE_13),
									new Animation(new TextureRegion[] { TextureManager.getTexture("bullet_m202a1") },
											MissileTrail.TYPE_14),
									new Animation(new TextureRegion[] { TextureManager.getTexture("bullet_shrapnel") },
											MissileTrail.TYPE_15),
									new Animation(new TextureRegion[] { TextureManager.getTexture("bullet_ak") },
											MissileTrail.TYPE_16),
									new Animation(new TextureRegion[] { TextureManager.getTexture("bullet_hell_gold") },
											MissileTrail.TYPE_17),
									new Animation(new TextureRegion[] { TextureManager.getTexture("bullet_gatling_gold") },
											MissileTrail.TYPE_18),
									new Animation(new TextureRegion[] { TextureManager.getTexture("bullet_rpg_gold") },
											MissileTrail.TYPE_19),
									new Animation(SpriteUtil.createSpriteRange(0, 7, "rpg_smoke"),
											MissileTrail.TYPE_22),
									new Animation(SpriteUtil.createSpriteRange(0, 1,
											"bullet_explosion"), MissileTrail.TYPE_23), };

		return new MissileTrail(bulletConfigs);
	}
}
