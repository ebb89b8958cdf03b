/*
 * Keeps player progress in static fields and copies it to and from a preference store under fixed
 * string keys. loadAll reads each group in turn, then builds the top-gun list from the loaded
 * skill data and finally sets isLoaded. saveAll writes most groups back, and smaller save methods
 * persist a single group when it changes. Lists such as skill levels, skill unlocks and gun status
 * are flattened into comma-separated or one-character-per-entry strings. Coin and diamond balances
 * are checked on load against hashes built from the device id.
 */
package com.solbelor.gnz.realistic.map;

import android.content.Context;

import com.solbelor.util.RandomUtil;
import com.solbelor.gnz.realistic.cheat.SecureInt;
import com.solbelor.gnz.realistic.popup.SkillManager;
import com.solbelor.gnz.realistic.screens.SpriteUtil;
import com.solbelor.gnz.realistic.stats.AnalyticsEvents;
import com.solbelor.gnz.realistic.stats.GameCounters;
import com.solbelor.gnz.realistic.wave.StageManager;
import com.solbelor.gnz.realistic.wave.WaveController;
import com.solbelor.gnz.zww.mm.DebugLog;
import com.solbelor.util.DeviceInfo;
import com.solbelor.util.prefs.PrefStore;

import java.util.ArrayList;
import java.util.Date;
import java.util.Random;

/**
 * Store player's data persistently.
 */
public class PlayerData {
    /**
     * Set to true only as the last step of loadAll.
     */
    public static boolean isLoaded = false;

    /**
     * Starts as true, but loadUpgradeLevels replaces it with the stored flag and then stores
     * false, so the level conversion runs at most once per stored profile.
     */
    public static boolean upgradeTreeChanged = true;

    public static int giftLevel = 0;

    /**
     * Counted in minutes. A stored 0 is treated as unset, and loadGiftStartTime then computes a
     * fresh value.
     */
    public static int giftStartTime = 0;

    public static boolean giftBagOn = true;

    public static int skillValue = 0;

    /**
     * Copied from Progress.progress on load and compared with skillValue in refreshTopGunList.
     */
    public static int highestSublevel = 0;
    
    public static boolean musicOn = true;
	public static boolean soundOn = true;

    /**
     * Both balances live in SecureInt wrappers, read with getValue and changed with set or add.
     * They are persisted only by saveCoinsDiamonds.
     */
    public static SecureInt coinCounter = new SecureInt();
    public static SecureInt diamondCounter = new SecureInt();

    public static int tutorialStep = 1;
    public static int selectedWorld = 0;
    
    public static boolean isPaidUser = false;
    public static boolean gotFirstPayReward = false;
    
    public static int killZombies = 0;
    public static int killDogs = 0;
    public static int killFat = 0;
    public static int killDoctors = 0;
    
    public static int offwallTaskProgress = 0;
    public static int takeRewardCount = 0;
    public static boolean dailyItem1Finished = false;
    public static boolean dailyItem2Finished = false;
    public static boolean dailyItem3Finished = false;
    
    /**
     * Replaced on load by the stored task, or by a randomly picked task name when none is stored.
     */
    public static String item2Task = "KILL_FAT_TASK";
    
    /**
     * The date fields stay 0 until a stored date is loaded.
     */
    public static int preYear = 0;
    public static int preMonth = 0;
    public static int preDate = 0;
    
    public static int coinsBuyCount = 1;
    public static long lastBuyCoinsTime = 0;
    public static boolean isRated = false;
    
    
	public static int userGroup = 1;

	public static boolean isLocked = false;

	public static int[][] extraRewardStages = new int[][] {
            new int[4], new int[4], new int[4], new int[4]
    };

    /**
     * Gun table; columns 1 and 2 hold the saved unlock flags of each gun.
     */
    public static int[][] upgradeTable = {
            new int[6], { 5000, 0, 0, 1, 0, 0 }, { 10000, 0, 0, 0, 1, 0 },
            { 15000, 0, 0, 0, 0, 1 }, { 18000, 0, 0, 0, 0, 1 },
            { 24000, 0, 0, 1, 0, 0 }, { 30000, 0, 0, 1, 0, 1 },
            { 35000, 0, 0, 0, 0, 0 }, { 50000, 0, 0, 1, 1, 1 },
            { 90000, 0, 0, 0, 1, 0 }, { -150, 0, 0, 0, 1, 0 },
            { -190, 0, 0, 1, 0, 1 }, { 150000, 0, 0, 0, 0, 1 },
            { -400, 0, 0, 0, 1, 0 }, { -300, 0, 0, 0, 1, 0 },
            { -680, 0, 0, 1, 1, 1 }, { -700, 0, 0, 1, 1, 1 },
            { -800, 0, 0, 1, 1, 1 }, { -1500,0, 0, 1, 1, 1 } };

    /**
     * Holds skill indices, ordered from highest level down and trimmed to at most two; it is
     * rebuilt by refreshTopGunList.
     */
    public static ArrayList<Integer> topGunList = new ArrayList<Integer>();

    /**
     * Purchase data, the first-pay flag and rank levels are not written here;
     * setGotFirstPayReward, savePurchaseData and saveRankLevel persist them on their own.
     */
    public static void saveAll(final Context context) {
        saveCoinsDiamonds(context);
        saveUnlocks(context);
        saveUpgradeLevels(context);
        saveGunUnlockStatus(context);
        saveHighestSublevel(context);
        saveKillCounts(context);
        saveDate(context);
        saveItem2Task(context);
        saveMusicSound(context);
        saveGiftStartTime(context);
        GameCounters.save(context);
    }
    
    
    /**
     * Persists only the eleven skill levels and their unlock flags.
     */
    public static void saveUpgrades(Context context) {
    	saveUpgradeLevels(context);
    	saveUnlocks(context);
    }
    
    /**
     * refreshTopGunList must run last, because it reads the skill unlocks, skill levels,
     * skillValue and highestSublevel that the earlier calls load.
     */
    public static void loadAll(Context context) {
    	loadUnlocks(context);
        loadCoinsDiamonds(context);
        loadUpgradeLevels(context);
        loadGunUnlockStatus(context);
        loadHighestSublevel(context);
        loadFirstPayReward(context);
        loadIsRated(context);
        loadPurchaseData(context);
        loadRankLevel(context);
        loadKillCounts(context);
        loadDate(context);
        pickItem2Task(context);
        loadMusicSound(context);
        loadGiftStartTime(context);
        GameCounters.load(context);
        refreshTopGunList();
        isLoaded = true;
    }
    
    
    public static void loadIsRated(Context context) {
        isRated = PrefStore.getBoolean(context, "PREF_IS_RATED", false);
    }
    
    public static void loadFirstPayReward(Context context) {
        gotFirstPayReward = PrefStore.getBoolean(context, "PREF_IS_GOT_FIRST_PAY_REWARD", false);
    }
    
    public static void setGotFirstPayReward(Context context) {
        gotFirstPayReward = true;
        PrefStore.putBoolean(context, "PREF_IS_GOT_FIRST_PAY_REWARD", gotFirstPayReward);
    }
    
    /**
     * coinsBuyCount defaults to 1 and lastBuyCoinsTime to 0 when nothing is stored.
     */
    public static void loadPurchaseData(Context context) {
        isRated = PrefStore.getBoolean(context, "PREF_IS_RATED", false);
        isPaidUser = PrefStore.getBoolean(context, "PREF_IS_PAID_USER", false);
        coinsBuyCount = PrefStore.getInt(context, "PREF_COINS_BUY_COUNT", 1);
        lastBuyCoinsTime = PrefStore.getLong(context, "PREF_LAST_BUY_COINS_TIME", 0L);
    }
    
    public static void savePurchaseData(Context context) {
    	PrefStore.putBoolean(context, "PREF_IS_PAID_USER", isPaidUser);
        PrefStore.putInt(context, "PREF_COINS_BUY_COUNT", coinsBuyCount);
        PrefStore.putLong(context, "PREF_LAST_BUY_COINS_TIME", lastBuyCoinsTime);
    }

    /**
     * The stored sublevel comes from Progress.progress rather than highestSublevel; skillValue is
     * saved alongside it under its own key.
     */
    public static void saveHighestSublevel(Context context) {
        PrefStore.putInt(context, "PREF_HIGHEST_SUBLEVEL", Progress.progress);
        PrefStore.putInt(context, "skill_value", skillValue);
    }

    /**
     * Both Progress.progress and highestSublevel take the same stored value, while skillValue
     * defaults to 3.
     */
    private static void loadHighestSublevel(Context context) {
        Progress.progress = PrefStore.getInt(context, "PREF_HIGHEST_SUBLEVEL", 0);
        highestSublevel = Progress.progress;

        skillValue = PrefStore.getInt(context, "skill_value", 3);
    }
    
    private static void loadGiftStartTime(Context context) {
    	giftStartTime = PrefStore.getInt(context, "gift_start_time", 0);
    	// The computed value is held only in memory until saveGiftStartTime writes it.
    	if (giftStartTime == 0) {
    		Date d = new Date(System.currentTimeMillis());
    		
    		// minutes since the start of the month, one week ahead
    		giftStartTime = d.getDate() * 24 * 60 + d.getHours() * 60 + d.getMinutes() + 60 * 24 * 7;
    	}
    	
    	giftBagOn = PrefStore.getBoolean(context, "gift_bag_on", true);
    }
    
    public static void saveGiftStartTime(Context context) {
    	PrefStore.putInt(context, "gift_start_time", giftStartTime);
    	PrefStore.putBoolean(context, "gift_bag_on", giftBagOn);
    }
    
    public static void saveKillCounts(Context context) {
    	PrefStore.putInt(context, "KILL_ZOMBIES_NUM", killZombies);
        PrefStore.putInt(context, "KILL_ZOMBIES_DOCTOR_NUM", killDoctors);
        PrefStore.putInt(context, "KILL_ZOMBIES_DOG_NUM", killDogs);
        PrefStore.putInt(context, "KILL_ZOMBIES_FAT_NUM", killFat);
        
        PrefStore.putInt(context, "OFFWALL_TASK_PROGRESS_STRING", offwallTaskProgress);
        PrefStore.putInt(context, "TAKE_REWARD_COUNT", takeRewardCount);       
        PrefStore.putBoolean(context, "DAILY_TASK_ITEM1_FINISHED", dailyItem1Finished);       
        PrefStore.putBoolean(context, "DAILY_TASK_ITEM2_FINISHED", dailyItem2Finished);
        PrefStore.putBoolean(context, "DAILY_TASK_ITEM3_FINISHED", dailyItem3Finished);
    }
    
    public static void saveDate(Context context) {
    	PrefStore.putInt(context, "PRE_DATE_YEAR", preYear);
        PrefStore.putInt(context, "PRE_DATE_MONTH", preMonth);
        PrefStore.putInt(context, "PRE_DATE_DATE", preDate);
    }
    
    public static void saveItem2Task(Context context) {
    	PrefStore.putString(context, "ITEM2_TASK", item2Task);        
    }
    
    /**
     * Each gun becomes "unlocked:bought," in array order; for example, an unlocked but unbought
     * gun gives "1:0,". The string keeps its trailing comma. Nothing is written when GunData.guns
     * is null or empty. Loading puts the flags into upgradeTable columns rather than into
     * GunData.guns.
     */
    public static void saveGunUnlockStatus(Context context) {
        if (GunData.guns == null || GunData.guns.length <= 0) {
            return;
        }

        String unlockString = "";

        for (int i = 0; i < GunData.guns.length; i++) {
            boolean isUnlocked = GunData.guns[i].unlocked;
            boolean priceUnlocked = GunData.guns[i].bought;

            unlockString += ((isUnlocked ? "1" : "0") + ":" + (priceUnlocked ? "1"
                    : "0")) + ",";
        }
        PrefStore.putString(context, "PREF_GUN_UNLOCK_STATUS", unlockString);
    }

    public static void loadGunUnlockStatus(Context context) {
		// The default marks only the first gun as unlocked and bought.
		String unlock = "1:1,0:0,0:0,0:0,0:0,0:0,0:0,0:0,0:0,0:0,0:0,0:0,0:0,0:0,0:0,0:0,0:0,0:0,0:0";
		unlock = PrefStore.getString(context, "PREF_GUN_UNLOCK_STATUS",
				unlock);

		String[] unlocks = unlock.split(",");
		
		int length = unlock.split(",").length;
	    // A string saved by saveGunUnlockStatus ends in a comma, so the three appended entries
	    // split cleanly; for example, 16 stored guns become 19 entries. The loop below needs at
	    // least upgradeTable.length entries.
	    if (length < upgradeTable.length) {
			unlock += "0:0,0:0,0:0";
			unlocks = unlock.split(",");
		}

		// The first flag of each entry goes to column 1 and the second to column 2. A non-numeric
		// flag makes parseInt throw.
		for (int i = 0; i < upgradeTable.length; i++) {
			String[] level = unlocks[i].split(":");
			upgradeTable[i][1] = Integer.parseInt(level[0]);
			upgradeTable[i][2] = Integer.parseInt(level[1]);
		}
	}

    /**
     * Writes eleven levels, each followed by a comma, such as "1,1,1,1,1,1,1,1,1,1,1,".
     */
    private static void saveUpgradeLevels(Context context) {
        String skillLevelString = "";
        for (int i = 0; i < 11; i++) {
            int level = SkillManager.getLevel(i);
            skillLevelString += (level + ",");
        }
        PrefStore.putString(context, "PREF_UPGRADE_LEVELS", skillLevelString);
    }

    /**
     * Every count defaults to 0 and every daily-task flag to false.
     */
    private static void loadKillCounts(Context context) {
        
    	killZombies = PrefStore.getInt(context, "KILL_ZOMBIES_NUM", 0);
        killDoctors = PrefStore.getInt(context, "KILL_ZOMBIES_DOCTOR_NUM", 0);
        killDogs = PrefStore.getInt(context, "KILL_ZOMBIES_DOG_NUM", 0);
        killFat = PrefStore.getInt(context, "KILL_ZOMBIES_FAT_NUM", 0);
        
        offwallTaskProgress = PrefStore.getInt(context, "OFFWALL_TASK_PROGRESS_STRING", 0);
        takeRewardCount = PrefStore.getInt(context, "TAKE_REWARD_COUNT", 0);
        dailyItem1Finished = PrefStore.getBoolean(context, "DAILY_TASK_ITEM1_FINISHED", false);
        dailyItem2Finished = PrefStore.getBoolean(context, "DAILY_TASK_ITEM2_FINISHED", false);
        dailyItem3Finished = PrefStore.getBoolean(context, "DAILY_TASK_ITEM3_FINISHED", false);
    }
    
    /**
     * The random draw only chooses the default: any task already stored under ITEM2_TASK is
     * returned as is. Draws of 0 to 32, 33 to 65 and 66 to 99 give the doctor, dog and fat tasks.
     */
    private static void pickItem2Task(Context context) {
    	Random random = new Random();
    	int rnd = random.nextInt(100);
    	if (rnd < 33) {
    		item2Task = PrefStore.getString(context, "ITEM2_TASK", "KILL_DOCTOR_TASK");
    	} else if (rnd < 66) {
    		item2Task = PrefStore.getString(context, "ITEM2_TASK", "KILL_DOG_TASK");
    	} else {
    		item2Task = PrefStore.getString(context, "ITEM2_TASK", "KILL_FAT_TASK");
    	}
    }
    
    private static void loadDate(Context context) {
    	preYear = PrefStore.getInt(context, "PRE_DATE_YEAR", 0);
        preMonth = PrefStore.getInt(context, "PRE_DATE_MONTH", 0);
        preDate = PrefStore.getInt(context, "PRE_DATE_DATE", 0);
    }

    /**
     * When the stored flag is true, each level is mapped onto a 1 to 10 scale before it is handed
     * to SkillManager. Skill 3 uses wider bands than the others.
     */
    private static void loadUpgradeLevels(Context context) {
        upgradeTreeChanged = PrefStore.getBoolean(context, "upgrade_tree_change", true);

        String levelString = PrefStore
                .getString(context, "PREF_UPGRADE_LEVELS",
                        "1,1,1,1,1,1,1,1,1,1,1");
        String[] levels = levelString.split(",");

        for (int i = 0; i < 11; i++) {
            int level = Integer.parseInt(levels[i]);
            // For example, skill 3 at 75 becomes 8, and any other skill at 20 becomes 8 because 20
            // is above 18. A level of 1 or less stays unchanged.
            if (upgradeTreeChanged) {
                // convert levels saved by the old upgrade tree
                if (i == 3) {
                    if (level > 90) {
                        level = 10;
                    } else if (level > 80) {
                        level = 9;
                    } else if (level > 70) {
                        level = 8;
                    } else if (level > 60) {
                        level = 7;
                    } else if (level > 50) {
                        level = 6;
                    } else if (level > 40) {
                        level = 5;
                    } else if (level > 30) {
                        level = 4;
                    } else if (level > 15) {
                        level = 3;
                    } else if (level > 1) {
                        level = 2;
                    }
                } else {
                    // all the others
                    if (level > 27) {
                        level = 10;
                    } else if (level > 21) {
                        level = 9;
                    } else if (level > 18) {
                        level = 8;
                    } else if (level > 15) {
                        level = 7;
                    } else if (level > 12) {
                        level = 6;
                    } else if (level > 9) {
                        level = 5;
                    } else if (level > 6) {
                        level = 4;
                    } else if (level > 3) {
                        level = 3;
                    } else if (level > 1) {
                        level = 2;
                    }
                }
            }
            SkillManager.setLevel(i, level);
        }
        // Storing false stops the conversion from scaling the already converted levels again on
        // the next load.
        upgradeTreeChanged = false;
        PrefStore.putBoolean(context, "upgrade_tree_change", upgradeTreeChanged);
    }
    
    public static void saveMusicSound(Context context) {
		PrefStore.putBoolean(context, "music_on", musicOn);
		PrefStore.putBoolean(context, "sound_on", soundOn);
	}

	public static void loadMusicSound(Context context) {
		musicOn = PrefStore.getBoolean(context, "music_on", true);
		soundOn = PrefStore.getBoolean(context, "sound_on", true);
	}

    /**
     * Each balance is stored through putSecureInt together with a hash of the balance, which
     * loadCoinsDiamonds recomputes and compares. The tutorial step and gift level are saved in the
     * same call.
     */
    public static void saveCoinsDiamonds(Context context) {
        int c = coinCounter.getValue();
        int d = diamondCounter.getValue();
        
        PrefStore.putSecureInt(context, "PREF_COINS", c);
        PrefStore.putSecureInt(context, "PREF_DIAMOND", d);
        
        PrefStore.putString(context, "coinh", coinHash(context, c));
        PrefStore.putString(context, "diamondh", diamondHash(context, d));
        
        PrefStore.putInt(context, "PREF_TUTORIAL_STEP", tutorialStep);

        PrefStore.putInt(context, "gift_level", giftLevel);
    }
    
    /**
     * If either read throws, that balance falls back to its default of 8000 coins or 10 diamonds.
     */
    public static void loadCoinsDiamonds(Context context) {
    	int c = 8000;
    	int d = 10;
        try {
            c = PrefStore.getSecureInt(context, "PREF_COINS", 8000);
        } catch (Exception e) {
        	c = 8000;
        }
        
        try {
            d = PrefStore.getSecureInt(context, "PREF_DIAMOND", 10);
        } catch (Exception e) {
        	d = 10;
        }

    	// The hash check runs only when PREF_TOTAL_ZONE_COUNT is absent or equal to 3. Each
    	// balance whose recomputed hash differs from the stored one, ignoring case, is reset to
    	// its default on its own.
    	if (3 == PrefStore.getInt(context, "PREF_TOTAL_ZONE_COUNT", 3)) {
        	String ch = coinHash(context, c);
        	String dh = diamondHash(context, d);
        	
        	String pc = PrefStore.getString(context, "coinh", "");
        	String pd = PrefStore.getString(context, "diamondh", "");
        	
        	if (ch.compareToIgnoreCase(pc) != 0) {
        		c = 8000;
        	}
        	
        	if (dh.compareToIgnoreCase(pd) != 0) {
        		d = 10;
        	}
    	}

        coinCounter.set(c);
        diamondCounter.set(d);
        tutorialStep = PrefStore.getInt(context, "PREF_TUTORIAL_STEP", 1);

        giftLevel = PrefStore.getInt(context, "gift_level", 0);
    }
    
    /**
     * Returns the SHA-1 hex of the coin count, the device id and a fixed suffix joined as text. It
     * returns an empty string if any step throws.
     */
    public static String coinHash(Context context, int coins) {
		String ret = "";
		try {
			String text = (coins + DeviceInfo
					.getDeviceId(context) + "COIN_SALT_PLACEHOLDER");
			ret = SpriteUtil.sha1Hex(text);
		} catch (Exception e) {
		}
	
		return ret;
	}
    
    /**
     * Built the same way as coinHash but with a different suffix, so an equal count hashes
     * differently for diamonds.
     */
    public static String diamondHash(Context context, int diamonds) {
		String ret = "";
		try {
			String text = (diamonds + DeviceInfo
					.getDeviceId(context) + "DIAMOND_SALT_PLACEHOLDER");
			ret = SpriteUtil.sha1Hex(text);
		} catch (Exception e) {
		}
		
		return ret;
	}

    /**
     * Returns true when the stored step equals 1, which is also the default when no step is
     * stored.
     */
    public static boolean isTutorialDone(final Context context) {
        return (PrefStore.getInt(context, "PREF_TUTORIAL_STEP", 1) == 1);
    }

    /**
     * A stored group of 0 means no group is assigned yet. A group is chosen only once
     * isTutorialDone holds; the draw of 0 to 99 picks a branch, and both branches set group 2. The
     * group is then stored and reported, so later calls just read it back.
     */
    public static void initUserGroup(final Context context) {
        userGroup = PrefStore.getInt(context, "PREF_USER_GROUP", 0);

        if (userGroup == 0) {
            if (isTutorialDone(context)) {

                int randInt = RandomUtil.nextInt(100);

                if (randInt <= 50) {
                    userGroup = 2;
                } else {
                	userGroup = 2;
                }
                DebugLog.log("userGroup:" + userGroup);

                PrefStore.putInt(context, "PREF_USER_GROUP", userGroup);

                AnalyticsEvents.groupBy(userGroup);
            }
        }
    }
    
    public static void addCoins(int value) {
    	coinCounter.add(value);
    }
    
    /**
     * Changes only the in-memory balance; saveCoinsDiamonds persists it.
     */
    public static void resetCoins() {
    	coinCounter.set(0);
    }
    
    public static void addDiamonds(int value) {
    	diamondCounter.add(value);
    }
    
	/**
	 * Writes one character per skill, '1' for unlocked, so the default state is "10010010000".
	 */
	private static void saveUnlocks(Context context) {
		String unlockString = "";
		for (int i = 0; i < 11; i++) {
			if (SkillManager.unlocked.get(i)) {
				unlockString += "1";
			} else {
				unlockString += "0";
			}
		}

		PrefStore.putString(context, "PREF_UNLOCKS_STATUS", unlockString);
	}

	// load unlock status of gun groups
	private static void loadUnlocks(Context context) {

		// By default only skills 0, 3 and 6 are unlocked.
		String unlock = "10010010000";
		unlock = PrefStore.getString(context, "PREF_UNLOCKS_STATUS", unlock);
		// Appends eleven flags instead of replacing them, so index i matches skill i only when
		// SkillManager.unlocked starts empty. The stored string must have at least 11 characters.
		for (int i = 0; i < 11; i++) {
			if (unlock.charAt(i) == '1') {
				SkillManager.unlocked.add(true);
			} else {
				SkillManager.unlocked.add(false);
			}
		}
	}
	
	/**
	 * The default is 378 'x' characters, one per rank index, so valid indices run from 0 to 377.
	 */
	public static void loadRankLevel(Context context) {
		String rankLevelString = "";
		
		for (int i = 0; i < 378; i++) {
			rankLevelString += "x";
		}
		rankLevels = PrefStore.getString(context, "PREF_RANK_RANK_LEVEL", rankLevelString);
	}
	
	public static void saveRankLevel(Context context) {
		PrefStore.putString(context, "PREF_RANK_RANK_LEVEL", rankLevels);
	}
	
	private static String rankLevels;
	/**
	 * An entry that is already 's' never changes. Otherwise an incoming 's' or any character lower
	 * than the current one replaces it and is saved at once. For example, a current 'x' replaced
	 * by 'b' is stored, while a later 'd' is ignored.
	 */
	public static void updateRankLevel(int index, char level, Context context) {
		char current = getRankLevel(index);
		if (current != 's') {
			if (level == 's' || level < current) {
				StringBuffer sb = new StringBuffer(rankLevels);
				sb.setCharAt(index, level);
				rankLevels = sb.toString();
				
				saveRankLevel(context);
			}
		}
	}
	
	/**
	 * rankLevels is null until loadRankLevel runs, so that must happen before this is called.
	 */
	public static char getRankLevel(int index) {
		return rankLevels.charAt(index);
	}
	
    /**
     * For example, StageManager.worldIndex 2 and WaveController.worldIndex 1 give 1 + 1.2 + 0.2 =
     * 2.4.
     */
    public static float getRewardMultiplier() {
        return 1.0f + 0.6f * StageManager.worldIndex + 0.2f
                * WaveController.worldIndex;
    }
    
    public static void refreshTopGunList() {
    	// The list is left untouched when skillValue is 110 or more, and it is emptied when
    	// skillValue is not below highestSublevel.
    	if (skillValue < 110) {
    		if (topGunList == null) {
    			topGunList = new ArrayList<Integer>();
    		}
    		
    		if (skillValue < highestSublevel) {
    			// Entries from earlier calls are dropped, so each unlocked skill is listed once.
    			topGunList.clear();
    			int highestLevel = 0;
    			for (int i = 0; i < 11; i++) {
    				if (SkillManager.isUnlocked(i)) {
    					if (SkillManager.getLevel(i) > highestLevel) {
    						highestLevel = SkillManager.getLevel(i);
    					}
    					
    					topGunList.add(new Integer(i));
    				}
    			}
    			
    			// Bubble sort from highest level to lowest, where the strict comparison keeps
    			// equal levels in index order. For example, unlocked skills 0, 3 and 6 at levels
    			// 2, 5 and 3 sort to [3, 6, 0] and are then trimmed to [3, 6].
    			for(int i = 0; i < topGunList.size() - 1; i++){
                	for(int j = 0; j < topGunList.size() - i - 1; j++){
                		if(SkillManager.getLevel(topGunList.get(j)) < SkillManager.getLevel(topGunList.get(j + 1))) {
                			Integer temp = 0;
                			temp = topGunList.get(j);
                			topGunList.set(j, topGunList.get(j + 1));
                			topGunList.set(j + 1, temp);
                        }
                	}
                }
    			
    			// This removes from the back, which after the sort holds the lowest levels,
    			// until at most two entries remain.
    			while (topGunList.size() >= 3) {
    				topGunList.remove(topGunList.size() - 1);
    			}
    		} else {
    			topGunList.clear();
    		}
    	}
    }
}
