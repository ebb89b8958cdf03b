/*
 * Shows the in-game pause dialog: the scaled result background, a pause icon, and quit and resume
 * buttons. Resume, and the back key when no popup is open, resume the current game and hide the
 * layer. Quit unloads zombie textures and loads the level UI. When loading finishes it shows the
 * main menu, hides the pause layer, destroys and ends the current game, and hides the guard alert.
 */
package com.solbelor.gnz.realistic.bank;

import com.solbelor.glengine3d.engine.event.input.BackKeyListener;
import com.solbelor.glengine3d.engine.event.input.ClickListener;
import com.solbelor.glengine3d.core.node.ui.DialogLayer;
import com.solbelor.glengine3d.engine.scene.node.sprite.Sprite;
import com.solbelor.glengine3d.engine.widget.ButtonFactory;
import com.solbelor.gnz.realistic.main.GameLauncher;
import com.solbelor.gnz.realistic.resource.SoundBank;
import com.solbelor.gnz.realistic.resource.TextureManager;
import com.solbelor.gnz.realistic.loading.GuardAlert;

public class PauseLayer extends DialogLayer {
    public PauseLayer() {
        Sprite background = new Sprite(
                TextureManager.getTexture("win_lose_bg"));
        background.setScale(0.7f);
        addChild(background);

        initPauseIcon();
        initPauseButtons();
        // The layer is made modal and given a 10000 by 10000 size, far larger than the 854 by 480
        // panel used by CreditsScene.
        setModal(true);
        setSize(10000, 10000);
        setBackKeyListener(new BackKeyListener() {
            @Override
            public boolean onBackKey() {
                // While a popup is open the back key does nothing, but it still returns true, so
                // the press counts as handled.
                if (getPopup() == null) {
                    SoundBank.click.play();
                    GameLauncher.gameScene.currentGame.resume();
                    GameLauncher.gameScene.scene2d.hidePause();
                }
                return true;
            }
        });
    }


    private void initPauseIcon() {
        Sprite pauseIcon = new Sprite(TextureManager.getTexture("pause_icon"));
        addChild(pauseIcon);
        pauseIcon.move(0, 20);
    }

    private void initPauseButtons() {
        Sprite quitButton = ButtonFactory.createButton(
                TextureManager.getTexture("btn_quit"),
                TextureManager.getTexture("btn_quit_press"),
                new ClickListener() {
                    @Override
                    public void onClick(float x, float y) {
                        SoundBank.click.play();
                        // Zombie textures are released before the level UI load is queued. The
                        // load starts only when loadWithContextOnGlThread runs below.
                        TextureManager.unloadZombieTextures();
                        TextureManager.loadLevelUi(new Runnable() {
                            @Override
                            public void run() {
                                // Inside the callback the main menu is shown first, then the pause
                                // layer is hidden, and only after that is the game destroyed and
                                // ended.
                                GameLauncher.gameScene.scene2d.showMainMenu();
                                GameLauncher.gameScene.scene2d.hidePause();
                                GameLauncher.gameScene.currentGame.destroy();
                                GameLauncher.gameScene.endGame();
                                GuardAlert.hide();
                            }
                        });
                        TextureManager.loadWithContextOnGlThread();
                    }
                });
        addChild(quitButton);
        quitButton.move(-120, -90);

        Sprite resumeButton = ButtonFactory.createButton(
                TextureManager.getTexture("btn_resume"),
                TextureManager.getTexture("btn_resume_press"),
                new ClickListener() {
                    @Override
                    public void onClick(float x, float y) {
                        SoundBank.click.play();
                        // The game resumes before the layer is hidden, the same order the back key
                        // uses.
                        GameLauncher.gameScene.currentGame.resume();
                        GameLauncher.gameScene.scene2d.hidePause();
                    }
                });
        addChild(resumeButton);
        resumeButton.move(120, -90);
    }
}
