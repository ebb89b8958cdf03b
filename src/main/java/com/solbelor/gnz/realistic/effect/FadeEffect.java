/*
 * Plays a one-shot pop-in on a Node through the node's update listener. Each update grows the
 * scale by step up to maxValue, then shrinks it back to 1. It then waits, lowers alpha until the
 * node is hidden and tells the CompleteListener. reset puts every phase back so the same node can
 * play it again.
 */
package com.solbelor.gnz.realistic.effect;

import com.solbelor.glengine3d.engine.event.UpdateListener;
import com.solbelor.glengine3d.engine.scene.node.Node;

public class FadeEffect
{
  private Node sprite;
  private boolean rising = true;
  private boolean paused = false;
  private float minValue = 0.0F;
  private float maxValue = 0.0F;
  private float value = 0.0F;
  
  private float step = 0.0F;
  private float alpha = 1.0F;
  private float holdTicks = 0.0F;
  
  private CompleteListener listener;
  
  public FadeEffect(Node sprite, float min, float max, float step)
  {
    this.sprite = sprite;
    this.minValue = min;
    this.maxValue = max;
    // minValue is only the starting scale; the shrink phase stops at 1.0, not at minValue.
    this.value = this.minValue;
    this.step = step;
    
    sprite.setUpdateListener(new UpdateListener()
    {
      public void onUpdate()
      {
        FadeEffect.this.update();
      }
    });
  }
  
  /**
   * Also restores full opacity, since the fade-out phase leaves the node transparent.
   */
  public void reset()
  {
    this.value = this.minValue;
    this.rising = true;
    this.paused = false;
    this.alpha = 1.0F;
    this.holdTicks = 0.0F;
    this.sprite.setColor(1, 1, 1, 1);
  }
  
  public void setListener(CompleteListener listener)
  {
    this.listener = listener;
  }
  
  // scales up to maxValue, back down to 1, holds for 20 updates, then fades out and hides
  public void update()
  {
    if (!this.paused)
    {
      if (this.rising)
      {
        this.value += this.step;
        // Scale can overshoot maxValue by up to one step. For example, min 0.5, max 1.6 and step
        // 0.5 give 1.0, 1.5 and 2.0 before turning.
        if (this.value >= this.maxValue) {
          this.rising = false;
        }
      }
      else
      {
        this.value -= this.step;
        if (this.value <= 1.0F)
        {
          this.value = 1.0F;
          this.paused = true;
        }
      }
      this.sprite.setScale(this.value);
    }
    else if (this.holdTicks < 20.0F)
    {
      this.holdTicks += 1.0F;
    }
    else
    {
      // Each update past the hold takes 0.05 off alpha, so the fade from full opacity lasts about
      // 20 updates.
      this.alpha -= 0.05F;
      this.sprite.setColor(1.0F, 1.0F, 1.0F, this.alpha);
      if (this.alpha <= 0.0F)
      {
        if (this.listener != null) {
          this.listener.onComplete();
        }
        this.sprite.setVisible(false);
      }
    }
  }
}
