/*
 * Boots the 2D game. It loads user group data, takes the layer named "2d", and builds GameScene,
 * which initialises the data managers and assigns scene2d. It then creates the combo popup and
 * shows the main menu. GameScene must be constructed first, because showMainMenu goes through
 * scene2d.
 */
package com.solbelor.gnz.realistic.main;

import com.solbelor.glengine3d.engine.layer.Layer;
import com.solbelor.glengine3d.engine.layer.LayerManager;
import com.solbelor.glengine3d.engine.scene.node.option.NodeOptions;
import com.solbelor.gnz.realistic.map.PlayerData;
import com.solbelor.gnz.realistic.popup.ConsecutiveKillPopup;
import com.solbelor.gnz.zww.mm.GameActivity;

public class GameLauncher {
	public static GameScene gameScene;
	public static Layer layer;
	public static ConsecutiveKillPopup comboPopup;

	public static void launch(GameActivity activity) {
		PlayerData.initUserGroup(activity);
		layer = LayerManager
				.getInstance().getLayer("2d");
		gameScene = new GameScene(layer, activity);
		comboPopup = new ConsecutiveKillPopup();
		GameScene.scene2d.showMainMenu();
		NodeOptions.enabled = true;
	}
}
