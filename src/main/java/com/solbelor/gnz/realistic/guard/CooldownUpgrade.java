/*
 * Holds a per-level duration in milliseconds. updateValue copies COOLDOWNS[level - 1] into value,
 * and the labels show that same table entry in seconds; level 10 shows "m" as its next label.
 */
package com.solbelor.gnz.realistic.guard;

public class CooldownUpgrade extends Upgrade
{
	  public static final int[] COOLDOWNS = { 2000, 4000, 6000, 8000, 10000, 13000, 16000, 19000, 22000, 26000 };

	  public CooldownUpgrade(){
	    this.value = 2000L;
	  }

	  public long getCooldown() {
	    return this.value;
	  }

	  @Override
	  public void updateValue() {
	    this.value = cooldownAt(this.level);
	  }

	  @Override
	  public String getTitle()
	  {
	    return new StringBuilder().append(cooldownAt(this.level) / 1000.0F).append("s").toString();
	  }

	  @Override
	  public String getNextLabel()
	  {
	    if (this.level == 10) {
	      return "m";
	    }

	    // At level 3 this reads COOLDOWNS[3], which is 8000, and returns "8.0s".
	    return new StringBuilder().append(cooldownAt(this.level + 1) / 1000.0F).append("s").toString();
	  }

	  private long cooldownAt(int level)
	  {
	    return COOLDOWNS[(level - 1)];
	  }

}
