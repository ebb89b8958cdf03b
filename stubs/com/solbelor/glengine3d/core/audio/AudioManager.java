// Stand-in for the maker's 2D engine: the global music and sound switches (default on).
package com.solbelor.glengine3d.core.audio;

import com.solbelor.glengine3d.framework.sound.Music;
import com.solbelor.glengine3d.framework.sound.SoundManager;

public class AudioManager {
    private static final AudioManager instance = new AudioManager();
    private boolean music = true, sound = true;

    public static AudioManager getInstance() { return instance; }

    public boolean engineMusicOn() { return music; }
    public boolean engineSoundOn() { return sound; }

    /** Tracks paused by disableMusic resume here. */
    public void enableMusic() { music = true; for (Music m : SoundManager.getInstance().engineMusics()) m.engineSwitch(true); }
    public void disableMusic() { music = false; for (Music m : SoundManager.getInstance().engineMusics()) m.engineSwitch(false); }
    public void enableSound() { sound = true; }
    public void disableSound() { sound = false; }
}
