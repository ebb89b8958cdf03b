/*
 * Static counters for purchases and game starts, read and incremented by AnalyticsEvents. load and
 * save copy paidCount and startGameCount to and from PrefStore under fixed keys. payFrom and
 * spareCount are not persisted, so each run starts them at their defaults.
 */
package com.solbelor.gnz.realistic.stats;

import android.content.Context;

import com.solbelor.util.prefs.PrefStore;

public class GameCounters
{
    public static int paidCount = 0;
    private static String paidCountKey = "zombie_evil_paid_count_preference_key";
    
    /**
     * Changed only by the two setters below; AnalyticsEvents sends it with the FirstPay event.
     */
    public static String payFrom = "unknown";
    
    public static int startGameCount = 0;
    private static String startGameCountKey = "zombie_evil_start_game_count_preference_key";
    
    public static int spareCount = 0;
    
    public static void load(Context context)
    {
        // Keys that are missing in PrefStore load as 0.
        paidCount = PrefStore.getInt(context, paidCountKey, 0);
        startGameCount = PrefStore.getInt(context, startGameCountKey, 0);
    }
    
    public static void save(Context context)
    {
        PrefStore.putInt(context, paidCountKey, paidCount);
        PrefStore.putInt(context, startGameCountKey, startGameCount);
    }
    
    public static void setFirstPurchasePage()
    {
        payFrom = "firstPurchasePage";
    }
    
    public static void setBankPage()
    {
        payFrom = "bankPage";
    }
}
