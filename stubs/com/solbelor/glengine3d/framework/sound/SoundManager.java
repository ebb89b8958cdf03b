// Stand-in for the maker's 2D engine: loads raw resources as SoundPool effects and MediaPlayer music.
package com.solbelor.glengine3d.framework.sound;

import android.content.Context;
import android.media.SoundPool;

import java.util.ArrayList;
import java.util.List;

public class SoundManager {
    private static final SoundManager instance = new SoundManager();
    /** Shared by every effect (public so a test can inspect it). */
    public final SoundPool pool = new SoundPool.Builder().setMaxStreams(8).build();
    private final ArrayList<Music> musics = new ArrayList<>();

    public static SoundManager getInstance() { return instance; }

    public SoundEffect loadSound(Context ctx, int rawId) { return new SoundEffect(pool, pool.load(ctx, rawId, 1)); }

    public Music loadMusic(Context ctx, int rawId) {
        Music m = new Music(ctx.getApplicationContext(), rawId);
        musics.add(m);
        return m;
    }

    public List<Music> engineMusics() { return musics; }
}
