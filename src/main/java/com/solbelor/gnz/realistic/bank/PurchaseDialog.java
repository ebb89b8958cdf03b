/*
 * Shows one reusable modal confirm/cancel prompt whose message image and confirm action change
 * with each use: not enough coins, not enough diamonds (both open the bank), or arming a gun
 * through the armory. The dialog is built once. Each show method replaces the confirm listener,
 * and the confirm button starts with a null listener, so one of them must run before confirming
 * does anything. Cancel and confirm both close through the scene's hideDialog.
 */
package com.solbelor.gnz.realistic.bank;

import android.content.Context;

import com.solbelor.glengine3d.engine.event.input.BackKeyListener;
import com.solbelor.glengine3d.engine.event.input.ClickListener;
import com.solbelor.glengine3d.engine.scene.node.Node;
import com.solbelor.glengine3d.engine.scene.node.sprite.Sprite;
import com.solbelor.glengine3d.engine.widget.ButtonFactory;
import com.solbelor.gnz.realistic.main.GameLauncher;
import com.solbelor.gnz.realistic.resource.SoundBank;
import com.solbelor.gnz.realistic.resource.TextureManager;
import com.solbelor.gnz.realistic.stats.AnalyticsEvents;
import com.solbelor.gnz.realistic.weapon2.Gun;

public class PurchaseDialog extends Node {
	public Sprite messageText;
	public Sprite      confirmButton;
	public Sprite      cancelButton;
	private Context context;

	public PurchaseDialog(Context context) {

		// buildDialog runs before context is assigned, so nothing called during building can rely
		// on context.
		buildDialog();

		this.context = context;

	}


	public void buildDialog() {

		final Sprite background = new Sprite(
		        TextureManager.getTexture("win_lose_bg"));
		addChild(background);
		background.setScale(0.8f);
		// Blocking touches over a 10000 by 10000 area makes the dialog modal: taps cannot reach
		// anything underneath.
		setBlockTouch(true);
		setTouchSize(10000, 10000);

		// Init Text
		messageText = new Sprite(
		        TextureManager.getTexture("not_enough_coins"));

		// No listener is given here; showNotEnoughCoins, showArmTheGun and showNotEnoughDiamond
		// each install one.
		confirmButton = ButtonFactory.createButton(
		        TextureManager.getTexture("dialog_btn_ok"),
		        TextureManager.getTexture("dialog_btn_ok_pressed"), null);

		cancelButton = ButtonFactory.createButton(
		        TextureManager.getTexture("dialog_btn_cancle"),
		        TextureManager
		                .getTexture("dialog_btn_cancel_pressed"), new ClickListener() {

			        @Override
			        public void onClick(float x, float y) {
				        SoundBank.upgradeClick.play();
				        dismiss();
			        }
		        });

		// the back key is consumed while the dialog is shown
		setBackKeyListener(new BackKeyListener() {
			@Override
			public boolean onBack() {
				return true;
			}
		});

		addChild(confirmButton);
		addChild(cancelButton);
		addChild(messageText);

		confirmButton.setPosition(-130, -90);
		cancelButton.setPosition(130, -90);

		messageText.setPosition(0, 70);


	}

	public void showNotEnoughCoins() {
		messageText.setTexture(
		        TextureManager.getTexture("not_enough_coins"));
		confirmButton.setClickListener(new ClickListener() {

			@Override
			public void onClick(float x, float y) {
				SoundBank.upgradeClick.play();
				// The bank is opened with a null close callback, and the analytics call records 4
				// as the source of the bank visit.
				GameLauncher.gameScene.scene2d.openBank(null);
				AnalyticsEvents.showBank(4);
				dismiss();
			}
		});
	}

	public void showArmTheGun(final Gun gun) {
		messageText.setTexture(
		        TextureManager.getTexture("arm_the_gun"));

		confirmButton.setClickListener(new ClickListener() {

			@Override
			public void onClick(float x, float y) {
				SoundBank.upgradeClick.play();
				// The gun is captured by the listener when the prompt is shown, so confirming arms
				// that exact gun even if others are selected meanwhile.
				GameLauncher.gameScene.scene2d.armory.armGun(gun);
				dismiss();
			}
		});
	}

	public void showNotEnoughDiamond() {
		messageText.setTexture(
		        TextureManager.getTexture("not_enough_diamond"));
		confirmButton.setClickListener(new ClickListener() {

			@Override
			public void onClick(float x, float y) {
				SoundBank.upgradeClick.play();
				GameLauncher.gameScene.scene2d.openBank(null);
				AnalyticsEvents.showBank(4);
				dismiss();
			}
		});

	}

	/**
	 * The dialog does not remove itself; the scene's hideDialog is responsible for taking it off
	 * screen.
	 */
	public void dismiss() {
		GameLauncher.gameScene.scene2d.hideDialog();
	}
}
