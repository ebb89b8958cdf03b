// Stand-in for the MM in-app billing SDK: its purchase callbacks.
package mm.purchasesdk;

import java.util.HashMap;

public interface OnPurchaseListener {
    void onBeforeApply();
    void onAfterApply();
    void onBeforeDownload();
    void onAfterDownload();
    void onInitFinish(int code);
    void onBillingFinish(int code, HashMap result);
    void onQueryFinish(int code, HashMap result);
    void onUnsubscribeFinish(int code);
}
