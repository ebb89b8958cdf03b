/*
 * Shows and hides one shared full-screen loading image on the game's layer, centred at 427, 240.
 */
package com.solbelor.gnz.realistic.loading;

import com.solbelor.glengine3d.engine.scene.node.sprite.Sprite;
import com.solbelor.gnz.realistic.main.GameLauncher;
import com.solbelor.gnz.realistic.resource.TextureManager;

public class FirstLoadingPage extends Sprite {

	public FirstLoadingPage() {
		super(TextureManager.getTexture("first_loading_page"));
	}

	/**
	 * Built when the class is initialized, so the texture lookup happens at that moment; show and
	 * hide reuse this one sprite.
	 */
	private static FirstLoadingPage instance = new FirstLoadingPage();

	public static void show() {
		GameLauncher.layer.attach(instance);
		instance.moveTo(427, 240);
	}

	public static void hide() {
		instance.removeSelf();
	}

}
