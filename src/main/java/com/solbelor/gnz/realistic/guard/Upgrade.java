/*
 * Base for per-level upgrades. levelUp and setLevel both call updateValue after changing level.
 * level must stay between 1 and 10, because subclasses index their ten-entry tables at level minus
 * 1.
 */
package com.solbelor.gnz.realistic.guard;

import com.solbelor.gnz.realistic.popup.SkillManager;

public abstract class Upgrade
{
  public int level = 1;
  
  protected long value = 0L;
  
  public void levelUp() {
	  SkillManager.unlockAvailable();
	  level++;
	  updateValue();
  }
  
  public abstract void updateValue();
  
  public abstract String getTitle();
  
  public abstract String getNextLabel();
  
  public void setLevel(int level) {
	  this.level = level;
	  updateValue();
  }

}
