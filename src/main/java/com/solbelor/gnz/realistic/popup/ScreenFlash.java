package com.solbelor.gnz.realistic.popup;

import com.solbelor.glengine3d.framework.animation.AnimationListener;
import com.solbelor.glengine3d.framework.animation.Animator;
import com.solbelor.glengine3d.engine.node.widget.panel.Panel;

public class ScreenFlash extends Panel {
	private float alpha = 0.6f;
	private int duration = 20;
	private boolean loop;
	
	public ScreenFlash( ) {
		super( 1000, 1000 );
	}
	
	// fades a black overlay in from transparent to the configured alpha
	public void start( ) {
		// Resetting to transparent and stopping any running fade lets a repeated start() restart
		// the fade from zero.
		setColor( 0, 0, 0, 0 );
		stopAnimation( );
		
		Animator.getInstance( ).animateColor( this, new int[] { duration }, new float[][] {
				{ 0, 0, 0, 0 },
				{ 0, 0, 0, alpha },
				} );
		setAnimationListener( new AnimationListener( ) {
			@Override
			public void onFinish( ) {
				if ( loop ) start( );
			}
		} );
		setPosition( 427, 240 );
	}
	
	/**
	 * New values apply from the next start(); a fade already running keeps its old target.
	 */
	public void init( float alpha, int duration ) {
		this.alpha = alpha;
		this.duration = duration;
	}

	// a looping flash fades in again each time the fade ends
	public void setLoop( boolean loop ) {
		this.loop = loop;
	}
}
