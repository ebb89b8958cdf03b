/*
 * Offers the activity a place to pass its context; setContext keeps nothing.
 */
package com.solbelor.gnz.realistic.payment.checkout;

import android.content.Context;

/**
 * The checkout billing service. It takes the activity's context and needs nothing from it; the
 * real payments go through MmPay.
 */
public class BillingService {
    public void setContext(Context context) {
    }
}
