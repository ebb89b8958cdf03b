/*
 * Holds the sound effects and music tracks below in static fields, so any code can play them
 * without passing objects around. load must run once with a Context before any field is used,
 * since every field stays null until then. It fetches each raw resource through the SoundManager
 * singleton, with loadMusic for Music fields and loadSound for SoundEffect fields. Calling load
 * again reassigns every field with whatever SoundManager returns.
 */
package com.solbelor.gnz.realistic.resource;

import android.content.Context;

import com.solbelor.glengine3d.framework.sound.Music;
import com.solbelor.glengine3d.framework.sound.SoundEffect;
import com.solbelor.glengine3d.framework.sound.SoundManager;
import com.solbelor.gnz.zww.mm.ft.R;

public class SoundBank {

    public static SoundEffect goldenPharaohSkill;
    public static SoundEffect addGuardXp;
    public static SoundEffect guardFull;
    public static SoundEffect levelUp;

    /**
     * slotMusic is a Music loaded with loadMusic, while its companion slotMusicWin is a
     * SoundEffect loaded with loadSound.
     */
    public static Music slotMusic;
    public static SoundEffect slotMusicWin;

    /**
     * These six plus slotMusic are the seven Music fields, the only ones loaded through loadMusic.
     */
    public static Music musicMenu;
    public static Music musicGaming;
    public static Music musicBoss;
    public static Music musicLose;
    public static Music victor;
    public static Music heart;

    /**
     * Of the SoundEffect fields, pistol, both machine guns and sniper get volume 0.2f; the rest
     * keep the volume SoundManager gives them.
     */
    public static SoundEffect zombieDead;
    public static SoundEffect click;
    public static SoundEffect zombieHit;
    public static SoundEffect pistol;
    public static SoundEffect lightMachineGun;
    public static SoundEffect heavyMachineGun;
    public static SoundEffect cannon;
    public static SoundEffect shotgun;
    public static SoundEffect sniper;
    public static SoundEffect rollPage;
    public static SoundEffect upgradeClick;
    public static SoundEffect giftBoxShow;
    public static SoundEffect giftBoxYeah;
    public static SoundEffect wallHit;
    public static SoundEffect obstacleHit;
    public static SoundEffect cannonBomb;
    public static SoundEffect dialogShow;
    public static SoundEffect medal;
    public static SoundEffect clickZone;

    public static SoundEffect hellsMessagerSkill1;
    public static SoundEffect hellsMessagerSkill2;

    public static SoundEffect captainGreenSkill;

    public static SoundEffect ghostKingSkill;

    public static SoundEffect terminatorSkill1;
    public static SoundEffect terminatorSkill2;

    public static SoundEffect gijSkill;

    /**
     * Each assignment is independent of the others, so their order here does not affect the
     * result.
     */
    public static void load(Context context) {
        zombieDead = SoundManager.getInstance().loadSound(context,
                R.raw.zombie_dead);
        click = SoundManager.getInstance().loadSound(context, R.raw.click);
        zombieHit = SoundManager.getInstance().loadSound(context, R.raw.zombie_hit);
        pistol = SoundManager.getInstance()
                .loadSound(context, R.raw.pistol);
        // Volume is set on the returned object right after loading, so this effect plays at 0.2f
        // from every caller.
        pistol.setVolume(0.2f);
        lightMachineGun = SoundManager.getInstance()
                .loadSound(context, R.raw.light_machine_gun);
        lightMachineGun.setVolume(0.2f);
        heavyMachineGun = SoundManager.getInstance()
                .loadSound(context, R.raw.heavy_machine_gun);
        heavyMachineGun.setVolume(0.2f);

        // cannon and shotgun keep their default volume, unlike pistol, sniper and the machine
        // guns.
        cannon = SoundManager.getInstance().loadSound(
                context, R.raw.cannon);

        shotgun = SoundManager.getInstance()
                .loadSound(context, R.raw.shotgun);

        sniper = SoundManager.getInstance().loadSound(
                context, R.raw.sniper);

        // sniper is lowered to the same 0.2f as pistol and both machine guns.
        sniper.setVolume(0.2f);

        rollPage = SoundManager.getInstance()
                .loadSound(context, R.raw.roll_page);

        upgradeClick = SoundManager.getInstance().loadSound(
                context, R.raw.upgrade_click);

        wallHit = SoundManager.getInstance().loadSound(
                context, R.raw.wall_hit);

        obstacleHit = SoundManager.getInstance()
                .loadSound(context, R.raw.obstacle_hit);

        cannonBomb = SoundManager.getInstance().loadSound(
                context, R.raw.cannon_bomb);

        dialogShow = SoundManager.getInstance().loadSound(
                context, R.raw.dialog_show);

        medal = SoundManager.getInstance().loadSound(
                context, R.raw.medal);

        clickZone = SoundManager.getInstance().loadSound(
                context, R.raw.click_zone);

        giftBoxShow = SoundManager.getInstance().loadSound(
                context, R.raw.gift_box_show);

        giftBoxYeah = SoundManager.getInstance().loadSound(
                context, R.raw.gift_box_yeah);

        // The skill sounds that follow are all loaded with loadSound and keep their default
        // volume.
        hellsMessagerSkill1 = SoundManager.getInstance().loadSound(
                context, R.raw.sound_hells_messager_skill_1);

        hellsMessagerSkill2 = SoundManager.getInstance().loadSound(
                context, R.raw.sound_hells_messager_skill_2);

        captainGreenSkill = SoundManager.getInstance().loadSound(
                context, R.raw.sound_captain_green_skill);

        ghostKingSkill = SoundManager.getInstance().loadSound(
                context, R.raw.sound_ghost_king_skill);

        terminatorSkill1 = SoundManager.getInstance().loadSound(
                context, R.raw.sound_terminator_skill_1);

        terminatorSkill2 = SoundManager.getInstance().loadSound(
                context, R.raw.sound_terminator_skill_2);

        gijSkill = SoundManager.getInstance().loadSound(
                context, R.raw.sound_gij_skill);

        goldenPharaohSkill = SoundManager.getInstance().loadSound(
                context, R.raw.sound_golden_pharaoh_skill);

        slotMusic = SoundManager.getInstance().loadMusic(
                context, R.raw.slot_music);
        slotMusicWin = SoundManager.getInstance().loadSound(
                context, R.raw.slot_music_win);

        // addGuardXp, guardFull and levelUp are SoundEffects loaded after slotMusicWin, with
        // default volume.
        addGuardXp = SoundManager.getInstance().loadSound(context, R.raw.add_guard_xp);
        guardFull = SoundManager.getInstance().loadSound(context, R.raw.guard_full);

        levelUp = SoundManager.getInstance().loadSound(context, R.raw.levelup);

        // The music tracks come last, after every SoundEffect has been assigned.
        musicMenu = SoundManager.getInstance().loadMusic(
                context, R.raw.music_menu);

        musicGaming = SoundManager.getInstance().loadMusic(
                context, R.raw.music_gaming);

        musicBoss = SoundManager.getInstance().loadMusic(
                context, R.raw.music_boss);

        musicLose = SoundManager.getInstance().loadMusic(
                context, R.raw.music_lose);

        victor = SoundManager.getInstance().loadMusic(
                context, R.raw.victor);

        // heart is the last field assigned; once it is set, every field declared above has been
        // filled.
        heart = SoundManager.getInstance().loadMusic(
                context, R.raw.heart);
    }
}
