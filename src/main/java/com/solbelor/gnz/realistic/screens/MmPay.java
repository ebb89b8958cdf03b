/*
 * Wraps the mm purchasesdk Purchase singleton for in-app payments. pay lazily initialises it,
 * shows a progress dialog and places an order by the PayInfo's pay code, and the shared
 * purchaseListener receives the outcome. On success onBillingFinish grants the item chosen by
 * GameActivity.payment.amount, records analytics, saves player data and refreshes the bank. While
 * the activity is still alive it hides the progress dialog on every result.
 */
package com.solbelor.gnz.realistic.screens;

import android.app.Activity;
import android.util.Log;

import com.apsalar.sdk.c;
import com.solbelor.gnz.realistic.main.GameLauncher;
import com.solbelor.gnz.realistic.main.GameScene;
import com.solbelor.gnz.realistic.map.GameConfig;
import com.solbelor.gnz.realistic.map.PlayerData;
import com.solbelor.gnz.realistic.map.Progress;
import com.solbelor.gnz.realistic.resource.SoundBank;
import com.solbelor.gnz.realistic.stats.AnalyticsEvents;
import com.solbelor.gnz.realistic.stats.GameCounters;
import com.solbelor.gnz.realistic.bank.CashOutScreen;
import com.solbelor.gnz.realistic.bank.DailyTaskScreen;
import com.solbelor.gnz.realistic.bank.WorldMapScreen;
import com.solbelor.gnz.zww.mm.GameActivity;
import com.solbelor.pay.PayInfo;

import java.util.HashMap;

import mm.purchasesdk.OnPurchaseListener;
import mm.purchasesdk.Purchase;

public class MmPay {
	private static String logTag = "ZWW MM Pay";
	private static Purchase purchase;

	public static void initPurchase(Activity act) {
		// Exceptions from setAppInfo or init are printed and swallowed; purchase is assigned
		// before them, so pay does not retry init after a failure.
		purchase = Purchase.getInstance();
		try {
			purchase.setAppInfo("YOUR_MM_APP_ID", "YOUR_MM_APP_KEY");
			purchase.init(act, purchaseListener);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void pay(PayInfo info) {
		GameActivity.foreground.showProgress("正在初始化支付，请稍后...");
		Log.e("=================", "mm pay 0");
		if (purchase == null) {
			Log.e("=================", "mm pay 1");
			// Lazy init on the first payment, with the same listener later passed to order.
			initPurchase(GameActivity.foreground);
		}

		try {
			Log.e("=================", "mm pay 2");
			// The outcome is handled in purchaseListener.onBillingFinish, which reads
			// GameActivity.payment rather than info, so both must describe the same purchase.
			purchase.order(GameActivity.foreground, info.payCode, purchaseListener);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	static OnPurchaseListener purchaseListener = new OnPurchaseListener() {
		@Override
		public void onBeforeApply() {

		}

		public void recordCoinPurchase() {
			// paidCount is read before the increment at the end, so the first purchase reports 0
			// and is the only one that also sends FirstPay.
			c.a("CompleteBuy", "type", "coin", "count", 30000, "highestsublevel", Progress.progress, "paidCount",
					GameCounters.paidCount);
			if (GameCounters.paidCount == 0) {
				c.a("FirstPay", "type", "coin", "highestsublevel", Progress.progress, "payFrom",
						GameCounters.payFrom);
			}
			GameCounters.paidCount++;
		}

		public void recordDiamondPurchase(int type) {
			c.a("CompleteBuy", "type", "diamond", "index", type, "highestsublevel", Progress.progress, "paidCount",
					GameCounters.paidCount);
			// The event name gets a suffix from column 0 of GameConfig.upgradeRates row type.
			c.a("CompleteBuy_Diamond_" + GameConfig.upgradeRates[type][0], "highestsublevel", Progress.progress);
			if (GameCounters.paidCount == 0) {
				c.a("FirstPay", "type", "diamond", "highestsublevel", Progress.progress, "payFrom",
						GameCounters.payFrom);
			}
			GameCounters.paidCount++;
		}

		@Override
		public void onAfterApply() {

		}

		@Override
		public void onAfterDownload() {

		}

		@Override
		public void onBeforeDownload() {

		}

		@Override
		public void onBillingFinish(int arg0, HashMap arg1) {
			Log.e("============", "onBillingFinish:   " + arg0);
			// Nothing is granted and the progress dialog is left showing when the foreground
			// activity is finishing.
			if (!GameActivity.foreground.isFinishing()) {
				// Either of these two result codes counts as success; any other code only hides
				// the progress dialog.
				if (arg0 == 102 || arg0 == 1001) {
					Log.e(logTag, "BILL_SUCCEED");
					PlayerData.isPaidUser = true;

					PayInfo payInfo = GameActivity.payment;

					// amount doubles as a product selector: 30000 is the coin pack, 1 to 4 are
					// revive, gift bag and the two region unlocks, and any other value is taken as
					// a diamond count, with index picking the analytics row.
					if (payInfo.amount == 30000) {
						PlayerData.addCoins(30000);
						recordCoinPurchase();
					} else if (payInfo.amount == 1) {
						GameLauncher.gameScene.currentGame.revive();
						GameScene.scene2d.resumeFromRevive();
						// Revive resumes play at once; this flag and those set in the branches
						// below are pending markers left for other screens.
						CashOutScreen.rewardPending = true;
						SoundBank.levelUp.play();
						AnalyticsEvents.completedToBuyRevive();
					} else if (payInfo.amount == 2) {
						PlayerData.giftLevel++;
						DailyTaskScreen.needRefresh = true;
						DailyTaskScreen.pendingClaimIndex = 0;
						AnalyticsEvents.completedToBuyGiftBag();
					} else if (payInfo.amount == 3) {
						WorldMapScreen.europeUnlockPending = true;
						AnalyticsEvents.completedToUnlockEurope();
					} else if (payInfo.amount == 4) {
						WorldMapScreen.middleEastUnlockPending = true;
						AnalyticsEvents.completedToUnlockMiddleEast();
					} else {
						PlayerData.addDiamonds(GameActivity.payment.amount);
						recordDiamondPurchase(GameActivity.payment.index);
					}

					// Runs after every successful branch, so granted coins, diamonds and flags are
					// saved before the bank display is refreshed.
					PlayerData.savePurchaseData(GameActivity.foreground);
					PlayerData.saveCoinsDiamonds(GameActivity.foreground);
					GameScene.scene2d.refreshBank();
				}
				GameActivity.foreground.hideProgress();
			}
		}

		@Override
		public void onInitFinish(int arg0) {

		}

		@Override
		public void onQueryFinish(int arg0, HashMap arg1) {

		}

		@Override
		public void onUnsubscribeFinish(int arg0) {
			Log.e("=================", "mm callback onUnsubscribeFinish:  " + arg0);
		}
	};
}
