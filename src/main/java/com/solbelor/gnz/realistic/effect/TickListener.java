/*
 * Callback with a single method; DelayTimer calls it from check once its delay has passed.
 */
package com.solbelor.gnz.realistic.effect;

public abstract interface TickListener
{
  public abstract void onTick();
}
