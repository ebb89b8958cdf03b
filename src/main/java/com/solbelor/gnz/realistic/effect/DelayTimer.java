/*
 * Wall-clock delay that calls an optional TickListener and marks itself expired once the delay has
 * passed. It does no timing on its own, so the caller must call start and then poll check, as
 * PulseEffect does on every update.
 */
package com.solbelor.gnz.realistic.effect;

public class DelayTimer
{
  private long delayMillis;
  private long lastTime;
  private boolean expired = false;
  private TickListener callback;
  
  public DelayTimer(long delayMillis, TickListener callback)
  {
    this.delayMillis = delayMillis;
    this.callback = callback;
  }
  
  public void start()
  {
    this.lastTime = System.currentTimeMillis();
    this.expired = false;
  }
  
  /**
   * Uses strict greater-than against the start time. Before start, lastTime is 0, so the first
   * check expires at once. After the delay, every later check calls onTick again until start is
   * called.
   */
  public void check()
  {
    if (System.currentTimeMillis() - this.lastTime > this.delayMillis)
    {
      if (this.callback != null) {
        this.callback.onTick();
      }
      this.expired = true;
    }
  }
  
  public boolean isExpired()
  {
    return this.expired;
  }
}
