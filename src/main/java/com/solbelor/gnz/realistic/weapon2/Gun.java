/*
 * A mutable record with no logic beyond setStats; for example, the armory tests buy the UZI for
 * its 5000 coins.
 */
package com.solbelor.gnz.realistic.weapon2;

/**
 * One gun's record in GunData.guns (built by GunData.initGuns): progress/purchase/slot flags,
 * its signed price (> 0 coins, otherwise diamonds of the absolute value) and texture names.
 */
public class Gun {
    public int index;
    public int level;
    public int price;
    public boolean unlocked;
    public boolean bought;
    public boolean equipped;
    public boolean isNew;
    /** Set by GunData.initGuns; the unlock tests read unlocked. */
    public boolean locked;
    public String titleImageName;
    public String iconName;
    public String descImageName;
    /** gunStats columns 1, 5, 6, 7 and 8. */
    public int[] stats;

    /**
     * Replaces stats with a new five-element array in argument order: damage, fire rate, recoil,
     * speed and radius.
     */
    public void setStats(int damage, int fireRate, int recoil, int speed, int radius) {
        stats = new int[]{damage, fireRate, recoil, speed, radius};
    }
}
