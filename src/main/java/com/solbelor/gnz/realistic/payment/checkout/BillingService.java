package com.solbelor.gnz.realistic.payment.checkout;

import android.content.Context;

/**
 * The checkout billing service. It only keeps the context it is given; the real payments go
 * through MmPay.
 */
public class BillingService {
    private Context context;

    public void setContext(Context context) {
        this.context = context;
    }
}
