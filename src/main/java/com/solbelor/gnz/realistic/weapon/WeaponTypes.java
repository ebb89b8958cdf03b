/*
 * Defines sixteen animation state constants numbered 1 to 16 and builds the MissileTrail used for
 * pooled projectiles. createBulletConfigs gives each MissileTrail its own array of animations.
 * Each animation is keyed by a MissileTrail state constant: one single-texture animation per
 * projectile look, plus frame-range animations for smoke and explosion.
 */
package com.solbelor.gnz.realistic.weapon;

import com.solbelor.glengine3d.graphics.texture.TextureRegion;
import com.solbelor.glengine3d.scene.node.view.sprite.anim.Animation;
import com.solbelor.glengine3d.engine.scene.node.sprite.animation.AnimationState;
import com.solbelor.gnz.realistic.screens.SpriteUtil;
import com.solbelor.gnz.realistic.resource.TextureManager;

public class WeaponTypes
{
	/**
	 * Each constant wraps its own AnimationState carrying the number in its name; these are
	 * distinct objects from the MissileTrail state constants used below.
	 */
	public static final AnimationState TYPE_1 = new AnimationState(1);
	public static final AnimationState TYPE_2 = new AnimationState(2);
	public static final AnimationState TYPE_3 = new AnimationState(3);
	public static final AnimationState TYPE_4 = new AnimationState(4);
	public static final AnimationState TYPE_5 = new AnimationState(5);
	public static final AnimationState TYPE_6 = new AnimationState(6);
	public static final AnimationState TYPE_7 = new AnimationState(7);
	public static final AnimationState TYPE_8 = new AnimationState(8);
	public static final AnimationState TYPE_9 = new AnimationState(9);
	public static final AnimationState TYPE_10 = new AnimationState(10);
	public static final AnimationState TYPE_11 = new AnimationState(11);
	public static final AnimationState TYPE_12 = new AnimationState(12);
	public static final AnimationState TYPE_13 = new AnimationState(13);
	public static final AnimationState TYPE_14 = new AnimationState(14);
	public static final AnimationState TYPE_15 = new AnimationState(15);
	public static final AnimationState TYPE_16 = new AnimationState(16);

	/**
	 * New Animation objects are built on every call, so missiles never share animation state.
	 * BulletManager.obtainBullet calls this whenever its pool has no free missile.
	 */
	public static final MissileTrail createBulletConfigs()
	{
		// bullet_ak is used twice, under TYPE_7 and TYPE_16, so those two states look the same.
		// TYPE_22 is the smoke state that handleBulletHit switches an explosive missile to after a
		// hit.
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
