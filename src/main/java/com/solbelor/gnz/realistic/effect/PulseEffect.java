/*
 * Makes a Node's alpha swing between min and max by step on each update, driven by the node's
 * update listener while active is true. An optional DelayTimer is polled on every update and, when
 * hideOnExpiry is set, hides the node once it expires. start and stop toggle the effect, and stop
 * returns the node to full opacity.
 */
package com.solbelor.gnz.realistic.effect;

import com.solbelor.glengine3d.engine.event.UpdateListener;
import com.solbelor.glengine3d.engine.scene.node.Node;

public class PulseEffect
{
  private Node sprite;
  private boolean rising = true;
  private float alpha = 0.1F;
  private float minAlpha = 0.0F;
  private float maxAlpha = 0.0F;
  private float step = 0.0F;
  
  private DelayTimer timer;
  /**
   * Only read while timer is non-null.
   */
  private boolean hideOnExpiry;
  
  /**
   * Gates only the listener path; a direct call to update still runs.
   */
  private boolean active = true;
  
  public PulseEffect(Node sprite, float min, float max, float step)
  {
    this.sprite = sprite;
    this.minAlpha = min;
    this.maxAlpha = max;
    this.step = step;
    this.alpha = min;
    
    sprite.setUpdateListener(new UpdateListener()
    {
      public void onUpdate()
      {
        if (PulseEffect.this.active) {
          PulseEffect.this.update();
        }
      }
    });
  }
  
  public DelayTimer getTimer()
  {
    return this.timer;
  }
  
  /**
   * Starts the timer right away, so the delay counts from this call; passing null turns timing
   * off.
   */
  public void setTimer(DelayTimer timer, boolean hideOnExpiry)
  {
    this.timer = timer;
    this.hideOnExpiry = hideOnExpiry;
    if (this.timer != null) {
      this.timer.start();
    }
  }
  
  /**
   * Restarts the timer but keeps the current alpha and direction, so the pulse resumes mid-cycle.
   */
  public void start()
  {
    this.active = true;
    this.sprite.setVisible(true);
    if (this.timer != null) {
      this.timer.start();
    }
  }
  
  /**
   * Leaves the node visible; visibility changes only through start and timer expiry.
   */
  public void stop()
  {
    this.sprite.setColor(1.0F, 1.0F, 1.0F, 1.0F);
    this.active = false;
  }
  
  public void update()
  {
    // hides the sprite once the timer has expired, if requested
    if (this.timer != null)
    {
      this.timer.check();
      // Only with hideOnExpiry set does expiry hide the sprite. Otherwise the timer still fires its
      // callback and the pulse keeps running.
      if ((this.timer.isExpired()) && (this.hideOnExpiry)) {
        this.sprite.setVisible(false);
      }
    }
    // Alpha may overshoot either bound by up to one step. For example, min 0.2, max 0.9 and step
    // 0.3 climb through 0.5, 0.8 and 1.1 before turning.
    if (this.rising)
    {
      this.alpha += this.step;
      if (this.alpha >= this.maxAlpha) {
        this.rising = false;
      }
    }
    else
    {
      this.alpha -= this.step;
      if (this.alpha <= this.minAlpha) {
        this.rising = true;
      }
    }
    this.sprite.setColor(1.0F, 1.0F, 1.0F, this.alpha);
  }
}
