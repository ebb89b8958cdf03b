/*
 * Builds the hero's two animated sprites from clip arrays in which index i is bound to
 * STATE_(i+1). The legs get five one-frame clips from LEG_FRAMES. The body gets five attack clips,
 * five idle clips in the same order, and a victory clip, so STATE_k and STATE_(k+5) show the same
 * angle band firing and idle.
 */
package com.solbelor.gnz.realistic.hero;

import com.solbelor.glengine3d.scene.node.view.sprite.anim.Animation;
import com.solbelor.glengine3d.graphics.texture.TextureRegion;

public class HeroAnimationFactory {
   public final static HeroLegAnimation createLegAnimation() {
      // Each leg clip holds a single frame, so changing the leg state only swaps the image.
      Animation[] clips = new Animation[5];
      clips[0] = new Animation(
            new TextureRegion[] { HeroLegAnimation.LEG_FRAMES[0] },
            HeroLegAnimation.STATE_1);
      clips[1] = new Animation(
            new TextureRegion[] { HeroLegAnimation.LEG_FRAMES[1] },
            HeroLegAnimation.STATE_2);
      clips[2] = new Animation(
            new TextureRegion[] { HeroLegAnimation.LEG_FRAMES[2] },
            HeroLegAnimation.STATE_3);
      clips[3] = new Animation(
            new TextureRegion[] { HeroLegAnimation.LEG_FRAMES[3] },
            HeroLegAnimation.STATE_4);
      clips[4] = new Animation(
            new TextureRegion[] { HeroLegAnimation.LEG_FRAMES[4] },
            HeroLegAnimation.STATE_5);

      return new HeroLegAnimation(clips);
   }

   final public static HeroBodyAnimation createBodyAnimation() {
      Animation[] clips = new Animation[11];

      clips[0] = new Animation(HeroBodyAnimation.ATTACK_1_FRAMES,
            HeroBodyAnimation.STATE_1);
      clips[1] = new Animation(HeroBodyAnimation.ATTACK_2_FRAMES,
            HeroBodyAnimation.STATE_2);
      clips[2] = new Animation(HeroBodyAnimation.ATTACK_3_FRAMES,
            HeroBodyAnimation.STATE_3);
      clips[3] = new Animation(HeroBodyAnimation.ATTACK_4_FRAMES,
            HeroBodyAnimation.STATE_4);
      clips[4] = new Animation(HeroBodyAnimation.ATTACK_5_FRAMES,
            HeroBodyAnimation.STATE_5);


      // Idle clips follow the attack clips in band order. aimAt relies on this pairing, choosing
      // STATE_1 or STATE_6 for the lowest band and STATE_5 or STATE_10 for the highest.
      clips[5] = new Animation(HeroBodyAnimation.IDLE_1_FRAMES,
            HeroBodyAnimation.STATE_6);
      clips[6] = new Animation(HeroBodyAnimation.IDLE_2_FRAMES,
            HeroBodyAnimation.STATE_7);
      clips[7] = new Animation(HeroBodyAnimation.IDLE_3_FRAMES,
            HeroBodyAnimation.STATE_8);
      clips[8] = new Animation(HeroBodyAnimation.IDLE_4_FRAMES,
            HeroBodyAnimation.STATE_9);
      clips[9] = new Animation(HeroBodyAnimation.IDLE_5_FRAMES,
            HeroBodyAnimation.STATE_10);

      // resetPose selects this clip for the victory pose.
      clips[10] = new Animation(HeroBodyAnimation.VICTORY_FRAMES,
            HeroBodyAnimation.STATE_11);

      HeroBodyAnimation body = new HeroBodyAnimation(clips);
      body.setState(HeroBodyAnimation.STATE_8);

      return body;
   }
}
