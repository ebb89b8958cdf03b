/*
 * Callback with a single method; FadeEffect calls it once its fade-out takes alpha to zero or
 * below.
 */
package com.solbelor.gnz.realistic.effect;

public abstract interface CompleteListener
{
  public abstract void onComplete();
}
