/*
 * Builds the stage-selection screen for the current world: a background with a title, back,
 * settings and next buttons, plus a snapping scroll panel of stage thumbnails that is rebuilt on
 * each refresh. refresh reads the unlocked count, creates four extra-reward markers, rebuilds the
 * boards, lays them out and scrolls to the last unlocked stage. The panel's snap listener records
 * the centred stage in selectedIndex and enables or disables the next button depending on whether
 * that stage is unlocked. Confirming a stage stores it in WaveController.levelIndex, swaps texture
 * sets and opens the level select view once loading completes, while both back paths return to the
 * medal panel.
 */
package com.solbelor.gnz.realistic.bank;

import com.solbelor.glengine3d.debug.DebugLog;
import com.solbelor.glengine3d.engine.event.input.BackKeyListener;
import com.solbelor.glengine3d.engine.event.touch.TouchDownListener;
import com.solbelor.glengine3d.framework.event.input.TouchUpListener;
import com.solbelor.glengine3d.engine.scene.node.Node;
import com.solbelor.glengine3d.engine.scene.node.sprite.AnimatedSprite;
import com.solbelor.glengine3d.engine.scene.node.sprite.Sprite;
import com.solbelor.glengine3d.engine.widget.ButtonFactory;
import com.solbelor.gnz.realistic.wave.WaveController;
import com.solbelor.gnz.realistic.map.LevelFactory;
import com.solbelor.gnz.realistic.map.PlayerData;
import com.solbelor.gnz.realistic.map.Progress;
import com.solbelor.gnz.realistic.loading.GuardAlert;
import com.solbelor.gnz.realistic.main.GameScene;
import com.solbelor.gnz.realistic.resource.SoundBank;
import com.solbelor.gnz.realistic.resource.TextureManager;
import com.solbelor.gnz.realistic.screens.SpriteUtil;

import java.util.ArrayList;

public class StageSelectScene extends Sprite {
  public static int currentStage = 0;
  /**
   * Null until the first refresh, then replaced by a new panel on every refresh.
   */
  private ScrollPanel stageBoard;
  private Sprite nextButton;
  /**
   * Index of the stage most recently snapped to the centre; refresh resets it to 0, taps compare
   * against it, and confirming copies it into WaveController.levelIndex.
   */
  private int selectedIndex;
  /**
   * Four marker sprites rebuilt on each refresh; entry j corresponds to row j of
   * PlayerData.extraRewardStages.
   */
  private ArrayList<Sprite> extraRewards;

  public StageSelectScene() {
    super(TextureManager.getTexture("medal_bg"));
    setTouchable(true);
    addTitle();
    addBackButton();
    addSettingButton();
    addNextButton();
    setBackKeyListener(new BackKeyListener() {
      @Override
      public boolean onBackPressed() {
        // Touch is switched off while this screen is torn down, so no further taps reach it.
        setTouchable(false);

        GameScene.scene2d.showMedalPanel();
        GameScene.scene2d.hideMap();

        // Map textures are unloaded before the reload, the same sequence the back button uses.
        TextureManager.unloadMapTextures();
        TextureManager.loadWithContext();
        return true;
      }
    });
  }

  private void addTitle() {
    Sprite title = new Sprite(TextureManager.getTexture("stage_title"));
    addChild(title);
    title.setPosition(0, 208);
  }

  private void addNextButton() {
    nextButton = ButtonFactory.createButton(TextureManager.getTexture("common_next"),
        TextureManager.getTexture("common_next_press"), new TouchUpListener() {

          @Override
          public void onTouchUp(float x, float y) {
            onNextClicked();
          }
        });
    addChild(nextButton);
    nextButton.setPosition(300, -200);
  }

  private void onNextClicked() {
    SoundBank.click.play();
    // The alert stays up until the level-UI load callback hides it.
    GuardAlert.show();
    // The selection is published before loading starts, so the next view can read it.
    WaveController.levelIndex = selectedIndex;

    TextureManager.unloadMapTextures();
    // The callback switches views and hides the alert only after the level UI textures are
    // available.
    TextureManager.loadLevelUi(new Runnable() {
      @Override
      public void run() {
        GameScene.scene2d.showLevelSelect();
        GameScene.scene2d.hideMap();
        GuardAlert.hide();
      }
    });
    // Called after loadLevelUi, so the completion callback is already registered when loading runs
    // on the GL thread.
    TextureManager.loadWithContextOnGlThread();
  }

  /**
   * Stages 0 to unlockedCount - 1 get the unlocked board and the rest get the locked one; for
   * example, with 3 unlocked out of 5, stages 0–2 are scaled 0.53 and stages 3–4 are scaled 0.43.
   */
  private void buildStageBoards(final int unlockedCount) {
    // The old panel is detached so repeated refreshes do not stack panels.
    if (stageBoard != null) stageBoard.removeFromParent();
    stageBoard = new ScrollPanel();

    final String[] stageNames = LevelFactory.mapNames[WaveController.worldIndex];

    for (int i = 0; i < stageNames.length; i++) {
      Sprite board;
      if (i < unlockedCount) {
        board = new Sprite(TextureManager.getTexture("stage_board_unlock"));
        board.setScale(0.53f, 0.53f);
      } else {
        board = new Sprite(TextureManager.getTexture("stage_boarder_lock"));
        board.setScale(0.43f, 0.43f);
      }
      final Sprite stage = new Sprite(TextureManager.getTexture(stageNames[i]));
      stage.setScale(0.24f, 0.24f);
      // The board must be child 0 of the stage sprite because onSnap reads it with getChild(0), so
      // it is added before any reward marker.
      stage.addChild(board);

      // attach every extra reward marker that belongs to this stage of the current world
      for (int j = 0; j < 4; j++) {
        // A row applies when column 3 is nonzero, column 1 equals this stage index and column 0
        // equals the current world index.
        if (PlayerData.extraRewardStages[j][3] != 0 && PlayerData.extraRewardStages[j][1] == i
            && PlayerData.extraRewardStages[j][0] == WaveController.worldIndex) {
          stage.addChild(extraRewards.get(j));
          // The marker is placed below the thumbnail at half scale.
          extraRewards.get(j).setPosition(0, -100);
          extraRewards.get(j).setScale(0.5f, 0.5f);
        }
      }


      stage.setTouchDownListener(new TouchDownListener() {

        @Override
        public void onTouchDown(float x, float y) {
          DebugLog.log("down!");
        }
      });

      // Captures a per-iteration copy of the loop index for the listener.
      final int stageIndex = i;
      stage.setTouchUpListener(new TouchUpListener() {

        @Override
        public void onTouchUp(float x, float y) {
          // Tapping the centred stage confirms it only if it is unlocked; tapping any other stage
          // scrolls it to the centre instead, and selectedIndex itself changes only in onSnap.
          if (selectedIndex == stageIndex) {
            if (stageIndex < unlockedCount) {
              onNextClicked();
            }
          } else {
            stageBoard.scrollToItem(stageIndex);
            SoundBank.click.play();
          }
        }
      });
      if (i == 0) {
        stage.setDepth(2f);
      }
      stageBoard.addItem(stage);
    }
    addChild(stageBoard);
    stageBoard.setPosition(-427, 0); // its items use screen x: put its origin at the screen's left edge
    stageBoard.setSnapListener(new ScrollPanel.OnSnapListener() {

      // The board currently showing the highlight texture, kept so the next snap can revert it;
      // null when the centred stage is locked.
      private Sprite lastBoard = null;

      @Override
      public void onSnap(Node item, int index) {
        if (lastBoard != null) {
          lastBoard.setTexture(TextureManager.getTexture("stage_board_unlock"));
        }

        Sprite board = (Sprite) item.getChild(0);
        // Unlocked boards are recognised by texture identity; because lastBoard was just reverted
        // to the unlock texture, snapping again to the same stage still matches.
        if (board.getTexture() == TextureManager.getTexture("stage_board_unlock")) {
          board.setTexture(TextureManager.getTexture("stage_boarder"));
          lastBoard = board;
          nextButton.setTouchable(true);
          nextButton.setTexture(TextureManager.getTexture("common_next"));
        } else {
          lastBoard = null;
          nextButton.setTouchable(false);
          nextButton.setTexture(TextureManager.getTexture("common_next_disable"));
        }

        // Updated for locked and unlocked stages alike, so tapping a centred locked stage does
        // nothing.
        selectedIndex = index;
      }
    });
  }

  private void addBackButton() {
    Sprite backButton = ButtonFactory.createButton(TextureManager.getTexture("back"),
        TextureManager.getTexture("back_press"), new TouchUpListener() {
          @Override
          public void onTouchUp(float x, float y) {
            SoundBank.click.play();
            GameScene.scene2d.showMedalPanel();
            GameScene.scene2d.hideMap();
            // This repeats the back-key teardown, except that touch is not disabled here.
            TextureManager.unloadMapTextures();
            TextureManager.loadWithContext();
          }
        });
    addChild(backButton);
    backButton.setPosition(-377, 210);
  }

  private void addSettingButton() {
    Sprite settingButton = ButtonFactory.createButton(TextureManager.getTexture("common_setting"),
        TextureManager.getTexture("common_setting_press"), new TouchUpListener() {
          @Override
          public void onTouchUp(float x, float y) {
            SoundBank.click.play();
            GameScene.scene2d.showSettings(false);
          }
        });
    addChild(settingButton);
    settingButton.setPosition(380, 210);
  }

  public void refresh() {
    // The selection is reset before rebuilding; the final scrollToItem moves to the last unlocked
    // stage.
    selectedIndex = 0;
    final int unlockedLevels = Progress.getUnlockedLevelCount();
    // The markers must exist before buildStageBoards, which attaches them to their stages.
    initExtraRewards();
    buildStageBoards(unlockedLevels);
    // Starting offset that puts the last unlocked stage near the centre. For example, unlockedLevels
    // 3 gives -320 and unlockedLevels 1 gives 320.
    stageBoard.layoutItems((unlockedLevels - 2) * -320);
    stageBoard.updateScales();
    // Centres the last unlocked stage (zero-based index unlockedLevels - 1).
    stageBoard.scrollToItem(unlockedLevels - 1);
  }

  /**
   * A fresh set of four markers is built on every refresh, each made of a static bottom image plus
   * an animated focus frame with frame interval 3.
   */
  private void initExtraRewards() {
    extraRewards = new ArrayList<Sprite>();
    for (int i = 0; i < 4; i++) {
      Sprite extraReward = new Sprite();
      AnimatedSprite focusFrames = SpriteUtil.createDefaultAnimation(0, 12, "focus_frame_w");
      focusFrames.setFrameInterval(3);
      extraReward.addChild(new Sprite(TextureManager.getTexture("extra_reward_bottom")));
      extraReward.addChild(focusFrames);
      extraRewards.add(extraReward);
      extraReward.setDepth(0.2f);
    }
  }

}
