/*
 * Leg sprite with five states, each shown as one frame of LEG_FRAMES by the factory. aimAt picks
 * STATE_1 for angles -90 to -54, rising to STATE_5 for 54 to 90. It starts on STATE_3, the middle
 * band, with a frame interval of 4.
 */
package com.solbelor.gnz.realistic.hero;

import com.solbelor.glengine3d.engine.scene.node.sprite.AnimatedSprite;
import com.solbelor.glengine3d.scene.node.view.sprite.anim.Animation;
import com.solbelor.glengine3d.engine.scene.node.sprite.animation.AnimationState;
import com.solbelor.glengine3d.graphics.texture.TextureRegion;
import com.solbelor.gnz.realistic.screens.SpriteUtil;

public class HeroLegAnimation extends AnimatedSprite {
   public final static AnimationState STATE_1 = new AnimationState(1);
   public final static AnimationState STATE_2 = new AnimationState(2);
   public final static AnimationState STATE_3 = new AnimationState(3);
   public final static AnimationState STATE_4 = new AnimationState(4);
   public final static AnimationState STATE_5 = new AnimationState(5);
   public final static TextureRegion[] LEG_FRAMES = SpriteUtil
         .createSpriteRange(0, 4, "hero_leg");


   public HeroLegAnimation(Animation[] clips) {
      super(clips);
      setState(STATE_3);
      setFrameInterval(4);
   }
}
