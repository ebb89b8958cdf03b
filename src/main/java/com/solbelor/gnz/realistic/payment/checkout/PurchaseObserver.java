/*
 * Base for purchase listeners. A subclass receives the activity and handler once at construction,
 * both final and readable by it, and implements onPurchaseStateChanged, which is passed the state,
 * product id, quantity, purchase time and order id.
 */
package com.solbelor.gnz.realistic.payment.checkout;

import android.app.Activity;
import android.os.Handler;

/**
 * Receives purchase-state changes for an activity. The handler is the one the changes are
 * delivered on.
 */
public abstract class PurchaseObserver {
    protected final Activity activity;
    protected final Handler handler;

    public PurchaseObserver(Activity activity, Handler handler) {
        this.activity = activity;
        this.handler = handler;
    }

    public abstract void onPurchaseStateChanged(BillingConstants.PurchaseState state, String productId,
                                                int quantity, long purchaseTime, String orderId);
}
