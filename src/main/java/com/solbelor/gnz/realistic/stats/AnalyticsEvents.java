/*
 * Static helpers that turn game actions into calls on c, each passing an event name followed by
 * alternating key and value arguments. Many events attach Progress.progress as highestsublevel.
 * The purchase and start methods read the shared counters in GameCounters and then increment them,
 * so a report always shows the count before the current action.
 */
package com.solbelor.gnz.realistic.stats;

import android.app.Activity;

import com.apsalar.sdk.c;
import com.solbelor.gnz.realistic.map.GameConfig;
import com.solbelor.gnz.realistic.map.GunData;
import com.solbelor.gnz.realistic.map.Progress;
import com.solbelor.gnz.realistic.popup.SkillManager;

public class AnalyticsEvents
{
    public static String appKey = "YOUR_APSALAR_API_KEY";
    public static String appSecret = "YOUR_APSALAR_SECRET";
    
    
    public static void init(Activity activity)
    {
        c.b(activity, appKey, appSecret);
    }
    
    public static void playSlot(int index)
    {
        c.a("PlaySlot", "index", index);
    }
    
    public static void slotResult(int index, int result)
    {
        c.a("SlotResult", "index", index, "result", result);
    }
    
    public static void flushEvents()
    {
        c.a();
    }
    
    public static void unlockLevel(int subLevel)
    {
        c.a("UnlockLevel", "index", subLevel);
    }
    
    public static void groupBy(int type)
    {
        c.a("GroupBy", "group", type);
    }
    
    
    //-------------for BuyWeapon----------
    
    public static void buyGun(int index)
    {
        // The generic BuyGun event is sent for any index. The per-gun event below is sent only
        // when index is a valid position in GunData.gunNames.
        c.a("BuyGun", "type", index, "highestsublevel",
                Progress.progress);
        if (index < 0 || index > GunData.gunNames.length - 1)
        {
            return;
        }
        // The event name joins the gun name and index; for example, index 2 gives BuyGun_, then
        // gunNames[2], a colon and 2.
        c.a("BuyGun_" + GunData.gunNames[index] + ":" + index, "highestsublevel",
                Progress.progress, "jumpedCount", GunData.countUnlockedGuns(index));
    }
    
    /**
     * Sends a generic UpgradeSkill event, then a second one whose name carries
     * SkillManager.getSkillName(index).
     */
    public static void upgradeSkill(int index, int level)
    {
        c.a("UpgradeSkill", "type", index, "level", level, "highestsublevel",
                Progress.progress);
        c.a("UpgradeSkill_" + SkillManager.getSkillName(index), "level", level,
                "highestsublevel", Progress.progress);
    }
    
    public static void fail(int subLevel)
    {
        c.a("Fail", "level", subLevel);
    }
    
    //------------for Recover---------
    
    public static void recoverBlood(int subLevel)
    {
        c.a("RecoverBlood", "level", subLevel);
    }
    
    public static void showBank(int page)
    {
        c.a("ShowBank", "page", page);
    }
    
    
    //-------------for PreToBuy-------
    
    public static void showFirstPay()
    {
        c.a("ShowFirstPay");
    }
    
    public static void preToBuyCoin(int count)
    {
        // Clamps only the upper end, so counts past the last slotPrices entry map to it. For
        // example, with four prices a count of 9 becomes 3. Both events report the clamped count.
        if (count > GameConfig.slotPrices.length - 1)
        {
            count = GameConfig.slotPrices.length - 1;
        }
        
        c.a("PreToBuy", "type", "coin", "count", count, "highestsublevel",
                Progress.progress, "paidCount", GameCounters.paidCount);
        c.a("PreToBuy_Coin_" + GameConfig.slotPrices[count],
                "highestsublevel", Progress.progress);
    }
    
    /**
     * count must be a valid row of GameConfig.upgradeRates; the event name uses the first column
     * of that row.
     */
    public static void preToBuyDiamond(int count)
    {
        c.a("PreToBuy", "type", "diamond", "index", count, "highestsublevel",
                Progress.progress, "paidCount", GameCounters.paidCount);
        c.a("PreToBuy_Diamond_" + GameConfig.upgradeRates[count][0],
                "highestsublevel", Progress.progress);
    }
    
    //---------------for Special Event---------
    
    public static void logUnlockConfirm()
    {
        c.a("UnlockConfirm");
    }
    
    public static void logEuropeUnlock()
    {
        c.a("preToUnlockEurope");
    }
    
    public static void completedToUnlockEurope()
    {
        c.a("completedToUnlockEurope");
    }
    
    public static void logMiddleEastUnlock()
    {
        c.a("preToUnlockMiddleEast");
    }
    
    public static void completedToUnlockMiddleEast()
    {
        c.a("completedToUnlockMiddleEast");
    }
    
    public static void preToBuyGiftBag()
    {
        c.a("preToBuyGiftBag");
    }
    
    public static void completedToBuyGiftBag()
    {
        c.a("completedToBuyGiftBag");
    }
    
    public static void preToBuyRevive()
    {
        c.a("preToBuyRevive");
    }
    
    public static void completedToBuyRevive()
    {
        c.a("completedToBuyRevive");
    }
    
    
    /**
     * Sends its own event, then the regular preToBuyDiamond pair, so one call yields three events.
     */
    public static void preToBuyDiamondFor1Pay(int count)
    {
        c.a("preToBuyDiamondFor1Pay", "type", "diamond", "index", count, "highestsublevel",
                Progress.progress, "paidCount", GameCounters.paidCount);
        preToBuyDiamond(count);
    }
    
    //-------------for CompleteBuy------
    
    public static void completeBuyCoin(int count)
    {
        // Same upper clamp as preToBuyCoin, applied before any event is sent.
        if (count > GameConfig.slotPrices.length - 1)
        {
            count = GameConfig.slotPrices.length - 1;
        }
        c.a("CompleteBuy", "type", "coin", "count", count, "highestsublevel",
                Progress.progress, "paidCount", GameCounters.paidCount);
        c.a("CompleteBuy_Coin_" + GameConfig.slotPrices[count],
                "highestsublevel", Progress.progress);
        // paidCount still holds the value from before this purchase. So FirstPay fires only when
        // no purchase has been counted yet, and it carries the source page from
        // GameCounters.payFrom.
        if (GameCounters.paidCount == 0)
        {
            c.a("FirstPay", "type", "coin", "highestsublevel",
                    Progress.progress, "payFrom", GameCounters.payFrom);
        }
        // Incremented in memory only; GameCounters.save must be called for it to persist.
        GameCounters.paidCount++;
    }
    
    public static void completeBuyDiamond(int count)
    {
        
        c.a("CompleteBuy", "type", "diamond", "index", count, "highestsublevel",
                Progress.progress, "paidCount", GameCounters.paidCount);
        // As in preToBuyDiamond, count must be a valid row of GameConfig.upgradeRates.
        c.a("CompleteBuy_Diamond_" + GameConfig.upgradeRates[count][0], "highestsublevel", Progress.progress);
        if (GameCounters.paidCount == 0)
        {
            c.a("FirstPay", "type", "diamond", "highestsublevel",
                    Progress.progress, "payFrom", GameCounters.payFrom);
        }
        GameCounters.paidCount++;
    }
    
    public static void clickFreeCoins(String name)
    {
        c.a("ClickFreeCoins", "pageName", name);
    }
    
    public static void startGame()
    {
        // Reports the number of earlier starts, then increments it, so the first game reports 0.
        c.a("StartGame", "count", GameCounters.startGameCount);
        GameCounters.startGameCount++;
    }
    
}
