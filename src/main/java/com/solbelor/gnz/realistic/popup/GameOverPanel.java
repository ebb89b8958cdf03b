/*
 * Full-screen game-over panel. showGameOver tells the current game it is over, then slides the
 * title up from y 180 to 260 while fading it in. When that animation ends, the touch-to-continue
 * hint appears and starts blinking, and the panel is enabled. A touch then removes the panel and
 * calls onGameOverClosed on the 2D scene.
 */
package com.solbelor.gnz.realistic.popup;

import com.solbelor.glengine3d.framework.animation.AnimationListener;
import com.solbelor.glengine3d.framework.animation.Animator;
import com.solbelor.glengine3d.engine.event.UpdateListener;
import com.solbelor.glengine3d.framework.event.touch.TouchInterceptor;
import com.solbelor.glengine3d.engine.event.input.TouchListener;
import com.solbelor.glengine3d.engine.scene.node.Node;
import com.solbelor.glengine3d.engine.scene.node.sprite.Sprite;
import com.solbelor.glengine3d.framework.time.Clock;
import com.solbelor.gnz.realistic.main.GameLauncher;
import com.solbelor.gnz.realistic.resource.TextureManager;

public class GameOverPanel extends Node {
	private Sprite gameOverText = new Sprite(
			TextureManager.getTexture( "lose_gameover" ) );
	private Sprite continueText = new Sprite(
			TextureManager.getTexture( "touch_to_continue" ) );

	public GameOverPanel( ) {
		addChild( gameOverText );
		addChild( continueText );

		setSize( 1000, 1000 );
		setTouchListener( new TouchListener( ) {
			@Override
			public void onTouch( float x, float y ) {
				removeFromParent( );
				GameLauncher.gameScene.scene2d.onGameOverClosed( );
			}
		} );

		setTouchable( true );
		// The panel stays disabled through the intro, and showGameOver disables it again. Only the
		// title's animation-end listener enables it.
		setEnabled( false );

		setTouchInterceptor( new TouchInterceptor( ) {
			@Override
			public boolean intercept( ) {
				return true;
			}
		} );

		continueText.setRelativePosition( 0, -50 );
	}

	public void showGameOver( ) {
		GameLauncher.gameScene.currentGame.onGameOver( );

		continueText.setVisible( false );
		setEnabled( false );
		Animator.getInstance( ).animateMove( gameOverText, new int[] { 20 },
				new float[] { 427, 180, 427, 260 } );

		Animator.getInstance( )
				.animateColor( gameOverText, new int[] { 20 },
						new float[][] { { 1, 1, 1, 0 }, { 1, 1, 1, 1 } } );

		gameOverText.setAnimationListener( new AnimationListener( ) {
			@Override
			public void onAnimationEnd( ) {
				continueText.setVisible( true );
				// blinks the hint by bouncing its alpha between 0 and 1
				continueText.setUpdateListener( new UpdateListener( ) {
					private float alpha = 1;
					private int direction = -1;

					@Override
					public void onUpdate( ) {
						// Alpha moves by each update's clock delta, so one fade from 1 to 0 takes
						// one unit of Clock time. On overshoot it is clamped and the direction
						// flips: alpha 0.05 with delta 0.1 gives -0.05, which is clamped to 0 and
						// then rises.
						alpha += direction * Clock.getDelta( );
						if ( alpha <= 0 ) {
							alpha = 0;
							direction = 1;
						} else if ( alpha >= 1 ) {
							alpha = 1;
							direction = -1;
						}
						continueText.setColor( 1, 1, 1, alpha );
					}
				} );
				setEnabled( true );
			}
		} );
	}
}
