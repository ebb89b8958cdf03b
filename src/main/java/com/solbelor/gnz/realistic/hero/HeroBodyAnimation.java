/*
 * Upper-body sprite of the hero, holding eleven state keys and the frame sets behind them. The
 * frame sets are loaded through SpriteUtil.createSpriteRange once, when the class initializes, and
 * every instance shares them. A body starts in STATE_8, the idle clip of the middle aim band, with
 * a frame interval of 4.
 */
package com.solbelor.gnz.realistic.hero;

import com.solbelor.glengine3d.engine.scene.node.sprite.AnimatedSprite;
import com.solbelor.glengine3d.scene.node.view.sprite.anim.Animation;
import com.solbelor.glengine3d.engine.scene.node.sprite.animation.AnimationState;
import com.solbelor.glengine3d.graphics.texture.TextureRegion;
import com.solbelor.gnz.realistic.screens.SpriteUtil;

public class HeroBodyAnimation extends AnimatedSprite {
   /**
    * The number given to each AnimationState matches its STATE name. The factory binds 1 to 5 to
    * attack frames, 6 to 10 to idle frames and 11 to victory frames.
    */
   public final static AnimationState STATE_1 = new AnimationState(1);
   public final static AnimationState STATE_2 = new AnimationState(2);
   public final static AnimationState STATE_3 = new AnimationState(3);
   public final static AnimationState STATE_4 = new AnimationState(4);
   public final static AnimationState STATE_5 = new AnimationState(5);
   public final static AnimationState STATE_6 = new AnimationState(6);
   public final static AnimationState STATE_7 = new AnimationState(7);
   public final static AnimationState STATE_8 = new AnimationState(8);
   public final static AnimationState STATE_9 = new AnimationState(9);
   public final static AnimationState STATE_10 = new AnimationState(10);
   public final static AnimationState STATE_11 = new AnimationState(11);

   public static final TextureRegion[] ATTACK_1_FRAMES = SpriteUtil
         .createSpriteRange(0, 5, "hero_attack_1");
   public static final TextureRegion[] ATTACK_2_FRAMES = SpriteUtil
         .createSpriteRange(0, 5, "hero_attack_2");
   public static final TextureRegion[] ATTACK_3_FRAMES = SpriteUtil
         .createSpriteRange(0, 5, "hero_attack_3");
   public static final TextureRegion[] ATTACK_4_FRAMES = SpriteUtil
         .createSpriteRange(0, 5, "hero_attack_4");
   public static final TextureRegion[] ATTACK_5_FRAMES = SpriteUtil
         .createSpriteRange(0, 5, "hero_attack_5");


   public static final TextureRegion[] IDLE_1_FRAMES = SpriteUtil.createSpriteRange(0, 2,
         "hero_idle_1");
   public static final TextureRegion[] IDLE_2_FRAMES = SpriteUtil.createSpriteRange(0, 2,
         "hero_idle_2");
   public static final TextureRegion[] IDLE_3_FRAMES = SpriteUtil.createSpriteRange(0, 2,
         "hero_idle_3");
   public static final TextureRegion[] IDLE_4_FRAMES = SpriteUtil.createSpriteRange(0, 2,
         "hero_idle_4");
   public static final TextureRegion[] IDLE_5_FRAMES = SpriteUtil.createSpriteRange(0, 2,
         "hero_idle_5");

   public static final TextureRegion[] VICTORY_FRAMES = SpriteUtil.createSpriteRange(0, 3,
         "hero_victory");


   /**
    * Expects clips ordered as HeroAnimationFactory builds them, with index i for STATE_(i+1).
    * Because STATE_8 is set here, any body made from such clips starts on the middle-band idle
    * clip.
    */
   public HeroBodyAnimation(Animation[] clips) {
      super(clips);
      setState(STATE_8);

      setFrameInterval(4);
   }
}
