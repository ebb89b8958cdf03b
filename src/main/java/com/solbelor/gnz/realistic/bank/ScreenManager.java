/*
 * Routes every screen, dialog and battle popup through one scene node. Each show method builds a
 * node or reuses the kept one, attaches it to a parent, and for dialogs moves it to the centre;
 * the matching hide detaches it but keeps the instance. The constructor attaches the manager under
 * the root and builds the screens that other code reaches through public fields before any show.
 * Dialogs choose their parent through front(), so they land on the menu layer while it is visible
 * and on the root once onGameStarted has hidden it. Battle popups always go on the root, and
 * resetBattle takes them all off together.
 */
package com.solbelor.gnz.realistic.bank;

import com.solbelor.glengine3d.engine.scene.node.Node;
import com.solbelor.gnz.realistic.cheat.CheatAppDetector;
import com.solbelor.gnz.realistic.loading.LoadingScreen;
import com.solbelor.gnz.realistic.main.GameLauncher;
import com.solbelor.gnz.realistic.map.PlayerData;
import com.solbelor.gnz.realistic.map.Progress;
import com.solbelor.gnz.realistic.popup.GameOverPanel;
import com.solbelor.gnz.realistic.popup.GunUnlockPanel;
import com.solbelor.gnz.realistic.popup.VictoryScreen;
import com.solbelor.gnz.realistic.screens.TutorialScreen;
import com.solbelor.gnz.realistic.stats.AnalyticsEvents;
import com.solbelor.gnz.realistic.stats.GameCounters;
import com.solbelor.gnz.realistic.wave.StageManager;
import com.solbelor.gnz.realistic.wave.WaveController;
import com.solbelor.gnz.realistic.weapon2.Gun;
import com.solbelor.gnz.zww.mm.GameActivity;

import java.util.ArrayList;

/**
 * The screen hub, and the menu layer: menu screens and the overlays are its children. It is hidden
 * while a battle runs; battle popups, and the bank and dialogs opened over a battle, go on the root
 * in front of the battle. Screens are built when first needed; the ones whose constructors read
 * per-visit state (armory, world map, gift bag, daily tasks) are rebuilt on each show.
 */
public class ScreenManager extends Node {
	/**
	 * The scene root: the manager hangs under it, and battle popups and the story go straight onto
	 * it.
	 */
	private final Node root;
	private final GameActivity activity;
	/**
	 * Nodes registered through addOverlay; they are also children of this node and are toggled as
	 * a group by setOverlaysVisible.
	 */
	private final ArrayList<Node> overlays = new ArrayList<Node>();

	/** The armory; PurchaseDialog arms a gun through it. */
	public WeaponScene armory;
	/** Tutorial pointer ("click here" circle), shown by the armory. */
	public TutorialScreen tutorialPointer;
	/**
	 * Built once in the constructor and reused by every showMap, so outside code that holds this
	 * field always sees the same scene.
	 */
	public StageSelectScene stageSelectScene;

	private MainMenu mainMenu;
	private WorldMapScreen worldMap;
	private MedalPanel medalPanel;
	private LevelSelectPanel levelSelect;
	private BankPanel bank;
	private PurchaseDialog purchaseDialog;
	private DailyTaskScreen giftBag;
	private DailyTaskDialog taskDialog;
	private SlotMachine slotMachine;
	private SpinScreen settings;
	private CreditsScene credits;
	private OffwallLayer offwall;
	private StoryScene story;
	private PauseLayer pauseLayer;
	private CashOutScreen cashOut;
	private ResultPanel resultPanel;
	private WinLoseScreen winLose;
	/**
	 * A plain node that holds winLose and is what finishLevel attaches and resetBattle detaches;
	 * winLose itself stays inside it.
	 */
	private final Node winHolder = new Node();
	private WaveView waveView;
	private VictoryScreen victory;
	private GunUnlockPanel gunUnlock;
	private GameOverPanel gameOver;

	/**
	 * Attaches itself to the root before building anything, so the menu layer exists under the
	 * root from construction on.
	 */
	public ScreenManager(Node root, GameActivity activity) {
		this.root = root;
		this.activity = activity;
		root.addChild(this);
		// Built eagerly because it is a public field that the armory reads.
		tutorialPointer = new TutorialScreen();
		// Built now: ResultPanel resets it through this field (its own textures are base ones).
		stageSelectScene = new StageSelectScene();
		// Built now: building it pushes the saved music and sound switches to AudioManager.
		settings = new SpinScreen();
		// Runs the new-day check and saves the day's data once at start-up, before any screen
		// reads it.
		resetDay();
	}

	/** Adds n to parent (front-most); dialogs drawn around their centre are put at the screen centre. */
	private <T extends Node> T show(Node parent, T n, boolean centre) {
		parent.addChild(n);
		// 427,240 is the middle of the 854 x 480 screen the tests measure against.
		if (centre) n.moveTo(427, 240);
		return n;
	}

	/** Where a dialog goes: on the menu layer, or in front of a running battle. */
	private Node front() {
		// Becomes root as soon as onGameStarted calls setVisible(false), which sends later dialogs
		// over the battle.
		return isVisible() ? this : root;
	}

	private static void hide(Node n) {
		// Null-safe so any hide can run before the screen was ever built; the field keeps the
		// instance for the next show.
		if (n != null) n.removeFromParent();
	}

	/**
	 * Resets the daily tasks first when the day has changed, then saves the date, kill counts and
	 * item tasks, so the saved values are the post-reset ones.
	 */
	private void resetDay() {
		DailyTaskDialog.resetIfNewDay();
		PlayerData.saveDate(activity);
		PlayerData.saveKillCounts(activity);
		PlayerData.saveItem2Task(activity);
	}

	private void setOverlaysVisible(boolean v) {
		for (Node n : overlays) {
			n.setVisible(v);
			// Brought to the front on show so the overlays sit above the main menu, which
			// showMainMenu adds just before.
			if (v) n.bringToFront();
		}
	}

	// ---- menu ----
	/** A permanent menu overlay (task board, slot button); shown with the main menu. */
	public void addOverlay(Node n) {
		overlays.add(n);
		addChild(n);
	}

	/**
	 * First call builds the menu; later calls reuse it and restart its sensor listener instead.
	 */
	public void showMainMenu() {
		if (mainMenu == null) mainMenu = new MainMenu(activity);
		else mainMenu.registerSensor(); // its closeMenu stopped the listener
		show(this, mainMenu, true).setTouchable(true);
		mainMenu.updateArmsButton();
		// Runs after the menu is attached, so the overlays end up in front of it.
		setOverlaysVisible(true);
	}

	public void showWorldMap() {
		// Rebuilt on each show; the old one is detached first so two maps never stack.
		hide(worldMap);
		worldMap = show(this, new WorldMapScreen(activity), false);
		setOverlaysVisible(false);
	}

	public void closeWorldMap() {
		hide(worldMap);
		// Nulled so the next showWorldMap builds a new one and a second close does nothing.
		worldMap = null;
	}

	/** The difficulty panel; a difficulty is open once progress has reached it. */
	public void showMedalPanel() {
		if (medalPanel == null) medalPanel = new MedalPanel();
		show(this, medalPanel, true).setTouchable(true);
		// The buttons are refreshed after the panel is attached, from the world decoded out of the
		// saved progress value.
		medalPanel.updateDifficultyButtons(Progress.decodeWorld(Progress.progress));
	}

	/** The map (stage) picker of the current region; its boards are rebuilt from the loaded maps. */
	public void showMap() {
		show(this, stageSelectScene, true).setTouchable(true);
		// Refreshed after attaching, so the boards match the maps loaded at this moment.
		stageSelectScene.refresh();
	}

	public void hideMap() {
		hide(stageSelectScene);
	}

	/** The step picker of the current map. */
	public void showLevelSelect() {
		if (levelSelect == null) levelSelect = new LevelSelectPanel();
		show(this, levelSelect, true);
		levelSelect.refreshLevels();
	}

	public void hideLevelSelect() {
		hide(levelSelect);
	}

	/** The armory: forBattle gives it the Next button that starts the chosen step. */
	public void showArmory(boolean forBattle) {
		// The static flag is set before the new scene is built, since the armory is one of the
		// screens whose constructor reads per-visit state.
		WeaponScene.fromMenu = !forBattle;
		hide(armory);
		armory = show(this, new WeaponScene(activity), true);
		setOverlaysVisible(false);
	}

	/** Leaves the armory back to the main menu. */
	public void closeArmory() {
		hideArmory();
		// Showing the main menu also brings the overlays back, which showArmory hid.
		showMainMenu();
	}

	/** Takes the armory off the view. */
	public void hideArmory() {
		hide(armory);
	}

	// ---- dialogs ----
	private PurchaseDialog purchaseDialog() {
		if (purchaseDialog == null) purchaseDialog = new PurchaseDialog(activity);
		return show(front(), purchaseDialog, true);
	}

	public void showNewWeapon(Gun gun) {
		purchaseDialog().showArmTheGun(gun);
	}

	public void showNotEnoughCoins() {
		purchaseDialog().showNotEnoughCoins();
	}

	public void showNotEnoughDiamond() {
		purchaseDialog().showNotEnoughDiamond();
	}

	/** Closes the confirm dialog or the revive offer. */
	public void hideDialog() {
		hide(purchaseDialog);
		// The revive offer is closed here too, so one call clears either popup.
		hide(cashOut);
	}

	public void openBank(Runnable onClose) {
		if (bank == null) bank = new BankPanel(activity);
		// The callback is handed to the bank only after it is attached in front.
		show(front(), bank, true).open(onClose);
	}

	/** Closes the bank once, even when a purchase path asks twice. */
	public void closeBank() {
		// A bank with no parent is already closed, so the second request is dropped.
		if (bank != null && bank.getParent() != null) bank.close();
	}

	public void refreshBank() {
		if (bank != null) bank.refreshCounts();
	}

	/** No page of its own: the first purchase (smallest diamond pack) is what earns the reward. */
	public void showFirstPurchaseReward() {
		// The cheat check comes first; when it fires, no analytics event is sent, no counter is
		// set and no purchase starts.
		if (CheatAppDetector.hasFreedomApp(activity)) {
			GameActivity.showCheatWarning();
			return;
		}
		AnalyticsEvents.showFirstPay();
		GameCounters.setFirstPurchasePage();
		bank.purchase(0, true);
	}

	/** The settings dialog (music and sound). */
	public void showSettings(boolean fromBattle) {
		if (settings == null) settings = new SpinScreen();
		show(front(), settings, true);
	}

	public void hideSettings() {
		hide(settings);
	}

	public void showCredits() {
		if (credits == null) credits = new CreditsScene();
		show(this, credits, true);
	}

	/** The limited gift bag. */
	public void showGiftBag() {
		hide(giftBag);
		// Rebuilt on each show, placed on front() like the other dialogs.
		giftBag = show(front(), new DailyTaskScreen(activity), true);
	}

	public void closeGiftBag() {
		if (giftBag != null) giftBag.dismiss();
	}

	/** The daily task board. */
	public void showDailyTask() {
		// The day is reset before the board is built, so the new board reads the current day's
		// tasks.
		resetDay();
		hide(taskDialog);
		taskDialog = show(front(), new DailyTaskDialog(activity), true);
	}

	public void hideDailyTask() {
		hide(taskDialog);
	}

	/** The slot machine. */
	public void showSlotMachine() {
		if (slotMachine == null) slotMachine = new SlotMachine(activity);
		// The machine is reset on every show, including reuse of the kept instance.
		show(front(), slotMachine, true).reset();
	}

	public void hideSlotMachine() {
		hide(slotMachine);
	}

	/** The free-coins offer of the daily task board. */
	public void showOffwall() {
		if (offwall == null) offwall = new OffwallLayer();
		show(front(), offwall, true);
	}

	public void hideOffwall() {
		hide(offwall);
	}

	// ---- battle ----
	/** Called once the battle scene is built: hides the menu layer, keeps the loading page in front, plays a due story. */
	public void onGameStarted() {
		// Hiding the menu layer also switches front() to the root for every dialog opened during
		// the battle.
		setVisible(false);
		// The battle scene is built behind the loading page, so the page is raised above it until
		// the player taps.
		LoadingScreen.getInstance().bringToFront();
		if (story == null) story = new StoryScene();
		// A story plays only if one is due for the current region and level from WaveController.
		if (story.isAvailable(WaveController.worldIndex, WaveController.levelIndex)) {
			show(root, story, false).setVisible(true);
			story.startStory(WaveController.worldIndex, WaveController.levelIndex);
		}
	}

	/** Pauses a battle that is being fought; once it has ended (victory, game over) its screens take the input. */
	public void pauseGame() {
		// Returns with no current game or with the waves already paused, so a second pause request
		// never adds a second layer.
		if (GameLauncher.gameScene.currentGame == null || StageManager.waves.paused) return;
		StageManager.waves.pauseWave();
		if (pauseLayer == null) pauseLayer = new PauseLayer();
		show(root, pauseLayer, true);
	}

	public void hidePause() {
		hide(pauseLayer);
		// Waves resume only after the layer is gone.
		StageManager.waves.resumeWave();
	}

	/** The wave banner: -2 key batch, -1 final wave, else the wave number. */
	public void showWave(int wave) {
		if (waveView == null) waveView = new WaveView();
		show(root, waveView, false).showWave(wave);
	}

	/** All waves cleared: the victory banner. */
	public void showVictory() {
		if (victory == null) victory = new VictoryScreen();
		show(root, victory, true).playIntro();
	}

	/** The victory result: kills, wall, rewards, rank; saves the progress. It sits at the screen centre
	 *  in a holder at the origin, its contentNode, which its jolt tween moves about (0,0). */
	public void finishLevel() {
		// On first use the result screen is centred inside the holder, and the holder becomes its
		// contentNode; later calls reuse both.
		if (winLose == null) {
			show(winHolder, winLose = new WinLoseScreen(activity), true);
			winLose.contentNode = winHolder;
		}
		// The holder itself goes on the root unmoved, at the origin.
		show(root, winHolder, false);
		// Results are refreshed after attaching, so the saved progress and rewards reflect the
		// finished level.
		winLose.refreshResults();
	}

	public void showGunUnlock(int gun) {
		if (gunUnlock == null) gunUnlock = new GunUnlockPanel();
		show(root, gunUnlock, true).showGun(gun);
	}

	/** The wall fell. */
	public void onGameOver() {
		if (gameOver == null) gameOver = new GameOverPanel();
		show(root, gameOver, true).showGameOver();
	}

	/** After the game-over title: the revive offer. */
	public void onGameOverClosed() {
		if (cashOut == null) cashOut = new CashOutScreen();
		show(root, cashOut, true);
	}

	/** Revive refused: the loss result (kills, gold; restart, select stage, bank). */
	public void showLossResult() {
		if (resultPanel == null) resultPanel = new ResultPanel(activity);
		show(root, resultPanel, true).updateRewards();
	}

	public void resumeFromRevive() {
		hide(cashOut);
	}

	/** Takes every battle popup off the screen before the battle ends. */
	public void resetBattle() {
		// Each hide is null-safe, so popups never built in this battle are simply skipped.
		hide(resultPanel);
		hide(winHolder);
		hide(cashOut);
		hide(gameOver);
		hide(gunUnlock);
		hide(victory);
		hide(waveView);
		hide(pauseLayer);
		hide(story);
	}
}
