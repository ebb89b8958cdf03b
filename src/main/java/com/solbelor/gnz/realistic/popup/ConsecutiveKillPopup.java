/*
 * Shows a kill-streak banner for a streak tier. It reads that tier's kill count and coin reward
 * from GameConfig, credits the reward to PlayerData and plays a two-stage animation. First the
 * background fades in while the title slides into place. When the background's animation ends, its
 * listener fades the whole node out, and the end of that fade detaches the node. Calling showKills
 * again stops the running animations and resets the colours first, so the sequence restarts from
 * the beginning.
 */
package com.solbelor.gnz.realistic.popup;

import com.solbelor.glengine3d.framework.animation.AnimationListener;
import com.solbelor.glengine3d.framework.animation.Animator;
import com.solbelor.glengine3d.engine.scene.node.Node;
import com.solbelor.glengine3d.engine.scene.node.sprite.Sprite;
import com.solbelor.glengine3d.engine.scene.node.text.TextSprite;
import com.solbelor.gnz.realistic.main.GameLauncher;
import com.solbelor.gnz.realistic.map.GameConfig;
import com.solbelor.gnz.realistic.map.PlayerData;
import com.solbelor.gnz.realistic.resource.TextureManager;
import com.solbelor.gnz.realistic.screens.SpriteUtil;

public class ConsecutiveKillPopup extends Node {
	private Sprite bgSprite = new Sprite( TextureManager
			.getTexture( "consecutive_kill_bg" ) );
	private Sprite titleText = new Sprite( TextureManager
			.getTexture( "consecutive_kill_title" ) );

	private TextSprite killText = SpriteUtil.createNumComb( );
	private TextSprite scoreText = SpriteUtil.createSsNumber( );

	public ConsecutiveKillPopup( ) {
		addChild( bgSprite );
		addChild( titleText );

		titleText.addChild( killText );
		titleText.addChild( scoreText );
		titleText.setRelativePosition( 0, 30 );
		killText.setRelativePosition( -70, -50 );
		scoreText.setRelativePosition( 0, -50 );
		killText.setSpacing( 3 );
	}

	public void showKills( int tier ) {
		// Stopping the node's own fade-out here, together with the setColor call below, lets a
		// repeat call made mid-fade bring the popup back fully opaque.
		stopAnimation( );
		if ( parent == null ) GameLauncher.layer.addPopup( this );

		bgSprite.stopAnimation( );
		titleText.stopAnimation( );
		killText.stopAnimation( );

		killText.setText( new StringBuilder( ).append(
				GameConfig.getStreakKills( tier ) ).toString( ) );

		int score = GameConfig.getStreakReward( tier );
		scoreText.setText( new StringBuilder( ).append( score ).toString( ) );

		// Coins are credited on every call, even when the popup is already on screen.
		PlayerData.addCoins( score );

		setColor( 1, 1, 1, 1 );

		bgSprite.setColor( 1, 1, 1, 0 );
		titleText.setColor( 1, 1, 1, 1 );
		killText.setColor( 1, 1, 1, 1 );

		bgSprite.setPosition( 427, 300 );
		titleText.setPosition( -150, 330 );

		// The background starts transparent, so the first segment fades it in and the second holds
		// it opaque before the fade-out listener fires.
		Animator.getInstance( ).animateColor( bgSprite, new int[] { 10, 20 },
				new float[][] { { 1, 1, 1, 0 }, { 1, 1, 1, 1 }, { 1, 1, 1, 1 } } );

		Animator.getInstance( ).animateMove( titleText, new int[] { 10, 20 },
				new float[] { -150, 240, 427, 330, 427, 330 } );

		// once shown, fade the whole popup out and detach it
		bgSprite.setAnimationListener( new AnimationListener( ) {
			@Override
			public void onAnimationEnd( ) {
				Animator.getInstance( ).animateColor( ConsecutiveKillPopup.this, new int[] { 20, 10 },
						new float[][] { { 1, 1, 1, 1 }, { 1, 1, 1, 1 }, { 1, 1, 1, 0 } } );

				setAnimationListener( new AnimationListener( ) {
					@Override
					public void onAnimationEnd( ) {
						removeFromParent( );
					}
				} );
			}
		} );
	}
}
