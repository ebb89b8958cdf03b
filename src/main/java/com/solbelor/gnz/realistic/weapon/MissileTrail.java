/*
 * A pooled projectile node with two child sprites: a smoke trail and a wave ring. launch sets the
 * kind through applyType and turns the rotation plus 90 degrees into a velocity. update then moves
 * the projectile each frame and fades in the smoke from the fourth frame. It releases itself to
 * BulletManager once its pre-move position lies outside 0..854 by 0..480. Kinds TYPE_22 and
 * TYPE_23 do not move; they are released when isFinished reports true. activateWave restarts the
 * ring, which grows and fades through its own listener.
 */
package com.solbelor.gnz.realistic.weapon;

import com.solbelor.glengine3d.config.Display;
import com.solbelor.glengine3d.engine.event.UpdateListener;
import com.solbelor.glengine3d.engine.scene.node.sprite.Sprite;
import com.solbelor.glengine3d.scene.node.view.sprite.anim.Animation;
import com.solbelor.glengine3d.engine.scene.node.sprite.animation.AnimationState;
import com.solbelor.gnz.realistic.resource.TextureManager;

public class MissileTrail extends WeaponModel
{
	/**
	 * applyType maps kind k to TYPE_(k+1), except kinds 2 and 3, which map to TYPE_4 and TYPE_3.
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
	public static final AnimationState TYPE_17 = new AnimationState(17);
	public static final AnimationState TYPE_18 = new AnimationState(18);
	public static final AnimationState TYPE_19 = new AnimationState(19);
	public static final AnimationState TYPE_22 = new AnimationState(22);
	public static final AnimationState TYPE_23 = new AnimationState(23);
	/**
	 * The raw kind last passed to launch; isSpecialType reads this, not the AnimationState.
	 */
	public int type = 0;
	private Sprite waveMissile;
	private Sprite smokeTrail;

	/**
	 * Both child sprites are created here, so applyType and launch can use smokeTrail from the
	 * first launch.
	 */
	public MissileTrail(Animation[] trails)
	{
		super(trails);
		setMode(2);
		setVisible(false);
		createWave();
		createSmoke();
	}

	public void createSmoke()
	{
		smokeTrail = new Sprite(TextureManager.getTexture("follow_smoke_tata"));
		attach(smokeTrail);
		smokeTrail.setScale(1.0f, 1.5f);
		// Only the first half of the smoke texture is shown vertically, stretched 1.5 times in
		// height.
		smokeTrail.setTextureRegion(0.0f, 0.0f, 1.0f, 0.5f);
		smokeTrail.setColor(1.0f, 1.0f, 1.0f, smokeAlpha);
		smokeTrail.setVisible(false);
		frameCount = 0;
	}

	public boolean visible = false;
	public float shooterX, shooterY;

	public void setSpeed(float x, float y)
	{
		velocityX = x;
		velocityY = y;
	}

	public void setStartPosition(float x, float y)
	{
		setPosition(x, y);
		posX = x;
		posY = y;
	}

	/**
	 * The fade in update starts from this value, and launch does not restore it. Once it reaches
	 * zero the smoke stays transparent until this is called again.
	 */
	public void setSmokeAlpha(float alpha)
	{
		smokeAlpha = alpha;
	}

	private void createWave()
	{
		waveMissile = new Sprite(TextureManager.getTexture("wave_missile"));
		attach(waveMissile);
		// The height carries the factor Display.height / Display.width, matching the scale applied
		// in the listener below.
		waveMissile.setSize(1, Display.height / Display.width);
		waveMissile.setUniformScale(waveWidth);
		waveMissile.setColor(1, 1, 1, waveAlpha);
		waveMissile.setVisible(false);
		// This listener runs while the wave shows, and resetWave restores width and alpha before it
		// shows again. Starting from 1, alpha drops below 0 after about ten updates, when the
		// width has grown to roughly 3.3.
		waveMissile.setUpdateListener(new UpdateListener()
		{
			@Override
			public void onUpdate()
			{
				// the wave widens and fades each frame until it is fully transparent
				waveWidth += 0.3f;
				waveAlpha -= 0.1f;
				waveMissile.setScale(waveWidth, waveWidth * Display.height / Display.width);
				waveMissile.setColor(1, 1, 1, waveAlpha);
				if (waveAlpha < 0)
				{
					waveMissile.setVisible(false);
				}
			}
		});
	}

	private float waveWidth = 0.3f;
	private float waveAlpha = 1f;

	/**
	 * Rotation is cleared too, so the ring always restarts upright at width 0.3 and full alpha.
	 */
	private void resetWave()
	{
		waveWidth = 0.3f;
		waveAlpha = 1;
		waveMissile.setUniformScale(waveWidth);
		waveMissile.setColor(1, 1, 1, waveAlpha);
		waveMissile.setRotation(0);
	}

	/**
	 * vel is stored in range and used as the speed. For a rotation of 0 the angle is 90 degrees,
	 * giving velocityX near 0 and velocityY equal to vel. Smoke is hidden and frameCount cleared,
	 * so the trail reappears only on the fourth update.
	 */
	public void launch(float vel, int kind)
	{
		type = kind;
		applyType(type);
		frameCount = 0;
		smokeTrail.setVisible(false);
		range = vel;
		velocityY = (float) (Math.sin(getAngleRadians()) * range);
		velocityX = (float) (Math.cos(getAngleRadians()) * range);
	}

	/**
	 * Adds 90 before converting degrees to radians. A rotation of -90 gives 0 rad, so the
	 * projectile moves along +x.
	 */
	private float getAngleRadians()
	{
		return (float) ((getRotation() + 90) * Math.PI / 180);
	}

	public float getDirection()
	{
		return getRotation();
	}

	private float smokeAlpha = 0.7f;

	private int frameCount = 0;

	public void update()
	{
		if (isActive())
		{
			// These two kinds never move; they wait for isFinished before being released.
			if (getKind() == TYPE_22 || getKind() == TYPE_23)
			{
				if (isFinished())
				{
					deactivate();
					frameCount = 0;
				}
			}
			else
			{
				// The bounds test below uses this pre-move position, so a projectile that crosses
				// the edge is released on the following update.
				float prevX = getX();
				float prevY = getY();
				posX = getX();
				posY = getY();
				frameCount++;
				// The smoke shows on update 4. From then its alpha drops 0.03 per update, so from
				// 0.7 it falls to zero or below after 24 updates and then stops changing.
				if (frameCount > 3)
				{
					if (frameCount == 4)
					{
						smokeTrail.setVisible(true);
					}
					if (smokeAlpha > 0)
					{
						smokeAlpha -= 0.03f;
						smokeTrail.setColor(1f, 1f, 1, smokeAlpha);
					}
				}
				move(velocityX, velocityY);
				// Fixed bounds of 854 by 480, independent of Display.
				if (prevX < 0 || prevX > 854 || prevY < 0 || prevY > 480)
				{
					deactivate();
					frameCount = 0;
				}
			}
		}
	}

	public void activateWave()
	{
		resetWave();
		waveMissile.setVisible(true);
	}

	/**
	 * Hands the node back to BulletManager and hides it. The callers in update clear frameCount
	 * themselves.
	 */
	public void deactivate()
	{
		BulletManager.releaseBullet(this);
		setVisible(false);
	}

	public void hideSmoke()
	{
		smokeTrail.setVisible(false);
	}

	/**
	 * Kinds 2, 3, 9, 10, 13, 14 and 18 set no smoke texture, so they keep whatever the previous
	 * launch left. Kinds outside 0 to 18 change nothing.
	 */
	public void applyType(int kind)
	{
		switch (kind)
		{
		case 0:
			setKind(TYPE_1);
			smokeTrail.setTexture(TextureManager.getTexture("follow_smoke_tata"));
			break;
		case 1:
			setKind(TYPE_2);
			smokeTrail.setTexture(TextureManager.getTexture("follow_smoke_tata"));
			break;

		case 2:
			setKind(TYPE_4);
			break;
		case 3:
			setKind(TYPE_3);
			break;
		case 4:
			setKind(TYPE_5);
			smokeTrail.setTexture(TextureManager.getTexture("follow_smoke_snipe"));
			break;
		case 5:
			setKind(TYPE_6);
			smokeTrail.setTexture(TextureManager.getTexture("follow_smoke_pistol"));
			break;
		case 6:
			setKind(TYPE_7);
			smokeTrail.setTexture(TextureManager.getTexture("follow_smoke_tata"));
			break;
		case 7:
			setKind(TYPE_8);
			smokeTrail.setTexture(TextureManager.getTexture("follow_smoke_tata"));
			break;
		case 8:
			setKind(TYPE_9);
			smokeTrail.setTexture(TextureManager.getTexture("follow_smoke_heavy"));
			break;
		case 9:
			setKind(TYPE_10);
			break;
		case 10:
			setKind(TYPE_11);
			break;
		case 11:
			setKind(TYPE_12);
			smokeTrail.setTexture(TextureManager.getTexture("follow_smoke_snipe"));
			break;
		case 12:
			setKind(TYPE_13);
			smokeTrail.setTexture(TextureManager.getTexture("follow_smoke_heavy"));
			break;
		case 13:
			setKind(TYPE_14);
			break;
		case 14:
			setKind(TYPE_15);
			break;
		case 15:
			setKind(TYPE_16);
			smokeTrail.setTexture(TextureManager.getTexture("follow_smoke_tata"));
			break;
		case 16:
			setKind(TYPE_17);
			smokeTrail.setTexture(TextureManager.getTexture("follow_smoke_snipe"));
			break;
		case 17:
			setKind(TYPE_18);
			smokeTrail.setTexture(TextureManager.getTexture("follow_smoke_heavy"));
			break;
		case 18:
			setKind(TYPE_19);
			break;
		}
	}

	/**
	 * Tests the raw kinds 9, 13, 14 and 18 as stored by launch.
	 */
	public boolean isSpecialType()
	{
		return type == 9 || type == 18 || type == 13 || type == 14;
	}
}
