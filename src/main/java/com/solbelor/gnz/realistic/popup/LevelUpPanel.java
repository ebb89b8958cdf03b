/*
 * Plays a chained level-up animation. The background pops in by scale, then the wings slide in and
 * the word pops, then the middle glow shrinks into place, and finally the parent node shakes and
 * ready is set. Each stage is started from the previous sprite's animation-end listener. Once
 * ready, the update listener counts updates, then fades the whole panel and detaches it.
 */
package com.solbelor.gnz.realistic.popup;

import com.solbelor.glengine3d.framework.animation.AnimationListener;
import com.solbelor.glengine3d.framework.animation.Animator;
import com.solbelor.glengine3d.engine.event.UpdateListener;
import com.solbelor.glengine3d.engine.scene.node.Node;
import com.solbelor.glengine3d.engine.scene.node.sprite.Sprite;
import com.solbelor.gnz.realistic.resource.SoundBank;
import com.solbelor.gnz.realistic.resource.TextureManager;

public class LevelUpPanel extends Node {
	private Sprite leftWing, rightWing, midGlow, wordText, background;
	private int frame;
	private boolean ready;

	public LevelUpPanel( ) {
		createSprites( );
	}

	private void createSprites( ) {
		leftWing = new Sprite( TextureManager.getTexture( "levelup_left" ) );
		rightWing = new Sprite( TextureManager.getTexture( "levelup_right" ) );
		midGlow = new Sprite( TextureManager.getTexture( "levelup_mid" ) );
		wordText = new Sprite( TextureManager.getTexture( "levelup_word" ) );
		background = new Sprite(
				TextureManager.getTexture( "levelup_background" ) );

		addChild( background );
		addChild( leftWing );
		addChild( rightWing );
		addChild( wordText );
		addChild( midGlow );

		wordText.setRelativePosition( 0, -140 );
	}

	public void showLevelUp( ) {
		reset( );

		wordText.setRelativePosition( 0, -140 );

		SoundBank.levelUp.play( );

		// ready and frame are cleared so that a repeated show waits for the new intro before the
		// fade-out countdown starts.
		ready = false;

		leftWing.setVisible( false );
		rightWing.setVisible( false );
		midGlow.setVisible( false );
		wordText.setVisible( false );

		background.stopAnimation( );

		frame = 0;

		setColor( 1, 1, 1, 1 );
		Animator.getInstance( ).animateScale( background, new int[] { 4, 2 },
				new float[] { 0.3f, 1.2f, 1.0f } );

		background.setAnimationListener( new AnimationListener( ) {
			@Override
			public void onAnimationEnd( ) {
				leftWing.setVisible( true );
				rightWing.setVisible( true );
				wordText.setVisible( true );

				Animator.getInstance( ).animateScale( wordText, new int[] { 2, 1 },
						new float[] { 0.3f, 1.2f, 1.0f } );

				// The wings end at mirrored positions about x 427: the left one moves from 77 to
				// 267 and the right one from 777 to 587, and each pair sums to 854.
				Animator.getInstance( ).animateMove( leftWing, new int[] { 3 },
						new float[] { 77, 300, 267, 300 } );

				Animator.getInstance( ).animateMove( rightWing, new int[] { 3 },
						new float[] { 777, 300, 587, 300 } );

				leftWing.setAnimationListener( new AnimationListener( ) {
					@Override
					public void onAnimationEnd( ) {
						midGlow.setVisible( true );
						Animator.getInstance( ).animateScale( midGlow, new int[] { 2 },
								new float[] { 3, 1.0f } );

						midGlow.setAnimationListener( new AnimationListener( ) {
							@Override
							public void onAnimationEnd( ) {
								// shakes the parent node vertically
								Animator.getInstance( )
										.animateMove( parent, new int[] { 1, 2, 1 },
												new float[] { 0, 0, 0, -5, 0, 5, 0, 0 } );
								ready = true;
							}
						} );
					}
				} );
			}
		} );

		// after the intro, waits 15 frames and then fades the panel out
		setUpdateListener( new UpdateListener( ) {
			@Override
			public void onUpdate( ) {
				if ( ready ) {
					// frame is compared before it is incremented, so fading starts once 15 updates
					// have passed. alpha = (48 - frame) / 24 then falls linearly: frame 36 gives
					// 0.5 and frame 48 gives 0. At frame 49 the value turns negative and the panel
					// is removed.
					if ( frame++ >= 15 ) {
						float alpha = ( 48 - frame ) / 24.0f;
						if ( alpha < 0 ) {
							removeFromParent( );
						} else {
							setColor( 1, 1, 1, alpha );
						}
					}
				}
			}
		} );
	}
}
