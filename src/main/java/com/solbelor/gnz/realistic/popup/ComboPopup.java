package com.solbelor.gnz.realistic.popup;

import com.solbelor.glengine3d.framework.animation.Animator;
import com.solbelor.glengine3d.engine.event.UpdateListener;
import com.solbelor.glengine3d.engine.scene.node.sprite.Sprite;
import com.solbelor.glengine3d.engine.scene.node.text.TextSprite;
import com.solbelor.glengine3d.framework.time.Clock;
import com.solbelor.gnz.realistic.main.GameLauncher;
import com.solbelor.gnz.realistic.resource.TextureManager;
import com.solbelor.gnz.realistic.screens.SpriteUtil;

public class ComboPopup extends Sprite {
	/**
	 * One shared instance serves every combo, so showCombo and hideCombo always act on the same
	 * popup.
	 */
	private static ComboPopup instance = new ComboPopup( );
	
	private Sprite label = new Sprite( TextureManager.getTexture( "consecutive_kill_combo" ) );
	private TextSprite countText;

	public ComboPopup( ) {
		super( TextureManager.getTexture( "combo_bg" ) );
		
		addChild( label );
		label.setRelativePosition( 0, -40.0f );
		
		countText = SpriteUtil.createNumComb( );
		addChild( countText );
		
		// hides the popup once no new combo arrived for four seconds
		setUpdateListener( new UpdateListener( ) {
			@Override
			public void onUpdate( ) {
				timer += Clock.getDelta( );
				if ( timer > 4.0f ) {
					hideCombo( );
				}
			}
		} );
	}
	
	private float timer;
	
	public void updateCombo( int count ) {
		// Only the first combo after a hide attaches the popup; later calls just refresh the
		// count.
		if ( parent == null ) {
			GameLauncher.layer.addPopup( this );
			setPosition( 100, 200 );
		}
		
		countText.setText( new StringBuilder( ).append( count ).toString( ) );
		
		// The 1.0 to 1.2 to 1.0 pulse starts only when idle, so rapid combos don't restart it
		// mid-pulse.
		if ( this.getAnimation( ) == null ) {
			Animator.getInstance( ).animateScale( this, new int[] { 3 , 3 }, new float[] { 1.0f, 1.2f, 1.0f } );
		}
		
		// Each new combo resets the timer, keeping the popup up for another four seconds.
		timer = 0.0f;
	}
	
	public static void showCombo( int count ) {
		instance.updateCombo( count );
	}
	
	// stops the animation, restores the original scale and detaches the popup
	public static void hideCombo( ) {
		instance.stopAnimation( );
		// Multiplying by the reciprocal undoes an interrupted pulse: stopped at 1.2, scaling by
		// 1/1.2 returns it to 1.0.
		instance.scale( 1.0f / instance.getScale( ) );
		instance.removeFromParent( );
	}
}
