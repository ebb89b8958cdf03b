/*
 * A settings dialog that lets the player turn music and sound on or off and then closes itself.
 * Building it also reapplies the saved PlayerData flags to AudioManager, so opening the dialog
 * brings audio back in line with those flags. Each switch is a sprite whose current texture shows
 * its state. A tap reads that texture, swaps it, toggles AudioManager and writes the new flag back
 * to PlayerData. The close button and the back key both go through dismiss, which asks the 2D
 * scene to hide the settings.
 */
package com.solbelor.gnz.realistic.bank;

import com.solbelor.glengine3d.core.audio.AudioManager;
import com.solbelor.glengine3d.engine.event.input.BackKeyListener;
import com.solbelor.glengine3d.engine.event.input.ClickListener;
import com.solbelor.glengine3d.engine.event.input.TouchListener;
import com.solbelor.glengine3d.engine.scene.node.sprite.Sprite;
import com.solbelor.gnz.realistic.map.PlayerData;
import com.solbelor.gnz.realistic.main.GameLauncher;
import com.solbelor.gnz.realistic.resource.SoundBank;
import com.solbelor.gnz.realistic.resource.TextureManager;

public class SpinScreen extends Sprite
{
    public SpinScreen()
    {
        super(TextureManager.getTexture("win_lose_bg"));

        addTitle();
        addMusicSwitch();
        addSoundSwitch();
        addCloseButton();


        // The oversized touch area, the empty click and touch listeners and setModal together make
        // the dialog take every touch while it is open.
        setTouchSize(10000.0f, 10000.0f);
        // Empty listeners absorb touches on the dialog.
        setClickListener(new ClickListener()
        {
            @Override
            public void onClick(float x, float y)
            {

            }

        });

        setTouchEnabled(true);
        setModal(true);

        setBackKeyListener(new BackKeyListener()
        {
            @Override
            public boolean onBack()
            {
                dismiss();
                return true;
            }
        });

        setTouchListener(new TouchListener()
        {
            @Override
            public void onTouch(float x, float y)
            {

            }

        });
    }

    /**
     * dismiss is the single exit path for both the back key and the close button, so any change to
     * how the dialog closes belongs here.
     */
    public void dismiss()
    {
        GameLauncher.gameScene.scene2d.hideSettings();
    }

    private void addTitle()
    {
        final Sprite settingTitle =

                new Sprite(TextureManager.getTexture("setting_title"));

        addChild(settingTitle);

        settingTitle.setPosition(0.0f, 170.0f);
    }

    /**
     * The starting texture follows PlayerData.musicOn, and the matching enable or disable call
     * runs right away, before the dialog is shown.
     */
    private void addMusicSwitch()
    {
        final Sprite musicSwitch;

        if (PlayerData.musicOn)
        {
            musicSwitch =
                    new Sprite(TextureManager.getTexture("setting_switch_on"));

            AudioManager.getInstance().enableMusic();
        }
        else
        {
            musicSwitch =
                    new Sprite(TextureManager.getTexture("setting_switch_off"));

            AudioManager.getInstance().disableMusic();
        }

        musicSwitch.setClickListener(new ClickListener()
        {

            @Override
            public void onClick(float x, float y)
            {
                // The state test compares texture objects by reference. It therefore depends on
                // TextureManager.getTexture returning the same instance for "setting_switch_on"
                // each time it is called.
                if (musicSwitch.getTexture() ==
                        TextureManager.getTexture("setting_switch_on"))
                {
                    musicSwitch.setTexture(TextureManager
                            .getTexture("setting_switch_off"));

                    AudioManager.getInstance().disableMusic();

                    // The flag is written only after AudioManager has changed, so PlayerData
                    // always matches the texture the switch now shows.
                    PlayerData.musicOn = false;
                }
                else
                {
                    musicSwitch.setTexture(TextureManager
                            .getTexture("setting_switch_on"));

                    AudioManager.getInstance().enableMusic();
                    PlayerData.musicOn = true;
                }
            }
        });

        addChild(musicSwitch);
        musicSwitch.setPosition(180.0f, 60.0f);

        final Sprite musicIcon =
                new Sprite(TextureManager.getTexture("setting_music"));

        musicSwitch.addChild(musicIcon);

        // The icon is a child of the switch, not of the dialog, so its -340 offset is measured
        // from the switch's own position at x 180.
        musicIcon.setPosition(-340.0f, 0.0f);
    }

    private void addSoundSwitch()
    {
        final Sprite soundSwitch;

        if (PlayerData.soundOn)
        {
            soundSwitch =
                    new Sprite(TextureManager.getTexture("setting_switch_on"));

            AudioManager.getInstance().enableSound();
        }
        else
        {
            soundSwitch =
                    new Sprite(TextureManager.getTexture("setting_switch_off"));

            AudioManager.getInstance().disableSound();
        }

        soundSwitch.setClickListener(new ClickListener()
        {

            @Override
            public void onClick(float x, float y)
            {

                // Unlike the music switch, this one plays the click before toggling. When sound is
                // being turned off, the click is therefore requested while sound is still enabled.
                SoundBank.click.play();

                if (soundSwitch.getTexture() ==
                        TextureManager.getTexture("setting_switch_on"))
                {
                    soundSwitch.setTexture(TextureManager
                            .getTexture("setting_switch_off"));

                    AudioManager.getInstance().disableSound();

                    PlayerData.soundOn = false;
                }
                else
                {
                    soundSwitch.setTexture(TextureManager
                            .getTexture("setting_switch_on"));

                    AudioManager.getInstance().enableSound();
                    PlayerData.soundOn = true;
                }
            }
        });

        addChild(soundSwitch);
        soundSwitch.setPosition(180.0f, -20.0f);

        final Sprite soundIcon =
                new Sprite(TextureManager.getTexture("setting_sound"));

        soundSwitch.addChild(soundIcon);

        soundIcon.setPosition(-370.0f, 0.0f);
    }

    private void addCloseButton()
    {

        final Sprite closeButton =
                new Sprite(TextureManager.getTexture("close"));
        addChild(closeButton);

        closeButton.setPosition(305.0f, 175.0f);
        closeButton.setClickListener(new ClickListener()
        {
            @Override
            public void onClick(float x, float y)
            {
                SoundBank.click.play();
                dismiss();
            }
        });

        // Touch is enabled only on the close button here; the two switches get click listeners but
        // no explicit setTouchEnabled call.
        closeButton.setTouchEnabled(true);
    }
}
