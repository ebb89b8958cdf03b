package com.solbelor.gnz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.solbelor.glengine3d.framework.sound.SoundManager;
import com.solbelor.glengine3d.graphics.texture.TextureRegion;
import com.solbelor.gnz.realistic.resource.SoundBank;
import com.solbelor.gnz.realistic.resource.TextureManager;
import com.solbelor.gnz.zww.mm.ft.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSoundPool;

/** Textures and sounds as the game loads and plays them (issue 5). */
@RunWith(RobolectricTestRunner.class)
public class ResourcesTest {
    @Test
    public void worldUiGroupLoadsAndUnloads() {
        GameDriver game = GameDriver.start();
        TextureRegion adventure = TextureManager.getTexture("menu_adventure");
        assertEquals("base region by name, sized by its rectangle", "menu_adventure", adventure.getName());
        assertTrue(adventure.getWidth() > 0 && adventure.getHeight() > 0);
        assertNull("world UI not loaded yet", TextureManager.getTexture("world_map_bg"));

        game.tap("menu_adventure");
        game.frames(10);
        TextureRegion bg = TextureManager.getTexture("world_map_bg");
        assertNotNull(bg);
        assertEquals(854, bg.getWidth(), 0);
        assertNotNull("world map shown with it", game.find("world_map_bg"));

        game.back();
        game.frames(10);
        assertNull("group unloaded", TextureManager.getTexture("world_map_bg"));
        assertNotNull("base kept", TextureManager.getTexture("menu_adventure"));
    }

    @Test
    public void soundsObeyTheSwitches() {
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        GameDriver game = GameDriver.start();
        ShadowSoundPool pool = shadowOf(SoundManager.getInstance().pool);
        SoundBank.musicMenu.playLoop();
        assertTrue(SoundBank.musicMenu.player.isPlaying());

        game.tap("common_setting");
        pool.clearPlayed();
        game.tap(607, 300); // music switch off
        assertFalse(SoundBank.musicMenu.player.isPlaying());
        game.tap(607, 220); // sound switch: clicks, then off
        assertTrue(pool.wasResourcePlayed(R.raw.click));
        pool.clearPlayed();
        game.tap(607, 220); // silent click, then on again
        assertFalse(pool.wasResourcePlayed(R.raw.click));
        SoundBank.click.play();
        assertTrue(pool.wasResourcePlayed(R.raw.click));

        game.tap(607, 300); // music on: the track resumes
        assertTrue(SoundBank.musicMenu.player.isPlaying());
    }
}
