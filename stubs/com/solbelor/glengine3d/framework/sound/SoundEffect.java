// Stand-in for the maker's 2D engine: a short sound played through SoundPool, silent while sound is switched off.
package com.solbelor.glengine3d.framework.sound;

import android.media.SoundPool;

import com.solbelor.glengine3d.core.audio.AudioManager;

public class SoundEffect {
    private final SoundPool pool;
    private final int soundId;
    private float volume = 1f;

    SoundEffect(SoundPool pool, int soundId) { this.pool = pool; this.soundId = soundId; }

    public void setVolume(float v) { volume = v; }

    public void play() {
        if (AudioManager.getInstance().engineSoundOn()) pool.play(soundId, volume, volume, 1, 0, 1f);
    }
}
