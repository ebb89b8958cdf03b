/*
 * Drives one enemy sprite that follows a grid path, reacts to hits with burn, rage and stun states
 * shown as tints, and is recycled after it dies. setLevelAndType picks the row of
 * ZombieAnimations.zombieStats that reset reads through resetStats, and setPath supplies the
 * PathWalker. updateFrame runs every frame: it follows the path through updatePath and moveStep,
 * times out burns, and repeats onArrive on a cooldown while moving. takeDamage lowers hp and calls
 * die, which updates the shared GameConfig and PlayerData counters. After the death animation
 * ends, updateFrame fades the sprite and hands it to ZombieManager.recycle.
 */
package com.solbelor.gnz.realistic.zombie;

import com.solbelor.glengine3d.framework.animation.AnimationListener;
import com.solbelor.glengine3d.framework.animation.Animator;
import com.solbelor.glengine3d.engine.scene.node.Node;
import com.solbelor.glengine3d.engine.scene.node.sprite.AnimatedSprite;
import com.solbelor.glengine3d.engine.scene.node.sprite.Sprite;
import com.solbelor.glengine3d.engine.scene.node.sprite.animation.AnimationState;
import com.solbelor.glengine3d.engine.scene.node.text.TextSprite;
import com.solbelor.gnz.realistic.effect.SmokeEffectManager;
import com.solbelor.gnz.realistic.main.GameLauncher;
import com.solbelor.gnz.realistic.gameplay.GiftBox;
import com.solbelor.gnz.realistic.map.GameConfig;
import com.solbelor.gnz.realistic.map.LevelFactory;
import com.solbelor.gnz.realistic.map.PlayerData;
import com.solbelor.gnz.realistic.map.ZombieAnimations;
import com.solbelor.gnz.realistic.pathfinding.Path;
import com.solbelor.gnz.realistic.pathfinding.PathWalker;
import com.solbelor.gnz.realistic.pathfinding.Point;
import com.solbelor.gnz.realistic.resource.SoundBank;
import com.solbelor.gnz.realistic.resource.TextureManager;
import com.solbelor.gnz.realistic.screens.SpriteUtil;
import com.solbelor.gnz.realistic.guard.SkillStats;
import com.solbelor.gnz.realistic.popup.ComboPopup;
import com.solbelor.gnz.realistic.wave.StageManager;
import com.solbelor.gnz.realistic.wave.WaveController;
import com.solbelor.util.RandomUtil;

public class Zombie extends AnimatedSprite
{
	public static final AnimationState ANIM_MOVE_UP = new AnimationState(1);
	public static final AnimationState ANIM_MOVE_LEFT = new AnimationState(2);
	public static final AnimationState ANIM_MOVE_RIGHT = new AnimationState(3);
	public static final AnimationState ANIM_ENTER = new AnimationState(4);
	public static final AnimationState ANIM_EXIT = new AnimationState(5);
	public static final AnimationState ANIM_WALK = new AnimationState(6);
	public static final AnimationState ANIM_DIE = new AnimationState(7, 3);
	public static final AnimationState ANIM_STUN = new AnimationState(8);
	public static final String[] deadFrames1 = SpriteUtil.rangeNames(0, 8, "zombie_dead1");
	public static final String[] deadFrames2 = SpriteUtil.rangeNames(0, 8, "zombie_dead2");
	public static final String[] deadFrames3 = SpriteUtil.rangeNames(0, 8, "zombie_dead3");
	public static final String[] fatDeadFrames = SpriteUtil.rangeNames(0, 7, "fat_zombie_dead");
	/**
	 * Burn timeouts in milliseconds, checked in updateFrame: 240 ms for a normal burn and 1000 ms
	 * while enraged.
	 */
	protected static long burnDuration = 240L;
	protected static long enragedBurnDuration = 1000L;
	public float hp;
	public float offsetY;
	public float speed;
	public float maxAttack;
	protected float baseSpeed;
	public int level;
	public int type;
	protected PathWalker pathWalker;
	protected Point currentCell;
	protected AnimatedSprite guardFireEffect;
	protected AnimatedSprite bloodEffect;
	protected AnimatedSprite bloodEffect2;
	protected AnimatedSprite stunEffect;
	protected Sprite missText;
	protected Sprite critText;
	protected TextSprite shadow;
	protected int pathIndex;
	protected long deathTime = 0L;
	protected float alpha = 1.0F;
	protected int fadeFrames = 0;
	protected long lastAttackTime = 0L;
	/**
	 * Milliseconds between repeated onArrive calls while moving; with 1800, onArrive fires again
	 * once more than 1.8 s have passed since lastAttackTime.
	 */
	protected long attackCooldown = 1800L;
	protected boolean enraged = false;
	protected long burnStartTime = 0L;
	protected boolean burning = false;
	protected boolean frozen = false;
	/**
	 * 0 means no direction, 1 up, 2 left and 3 right; setDirection, moveStep and the edge tests
	 * all switch on these codes.
	 */
	protected int direction = 0;
	protected boolean dead = false;
	protected boolean moving = false;
	protected boolean guarded = false;
	private boolean facingLeft = false;
	public boolean fireBurning = false;
	public boolean iceSlowed = false;
	/**
	 * The bar's maxHp starts from hp as it is while fields are initialized; updateHealthBar
	 * replaces it with the current hp.
	 */
	protected ZombieHealthBar healthBar = new ZombieHealthBar(this.hp, this);

	public Zombie(com.solbelor.glengine3d.scene.node.view.sprite.anim.Animation[] frames)
	{
		super(frames);
		initShadow();
		initMissText();
		initCritText();
		initGuardFire();
		initBloodEffects();
		initStunEffect();
		setFrameInterval(3);
	}

	@Override
	public void reset()
	{
		this.dead = false;
		this.moving = false;
		this.guarded = false;
		this.fireBurning = false;
		this.iceSlowed = false;
		setVisible(true);
		updateTint();
		resetStats();
		this.direction = 0;
		this.lastAttackTime = 0L;
		this.guardFireEffect.setVisible(false);
		this.shadow.setVisible(false);
		this.critText.setVisible(false);
		this.enraged = false;
		this.burnStartTime = 0L;
		this.burning = false;
		this.frozen = false;
	}

	protected void initShadow()
	{
		this.shadow = SpriteUtil.createGoldenNumber();
		addChild(this.shadow);
		this.shadow.setVisible(false);
	}

	protected void initMissText()
	{
		this.missText = new Sprite(TextureManager.getTexture("miss"));
		addChild(this.missText);
		this.missText.setPosition(0.0F, 0.0F);
		this.missText.setVisible(false);
	}

	protected void initCritText()
	{
		this.critText = new Sprite(TextureManager.getTexture("crit"));
		addChild(this.critText);
		this.critText.setPosition(0.0F, 30.0F);
		this.critText.setVisible(false);
	}

	protected void initGuardFire()
	{
		this.guardFireEffect = SpriteUtil.createDefaultAnimation(0, 6, "gurad_fire");
		addChild(this.guardFireEffect);
		this.guardFireEffect.move(0.0F, 10.0F);
		this.guardFireEffect.setFrameInterval(4);
		this.guardFireEffect.setVisible(false);
		this.guardFireEffect.playOnce();
	}

	protected void initBloodEffects()
	{
		this.bloodEffect = SpriteUtil.createDefaultAnimation(0, 7, "zombie_blood");
		addChild(this.bloodEffect);
		this.bloodEffect.setPosition(-10.0F, 35.0F);
		this.bloodEffect.setFrameInterval(2);
		this.bloodEffect.setVisible(false);
		this.bloodEffect2 = SpriteUtil.createDefaultAnimation(0, 7, "zombie_blood");
		addChild(this.bloodEffect2);
		this.bloodEffect2.setPosition(-10.0F, 35.0F);
		this.bloodEffect2.setFrameInterval(2);
		this.bloodEffect2.setVisible(false);
	}

	protected void initStunEffect()
	{
		this.stunEffect = SpriteUtil.createDefaultAnimation(0, 10, "stun_effect");
		addChild(this.stunEffect);
		this.stunEffect.move(0.0F, 20.0F);
		this.stunEffect.setFrameInterval(2);
		this.stunEffect.setVisible(false);
	}

	public void setPath(Path path)
	{
		this.pathWalker = new PathWalker(path);
	}

	public void setGridPosition(int row, int col)
	{
		// Cells are 28 pixels square and rows count upward from y = 28 * 16, so row 2, column 5
		// maps to (140, 392).
		setPosition(col * 28, 28 * (16 - row));
	}

	public void takeDamage(float damage, float angle, boolean rage, boolean critical, boolean skipCount)
	{
		// Showing the bar also restarts its fade from full opacity. Burn or rage starts only when
		// the zombie is neither burning nor frozen, so a repeated hit does not restart the timer.
		this.healthBar.show();
		// an angle of -999 marks a hit without hit effects
		if ((!this.burning) && (!this.frozen) && (angle != -999.0F)) {
			if (rage)
				enterRage();
			else
				startBurn();
		}
		if (angle != -999.0F) {
			if (critical)
				showCritText();
			this.bloodEffect.setRotation(angle);
			this.bloodEffect.setVisible(true);
			this.bloodEffect.playAnimation(new AnimationState(0));
		}
		// hp is reduced even on an already burning zombie, and any value at or below zero kills
		// it.
		this.hp -= damage;
		if (this.hp <= 0.0F)
			die(skipCount);
	}

	private void enterRage()
	{
		this.enraged = true;
		startBurn();
		updateTint();
		this.stunEffect.setVisible(true);
	}

	public boolean isAlive()
	{
		return (isVisible()) && (!this.dead);
	}

	public void die(boolean skipCount)
	{
		// deathTime starts the 30-second wait that checkDeath applies before recycling.
		this.dead = true;
		this.deathTime = System.currentTimeMillis();
		this.hp = 0.0F;
		resetEffects();
		// skipCount only keeps this kill out of the combo; killCount grows on every kill.
		if (!skipCount)
			GameConfig.comboCount += 1;
		GameConfig.killCount += 1;
		showKillPopups();
		// A guarded zombie plays the stun animation instead of the death animation, and
		// updateFrame recycles it without the 30-second wait.
		if (this.guarded)
			playAnimation(ANIM_STUN);
		else
			playAnimation(ANIM_DIE);
		GiftBox.playReward(getX(), getY());
		SoundBank.zombieDead.play();
		// Lifetime kills count up to 1500 and stop there, and a value of -1 is never counted;
		// reaching exactly 1500 adds one takeRewardCount.
		if ((PlayerData.killZombies < 1500) && (PlayerData.killZombies != -1)) {
			PlayerData.killZombies += 1;
			if (PlayerData.killZombies == 1500)
				PlayerData.takeRewardCount += 1;
		}
	}

	// Shows a popup when the counter hits a listed threshold, then at every 100 from 300 on.
	private void showKillPopups()
	{
		// streakRewards holds pairs whose even entries are thresholds; thresholds must ascend,
		// because the loop stops at the first one above the count.
		for (int j = 0; j < GameConfig.streakRewards.length / 2; j++)
			if (GameConfig.comboCount == GameConfig.streakRewards[(j * 2)]) {
				GameLauncher.comboPopup.showKills(j);
			} else if (GameConfig.comboCount < GameConfig.streakRewards[(j * 2)]) {
				break;
			}
		// Thresholds 300, 400, 500 and so on map to popup indices after the pairs in
		// streakRewards: with 10 entries (5 pairs), a count of 400 gives j = 1 and index 6.
		for (int j = 0; GameConfig.comboCount >= 100 * j + 300; j++)
			if (GameConfig.comboCount == 100 * j + 300) {
				int k = GameConfig.streakRewards.length / 2 + j;
				GameLauncher.comboPopup.showKills(k);
			}
		// The combo popup appears from the fifth counted kill on.
		if (GameConfig.comboCount > 4)
			ComboPopup.showCombo(GameConfig.comboCount);
	}

	public void showMissText()
	{
		floatUp(this.missText, getY());
	}

	public void showCritText()
	{
		// A crit shown while the previous one is still visible is skipped, so its scale animation
		// is not restarted.
		if (!this.critText.isVisible())
			popUp(this.critText);
	}

	private void floatUp(final Node node, float startY)
	{
		// The child is flipped back if needed so the text reads correctly on a zombie facing left.
		if (node.isFlipped())
			node.flip();
		node.setVisible(true);
		node.setColor(1.0F, 1.0F, 1.0F, 1.0F);
		node.setAnimationListener(new AnimationListener()
		{
			@Override
			public void onFinish() {
				node.setVisible(false);
			}
		});
		// The text moves from (x, startY) to 80 pixels above the zombie over 30 steps while its
		// alpha goes from 1 to 0; the listener then hides it.
		Animator.getInstance().animateMove(node, new int[] { 30 }, new float[] { getX(), startY, getX(), getY() + 80.0F });
		Animator.getInstance().animateColor(node, new int[] { 30 }, new float[][] { { 1.0F, 1.0F, 1.0F, 1.0F }, { 1.0F, 1.0F, 1.0F, 0.0F } });
	}

	private void popUp(final Node node)
	{
		if (node.isFlipped())
			node.flip();
		node.setVisible(true);
		node.setColor(1.0F, 1.0F, 1.0F, 1.0F);
		node.setAnimationListener(new AnimationListener()
		{
			@Override
			public void onFinish() {
				node.setVisible(false);
			}
		});
		// The scale runs 0.4 to 1.2 to 1.0 and holds, with keyframes at 3, 7 and 10, so the text
		// overshoots and settles.
		Animator.getInstance().animateScale(node, new int[] { 3, 7, 10 }, new float[] { 0.4F, 1.2F, 1.0F, 1.0F });
	}

	/**
	 * tintNormal runs after endStun and clearStatus have applied their tints, so a dying zombie
	 * ends up untinted, without its fire or ice colour.
	 */
	public void resetEffects()
	{
		clearStatus();
		endStun();
		tintNormal();
		this.stunEffect.setVisible(false);
	}

	public void flashRed()
	{
		if (isAlive())
			tintFlashRed();
	}

	public void clearStatus()
	{
		if (isAlive())
			updateTint();
		// This check comes after updateTint so that cyan overrides the fire or ice tint while
		// frozen.
		if (this.frozen)
			tintCyan();
	}

	public void enableGuard()
	{
		this.guarded = true;
		this.guardFireEffect.setVisible(true);
		this.guardFireEffect.playOnce();
	}

	public void setDirection(int newDirection)
	{
		// The animation changes only when the direction changes, so calling this every step does
		// not restart the walk cycle.
		if (this.direction != newDirection) {
			this.direction = newDirection;
			switch (this.direction) {
			case 1:
				playAnimation(ANIM_MOVE_UP);
				break;
			case 2:
				playAnimation(ANIM_MOVE_LEFT);
				faceLeft();
				break;
			case 3:
				playAnimation(ANIM_MOVE_RIGHT);
				faceRight();
				break;
			}
		}
	}

	public void faceLeft()
	{
		if (!this.facingLeft) {
			flip();
			this.facingLeft = true;
		}
	}

	public void faceRight()
	{
		if (this.facingLeft) {
			flip();
			this.facingLeft = false;
		}
	}

	/**
	 * Returns the first index in LevelFactory.cellCoords whose second entry equals the column, or
	 * -1 when none matches.
	 */
	protected int findPathIndex(int column)
	{
		for (int i = 0; i < LevelFactory.cellCoords.length; i++)
			if (column == LevelFactory.cellCoords[i][1])
				return i;
		return -1;
	}

	public void moveToPath(int column)
	{
		this.moving = true;
		// The index chooses the animation: 0 plays the enter clip facing right, the last index
		// plays the exit clip facing left, and any other index walks.
		this.pathIndex = findPathIndex(column);
		updateMoveAnim();
		SmokeEffectManager.update(this.pathIndex);
	}

	protected void onArrive()
	{
		this.lastAttackTime = System.currentTimeMillis();
		SkillStats.applySkill(this);
		SmokeEffectManager.update(this.pathIndex);
	}

	protected void checkAttackCooldown()
	{
		// Repeats onArrive, which applies SkillStats and restarts the timer, each time the
		// cooldown runs out while moving is set.
		if (System.currentTimeMillis() - this.lastAttackTime > this.attackCooldown)
			onArrive();
	}

	/**
	 * Movement is judged from the current animation state, so stopMoving only clears the moving
	 * flag during enter, walk or exit.
	 */
	public boolean isMoving()
	{
		return (getAnimation() == ANIM_WALK) || (getAnimation() == ANIM_ENTER) || (getAnimation() == ANIM_EXIT);
	}

	protected void updateMoveAnim()
	{
		if (this.pathIndex == 0) {
			playAnimation(ANIM_ENTER);
			faceRight();
		} else if (this.pathIndex == LevelFactory.cellCoords.length - 1) {
			playAnimation(ANIM_EXIT);
			faceLeft();
		} else {
			playAnimation(ANIM_WALK);
		}
	}

	public void updateFrame() {
		if (isAlive()) {
			this.healthBar.updateBar(this.hp);
			if (this.bloodEffect.isFinished())
				this.bloodEffect.setVisible(false);
			if (this.bloodEffect2.isFinished())
				this.bloodEffect2.setVisible(false);
			// A burn ends only when its time has passed and the zombie is not frozen; a frozen
			// zombie keeps burning until it thaws.
			long burnTime = this.enraged ? enragedBurnDuration : burnDuration;
			if ((System.currentTimeMillis() - this.burnStartTime > burnTime) && (this.burning) && (!this.frozen))
				endBurn();
			updatePath();
			if (this.moving)
				checkAttackCooldown();
			// The guard lasts only as long as its one-shot fire animation.
			if (this.guardFireEffect.isFinished())
				this.guarded = false;
		} else {
			this.bloodEffect.setVisible(false);
			this.bloodEffect2.setVisible(false);
			this.healthBar.hide();
			// isFinished is tested first, so checkDeath, and with it the fade, runs only after the
			// death or stun animation has ended.
			if ((isFinished()) && ((checkDeath()) || (this.guarded))) {
				this.guarded = false;
				removeFromParent();
				ZombieManager.recycle(this);
				// Clearing these lets the recycled instance die and fade again; with deathTime at
				// 0, checkDeath cannot return true before die runs.
				this.deathTime = 0L;
				this.alpha = 1.0F;
				this.fadeFrames = 0;
			}
		}
		if ((this.guardFireEffect.isVisible()) && (this.guardFireEffect.isFinished()))
			this.guardFireEffect.setVisible(false);
	}

	protected boolean checkDeath()
	{
		this.fadeFrames += 1;
		// After 20 calls the alpha drops by 0.2 per call, so the sprite is nearly transparent five
		// calls later; it can still wait up to 30 s before recycling.
		if (this.fadeFrames > 20) {
			this.alpha -= 0.2F;
			setColor(1.0F, 1.0F, 1.0F, this.alpha);
		}
		return (this.deathTime > 0L) && (System.currentTimeMillis() - this.deathTime > 30000L);
	}

	public void moveStep()
	{
		// Direction 1 lowers y because rows grow upward on screen; direction 0 leaves the sprite
		// still.
		switch (this.direction) {
		case 1:
			move(0.0F, -this.speed);
			break;
		case 2:
			move(-this.speed, 0.0F);
			break;
		case 3:
			move(this.speed, 0.0F);
		}
	}

	public void updatePath() {
		// Path following pauses while frozen or while moving is set; a burn or stun clears moving
		// through stopMoving.
		if ((!this.frozen) && (this.pathWalker != null) && (!this.moving)) {
			// The first cell is taken without turning, so direction stays at its reset value until
			// the next step calls turnTowards.
			if (this.pathWalker.isAtStart()) {
				this.currentCell = this.pathWalker.next();
			} else if (this.pathWalker.isAtEnd()) {
				// On the last cell the walk ends once the edge reaches it, and moveToPath then
				// starts the path animation for that cell's column.
				if (canTurnToNext()) {
					this.pathWalker.finish();
					moveToPath(this.pathWalker.getLast().col);
				}
			} else if (canMoveForward()) {
				Point nextCell = this.pathWalker.next();
				turnTowards(this.currentCell, nextCell);
				this.currentCell = nextCell;
			}
			// Each frame moves the sprite by speed pixels until the walker is finished.
			if (!this.pathWalker.isFinished())
				moveStep();
		}
	}

	/**
	 * Only a step one row up, or one column left or right in the same row, changes the direction;
	 * any other difference keeps the current one.
	 */
	public void turnTowards(Point from, Point to)
	{
		if ((to.col == from.col) && (to.row - from.row == 1))
			setDirection(1);
		if (to.row == from.row) {
			if (to.col - from.col == 1)
				setDirection(3);
			if (to.col - from.col == -1)
				setDirection(2);
		}
	}

	/**
	 * True once the leading edge has reached the current cell's pixel origin in the direction of
	 * travel, for example getLeft() >= 140 for column 5 while moving right. It is false with no
	 * cell or with direction 0.
	 */
	public boolean canMoveForward()
	{
		if (this.currentCell != null) {
			float cellX = this.currentCell.col * 28;
			float cellY = 28 * (16 - this.currentCell.row);
			switch (this.direction) {
			case 1:
				return getBottom() <= cellY;
			case 2:
				return getLeft() <= cellX;
			case 3:
				return getLeft() >= cellX;
			}
		}
		return false;
	}

	/**
	 * Same edge test as canMoveForward, but measured against the path's last cell.
	 */
	public boolean canTurnToNext()
	{
		Point lastCell = this.pathWalker.getLast();
		float cellX = lastCell.col * 28;
		float cellY = 28 * (16 - lastCell.row);
		switch (this.direction) {
		case 1:
			return getBottom() <= cellY;
		case 2:
			return getLeft() <= cellX;
		case 3:
			return getLeft() >= cellX;
		}
		return false;
	}

	public void startStun()
	{
		// Speed drops to 0 and endStun restores baseSpeed, so the rolled fire or ice speed
		// survives a stun.
		this.speed = 0.0F;
		this.frozen = true;
		stopMoving();
		pauseAnimation();
		tintCyan();
	}

	public void endStun()
	{
		this.speed = this.baseSpeed;
		this.frozen = false;
		stopMoving();
		resumeAnimation();
		updateTint();
	}

	private void stopMoving()
	{
		if (isMoving())
			this.moving = false;
	}

	/**
	 * burnStartTime sets the start of the burn timeout that updateFrame checks; speed and
	 * animation stop until endBurn.
	 */
	public void startBurn()
	{
		this.burning = true;
		this.burnStartTime = System.currentTimeMillis();
		this.speed = 0.0F;
		stopMoving();
		pauseAnimation();
		tintRed();
	}

	public void endBurn()
	{
		// Only an enraged burn shows the stun effect, so only then is it hidden here.
		if (this.enraged)
			this.stunEffect.setVisible(false);
		this.enraged = false;
		this.burning = false;
		this.speed = this.baseSpeed;
		stopMoving();
		resumeAnimation();
		updateTint();
	}

	/**
	 * The stat columns are hp, offsetY, speed, maxAttack, then fire and ice chances in percent;
	 * type and level must be set before this runs.
	 */
	protected void resetStats()
	{
		this.hp = ZombieAnimations.zombieStats[this.type][this.level][0];
		this.offsetY = ZombieAnimations.zombieStats[this.type][this.level][1];
		this.speed = ZombieAnimations.zombieStats[this.type][this.level][2];
		this.maxAttack = ZombieAnimations.zombieStats[this.type][this.level][3];
		rollStatusEffects((int)ZombieAnimations.zombieStats[this.type][this.level][4], (int)ZombieAnimations.zombieStats[this.type][this.level][5]);
		// baseSpeed is copied after the fire or ice roll, so stun and burn return to the modified
		// speed.
		this.baseSpeed = this.speed;
	}

	protected void rollStatusEffects(int fireChance, int iceChance)
	{
		// Variants roll only past the first world or from level index 3 on. The ice roll uses a
		// second draw that happens only when the fire roll fails; a fire chance of 20 hits on
		// draws 0 to 19.
		if ((StageManager.worldIndex > 0) || (WaveController.worldIndex > 0) || (WaveController.levelIndex >= 3))
			if (RandomUtil.nextInt(100) < fireChance) {
				// Example with hp 100, speed 1 and offsetY 10: fire gives hp 50, speed 2, offsetY
				// 35, while ice gives hp 320, speed 0.5, offsetY 35.
				this.offsetY = (3.0F * this.offsetY + 5.0F);
				this.speed *= 2.0F;
				this.hp *= 0.5F;
				this.fireBurning = true;
				tintDarkRed();
			} else if (RandomUtil.nextInt(100) < iceChance) {
				this.offsetY = (3.0F * this.offsetY + 5.0F);
				this.speed *= 0.5F;
				this.hp = (3.0F * this.hp + 20.0F);
				this.iceSlowed = true;
				tintBlue();
			}
	}

	private void updateTint()
	{
		// Fire takes priority over ice, so a zombie that had both flags set would show dark red.
		if (this.fireBurning)
			tintDarkRed();
		else if (this.iceSlowed)
			tintBlue();
		else
			tintNormal();
	}

	private void tintNormal()
	{
		setColor(1.0F, 1.0F, 1.0F, 1.0F);
	}

	private void tintRed()
	{
		setColor(0.8F, 0.0F, 0.0F, 1.0F);
	}

	private void tintCyan()
	{
		setColor(0.36F, 0.77F, 0.83F, 1.0F);
	}

	private void tintDarkRed()
	{
		setColor(0.6F, 0.0F, 0.0F, 1.0F);
	}

	private void tintBlue()
	{
		setColor(0.12F, 0.77F, 0.83F, 1.0F);
	}

	private void tintFlashRed()
	{
		setColor(0.8F, 0.0F, 0.0F, 1.0F);
	}

	/**
	 * Call this after reset so that the bar's full width matches the rolled hp.
	 */
	public void updateHealthBar()
	{
		this.healthBar.setMaxHp(this.hp);
	}

	public void setLevelAndType(int level, int type)
	{
		this.level = level;
		this.type = type;
	}
}
