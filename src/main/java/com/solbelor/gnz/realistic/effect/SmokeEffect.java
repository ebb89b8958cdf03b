/*
 * Sprite that plays the attack_smoke frame sequence once. Its update listener adds the frame delta
 * to elapsed and moves to the next texture region after more than 120 units. It hides the sprite
 * after the last region. reset rewinds it to the first frame with a random alpha so it can be
 * replayed.
 */
package com.solbelor.gnz.realistic.effect;

import com.solbelor.glengine3d.engine.event.UpdateListener;
import com.solbelor.glengine3d.engine.scene.node.sprite.Sprite;
import com.solbelor.glengine3d.framework.time.FrameTimer;
import com.solbelor.glengine3d.graphics.texture.TextureRegion;
import com.solbelor.util.RandomUtil;
import com.solbelor.gnz.realistic.resource.TextureManager;
import com.solbelor.gnz.realistic.screens.SpriteUtil;

public class SmokeEffect extends Sprite
{
  private int frameIndex = 0;
  private int elapsed = 0;
  
  /**
   * The frame count comes from SpriteUtil.createSpriteRange, and the listener compares against
   * frames.length rather than a fixed number.
   */
  private TextureRegion[] frames = SpriteUtil.createSpriteRange(0, 5, "attack_smoke");
  
  public SmokeEffect()
  {
    super(TextureManager.getTexture("attack_smoke_0"));
    setUpdateListener(new UpdateListener()
    {
      public void onUpdate()
      {
        // advance one frame after more than 120 time units; hide after the last frame
        if (SmokeEffect.this.elapsed > 120)
        {
          SmokeEffect.this.elapsed = 0;
          SmokeEffect.this.frameIndex += 1;
          // Hides when the index runs one past the last region, and returns before elapsed is
          // touched.
          if (SmokeEffect.this.frameIndex == SmokeEffect.this.frames.length)
          {
            SmokeEffect.this.setVisible(false);
            return;
          }
          SmokeEffect.this.setTextureRegion(SmokeEffect.this.frames[SmokeEffect.this.frameIndex]);
        }
        // The sum is cast to int, so any fractional part of the delta is dropped on every frame.
        SmokeEffect.this.elapsed = ((int)(SmokeEffect.this.elapsed + FrameTimer.getDelta()));
      }
    });
  }
  
  public void reset()
  {
    setVisible(true);
    this.frameIndex = 0;
    this.elapsed = 0;
    // Gives each puff its own opacity from RandomUtil.randomFloat(0, 1).
    setColor(1.0f, 1.0f, 1.0f, RandomUtil.randomFloat(0.0f, 1.0f));
    setTextureRegion(this.frames[0]);
  }
}
