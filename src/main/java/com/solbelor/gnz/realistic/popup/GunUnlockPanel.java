/*
 * Shows a gun-unlock reward. showGun marks the gun at that index as unlocked and new in GunData,
 * plays the level-up sound and swaps in that gun's description image and icon. It then slides the
 * gun image in from the left and the frame in from the right. When the frame arrives, startLights
 * queues one DelayedAction per light, and the panel's update listener ticks that queue on every
 * update. Touching the panel removes it and calls finishLevel on the 2D scene.
 */
package com.solbelor.gnz.realistic.popup;

import com.solbelor.glengine3d.framework.animation.AnimationListener;
import com.solbelor.glengine3d.framework.animation.Animator;
import com.solbelor.glengine3d.engine.event.UpdateListener;
import com.solbelor.glengine3d.engine.event.input.TouchListener;
import com.solbelor.glengine3d.engine.scene.node.Node;
import com.solbelor.glengine3d.engine.scene.node.sprite.Sprite;
import com.solbelor.glengine3d.framework.time.Clock;
import com.solbelor.gnz.realistic.map.GunData;
import com.solbelor.gnz.realistic.main.GameLauncher;
import com.solbelor.gnz.realistic.resource.SoundBank;
import com.solbelor.gnz.realistic.resource.TextureManager;

import java.util.ArrayList;

public class GunUnlockPanel extends Node {
	private Sprite gunSprite = new Sprite(
			TextureManager.getTexture( "gun_unlock_" ) );
	private Sprite frameSprite = new Sprite(
			TextureManager.getTexture( "gun_unlock_frame" ) );
	private Sprite gunNameText;

	private Sprite[] lights;

	private ArrayList<DelayedAction> pending = new ArrayList<DelayedAction>( );

	// runs an action once the given delay in seconds has passed
	protected class DelayedAction {
		private Runnable action;
		private float delay, elapsed;
		protected boolean done;

		public DelayedAction( float delay, Runnable action ) {
			this.delay = delay;
			this.action = action;
			this.done = false;
		}

		/**
		 * Elapsed time grows by the clock delta each update, and the action fires once elapsed is
		 * strictly greater than delay. Even a zero delay therefore waits for the first update with
		 * a positive delta.
		 */
		public void update( ) {
			elapsed += Clock.getDelta( );
			if ( elapsed > delay ) {
				if ( action != null ) {
					action.run( );
					done = true;
				}
			}
		}
	}

	public GunUnlockPanel( ) {
		addChild( gunSprite );
		addChild( frameSprite );

		gunNameText = new Sprite( );
		frameSprite.addChild( gunNameText );
		gunNameText.setRelativePosition( 100, 0 );

		setSize( 1000, 1000 );
		setTouchable( true );

		setTouchListener( new TouchListener( ) {
			@Override
			public void onTouch( float x, float y ) {
				removeFromParent( );
				GameLauncher.gameScene.scene2d.finishLevel( );
			}
		} );

		lights = new Sprite[2];
		for ( int i = 0; i < lights.length; i++ ) {
			lights[i] = new Sprite(
					TextureManager.getTexture( "gun_unlock_light" ) );
			frameSprite.addChild( lights[i] );
			lights[i].setRelativePosition( 100, 0 );
		}

		setUpdateListener( new UpdateListener( ) {
			@Override
			public void onUpdate( ) {
				for ( int i = 0; i < pending.size( ); i++ ) {
					pending.get( i ).update( );
				}

				// Removal runs in a separate, backward pass. Removing while walking forward would
				// shift later entries down and skip one; starting from the end keeps the indices
				// still to visit valid. Fired actions are dropped in the same update, so each one
				// runs only once.
				for ( int i = pending.size( ) - 1; i >= 0; i-- ) {
					if ( pending.get( i ).done ) {
						pending.remove( i );
					}
				}
			}
		} );
	}

	// flashes the lights one after another, one second apart
	private void startLights( ) {
		// With two lights the delays are 0 and 1 second, so the second flash starts about a second
		// after the first.
		float delay = 0;

		for ( int i = 0; i < lights.length; i++ ) {
			lights[i].setVisible( false );
			final int index = i;
			
			pending.add( new DelayedAction( delay, new Runnable( ) {
				@Override
				public void run( ) {
					lights[index].setVisible( true );
					// Each flash grows from 0.1 to 3 times its scale while fading from opaque to
					// transparent over the same 20-step segment.
					Animator.getInstance( ).animateScale( lights[index], new int[] { 20 },
							new float[] { 0.1f, 3.0f } );

					Animator.getInstance( )
							.animateColor( lights[index], new int[] { 20 },
									new float[][] { { 1, 1, 1, 1 },
											{ 1, 1, 1, 0 } } );

				}
			} ) );

			delay += 1.0f;
		}
	}

	public void showGun( int gun ) {
		SoundBank.levelUp.play( );

		// gun must be a valid index into guns, gunDescImageNames and gunIconNames alike.
		GunData.guns[gun].unlocked = true;
		GunData.guns[gun].isNew = true;

		Animator.getInstance( ).animateMove( gunSprite, new int[] { 20 },
				new float[] { -427, 240, 427, 240 } );

		Animator.getInstance( ).animateMove( frameSprite, new int[] { 20 },
				new float[] { 1281, 240, 477, 240 } );

		for ( int i = 0; i < lights.length; i++ ) {
			lights[i].setVisible( false );
		}

		gunSprite.setTexture( TextureManager
				.getTexture( GunData.gunDescImageNames[gun] ) );
		gunNameText.setTexture( TextureManager
				.getTexture( GunData.gunIconNames[gun] ) );

		frameSprite.setAnimationListener( new AnimationListener( ) {
			@Override
			public void onAnimationEnd( ) {
				startLights( );
			}
		} );
	}
}
