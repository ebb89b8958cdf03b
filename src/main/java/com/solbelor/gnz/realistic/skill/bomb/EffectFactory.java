/*
 * Builds ready-to-launch bombs for two skill effects by loading each effect's fall and explosion
 * frames and binding them to the matching animation states. Each call creates new sprites and a
 * new bomb, so every launch gets its own instance with its own fall speed and state.
 */
package com.solbelor.gnz.realistic.skill.bomb;

import com.solbelor.glengine3d.scene.node.view.sprite.anim.Animation;
import com.solbelor.gnz.realistic.screens.SpriteUtil;

public class EffectFactory {
    public static final Bomb createHellMessenger(){

        Animation explosion = new Animation(
            SpriteUtil.createSpritesInRange(0, 8, "effect_hell_messager_explosion"),
            Bomb.STATE_LAND);

        Animation fall = new Animation(
            SpriteUtil.createSpritesInRange(0, 8, "effect_hell_messager_fall"),
            Bomb.STATE_FALL);

        return new Bomb(
            new Animation[]{fall, explosion});
    }

    public static final NuclearBomb createTerminator(){

        Animation explosion = new Animation(
            SpriteUtil.createSpritesInRange(0, 9, "effect_terminator_explosion"),
            NuclearBomb.STATE_LAND);

        Animation fall = new Animation(
            SpriteUtil.createSpritesInRange(0, 0, "effect_terminator_fall"),
            NuclearBomb.STATE_FALL);

        // Built the same way as the plain bomb, but the NuclearBomb constructor swaps in its own
        // slower fall.
        return new NuclearBomb(
            new Animation[]{fall, explosion});
    }
}
