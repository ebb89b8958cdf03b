/*
 * Plays a short story before certain stages. Black bars slide in, then pages of images are shown
 * one at a time, each with one speaker avatar. Tapping the bottom bar advances a page; after the
 * last page the scene hides and removes itself. Page data is looked up by a key made of world and
 * level written one after the other. isAvailable should be checked before startStory, because an
 * unknown key makes the lookup fail. startStory sets the current page arrays, and showPage runs
 * only once the bottom bar's animation ends.
 */
package com.solbelor.gnz.realistic.bank;

import com.solbelor.glengine3d.framework.animation.AnimationListener;
import com.solbelor.glengine3d.framework.animation.Animator;
import com.solbelor.glengine3d.engine.event.UpdateListener;
import com.solbelor.glengine3d.engine.event.input.ClickListener;
import com.solbelor.glengine3d.framework.event.touch.TouchInterceptor;
import com.solbelor.glengine3d.engine.scene.node.Node;
import com.solbelor.glengine3d.engine.scene.node.sprite.Sprite;
import com.solbelor.gnz.realistic.map.Progress;
import com.solbelor.gnz.realistic.resource.TextureManager;

import java.util.HashMap;

public class StoryScene extends Node{
	
	/**
	 * Together these bob the arrow: it moves 1 unit per frame and reverses once arrowSteps passes
	 * 10, that is, after 11 frames in each direction.
	 */
	private int arrowSteps = 0;
	private boolean arrowMovingDown = true;
	
	/**
	 * Index into currentImageNames and currentAvatarTypes. It is set back to 0 when the story
	 * ends.
	 */
	private int pageIndex = 0;
	
	private int avatarType;
	
	private Sprite blackTop = new Sprite(TextureManager
			.getTexture("black_top"));
	private Sprite blackBottom = new Sprite(TextureManager
			.getTexture("black_bottom"));
	
	private Sprite generalAvatar = new Sprite(
			TextureManager.getTexture("general_avatar"));
	private Sprite heroAvatar = new Sprite(TextureManager
			.getTexture("hero_avatar"));
	private Sprite doctorAvatar = 
			new Sprite(TextureManager.getTexture("docotor_avatar"));
	
	private Sprite arrowDown = new Sprite(TextureManager
			.getTexture("arrow_down"));
	
	private Sprite pageImage = new Sprite(TextureManager
			.getTexture("us_a1_1"));
	
	private HashMap<String, Integer> keyToIndex;
	private String[][] pageImageNames;
	private int[][] pageAvatarTypes;
	
	private String[] currentImageNames;
	private int[] currentAvatarTypes;
	
	public StoryScene() {
		// First, add all sprites to the scene.
		addChild(blackTop);
		addChild(blackBottom);
		addChild(generalAvatar);
		addChild(heroAvatar);
		addChild(doctorAvatar);
		addChild(arrowDown);
		addChild(pageImage);
		
		// The avatars rest on top of the bottom bar, with the hero aligned to the right edge at x
		// 854.
		generalAvatar.setLeftBottom(0, blackBottom.getHeight());
		doctorAvatar.setLeftBottom(0, blackBottom.getHeight());
		heroAvatar.setRightBottom(854, blackBottom.getHeight());
		resetLayout();
		
		
		setUpdateListener(new UpdateListener() {
			
			@Override
			public void onUpdate() {
				if (arrowDown.isVisible()) {
					if (arrowMovingDown) {
						arrowDown.translate(0, -1);
					} else {
						arrowDown.translate(0, 1);
					}
					
					arrowSteps++;
					
					if (arrowSteps > 10) {
						arrowMovingDown = !arrowMovingDown;
						arrowSteps = 0;
					}
				}
			}
		});
		
		blackBottom.setClickListener(new ClickListener() {
			
			@Override
			public void onClick(float x, float y) {
				pageIndex++;
				/////// If there is no page anymore.
				if (pageIndex >= currentImageNames.length) {
					pageIndex = 0;
					
					//// Hide this scene.
					setVisible(false);
					
					removeSelf();
				} else {
					showPage();
				}
			}
		});
		initData();
		
		setTouchInterceptor(new TouchInterceptor() {
			
			@Override
			public boolean intercept() {
				return true;
			}
		});
	}
	
	private void resetLayout() {
		// Both bars start outside the 0 to 480 range: the top bar above it and the bottom bar
		// below it.
		blackTop.setLeftBottom(0, 480);
		blackBottom.setLeftBottom(0, -blackBottom.getHeight());
		
		arrowDown.setLeftBottom(805, 24);
		pageImage.setLeftBottom(19, 51);
		
		arrowDown.setVisible(false);
		pageImage.setVisible(false);
		heroAvatar.setVisible(false);
		generalAvatar.setVisible(false);
		doctorAvatar.setVisible(false);
	}
	
	private void initData() {
		keyToIndex = new HashMap<String, Integer>();
		// Each row lines up with the same row of pageAvatarTypes and has the same length. Avatar
		// codes are 0 for hero, 1 for general and 2 for doctor, as used in showPage.
		pageImageNames = new String[][]{
				{"us_a1_1"},
				{"us_a3_1"},
				{"us_a7_1", "us_a7_2"},
				{"europe_e1_1"},
				{"europe_e3_1", "europe_e3_2"},
				{"europe_e7_1", "europe_e7_2"},
				{"egypt_co_1", "egypt_co_2"},
				{"egypt_co_3", "egypt_co_4"},
				{"egypt_co_5", "egypt_co_6"},
		};
		pageAvatarTypes = new int[][]{
				{0},
				{0},
				{0, 1},
				{0},
				{0, 1},
				{0, 2},
				{0, 1},
				{0, 1},
				{0, 2}
		};
		// For example, world 1 and level 6 give the key "16", which maps to row 5.
		keyToIndex.put("00", 0);
		keyToIndex.put("02", 1);
		keyToIndex.put("06", 2);
		keyToIndex.put("10", 3);
		keyToIndex.put("12", 4);
		keyToIndex.put("16", 5);
		keyToIndex.put("20", 6);
		keyToIndex.put("22", 7);
		keyToIndex.put("26", 8);
	}

	private String[] getImageNames(int world, int level) {
		String key = world + "" + level;
		// A missing key returns null, and unboxing it to int throws a NullPointerException.
		int index = keyToIndex.get(key);
		return pageImageNames[index];
	}
	
	private int[] getAvatarTypes(int world, int level) {
		String key = world + "" + level;
		int index = keyToIndex.get(key);
		return pageAvatarTypes[index];
	}
	
	public boolean isAvailable(int world, int level) {
		// no story for a stage before the current progress
		if (Progress.encode(0, world, level, 0) < Progress.progress) {
			return false;
		}
		// no story for this world & level
		if (keyToIndex.get(world + "" + level) == null) {
			return false;
		}
		
		return true;
	}
	
	public void startStory(int world, int level) {
		resetLayout();
		
		currentImageNames = getImageNames(world, level);
		currentAvatarTypes = getAvatarTypes(world, level);
		///// Show the animation.
		Animator.getInstance().animateMove(blackTop, new int[]{30}, new float[]{blackTop.getX(), blackTop.getY(), blackTop.getX(),
				416 + blackTop.getHeight() / 2 + 10});
		
		Animator.getInstance().animateMove(blackBottom, new int[]{30}, new float[]{blackBottom.getX(), blackBottom.getY(), blackBottom.getX(),
				blackBottom.getHeight() / 2});
		
		// The first page waits for the bottom bar's slide to finish.
		blackBottom.setAnimationListener(new AnimationListener() {
			
			@Override
			public void onAnimationEnd() {
				showPage();
			}
		});
	}
	
	private void showPage() {
		// Exactly one avatar is made visible for the codes 0, 1 and 2.
		avatarType = currentAvatarTypes[pageIndex];
		
		if (avatarType == 0) {
			heroAvatar.setVisible(true);
			generalAvatar.setVisible(false);
			doctorAvatar.setVisible(false);
		}
		if (avatarType == 1) {
			heroAvatar.setVisible(false);
			generalAvatar.setVisible(true);
			doctorAvatar.setVisible(false);
		}
		if (avatarType == 2) {
			heroAvatar.setVisible(false);
			generalAvatar.setVisible(false);
			doctorAvatar.setVisible(true);
		}
		
		pageImage.setTexture(TextureManager.getTexture(currentImageNames[pageIndex]));
		pageImage.setLeftBottom(19, 51);
		pageImage.setVisible(true);
		
		arrowDown.setVisible(true);
	}
}
