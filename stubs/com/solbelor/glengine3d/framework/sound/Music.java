// Stand-in for the maker's 2D engine: a music track played through MediaPlayer, held back while music is switched off.
package com.solbelor.glengine3d.framework.sound;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.Log;

import com.solbelor.glengine3d.core.audio.AudioManager;

public class Music {
    private final Context ctx;
    private final int rawId;
    /** Null when the platform could not prepare the resource (public so a test can inspect it). */
    public MediaPlayer player;
    private boolean wanted; // between play and stop

    Music(Context ctx, int rawId) { this.ctx = ctx; this.rawId = rawId; player = MediaPlayer.create(ctx, rawId); }

    public void play(boolean loop) {
        wanted = true;
        if (player == null) player = MediaPlayer.create(ctx, rawId);
        if (player == null) { Log.w("Music", "cannot prepare raw " + rawId); return; }
        player.setLooping(loop);
        if (AudioManager.getInstance().engineMusicOn() && !player.isPlaying()) player.start();
    }

    public void start() { play(true); }
    public void playLoop() { play(true); }

    /** Stops and rewinds, so the next start plays from the beginning. */
    public void stop() {
        if (wanted && player != null) { if (player.isPlaying()) player.pause(); player.seekTo(0); }
        wanted = false;
    }

    /** The music switch: pause a playing track, or resume it. */
    public void engineSwitch(boolean on) {
        if (!wanted || player == null) return;
        if (on) { if (!player.isPlaying()) player.start(); } else if (player.isPlaying()) player.pause();
    }
}
