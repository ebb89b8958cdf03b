/*
 * Holds the two purchase states that PurchaseObserver receives from the store.
 */
package com.solbelor.gnz.realistic.payment.checkout;

/**
 * Constants shared by the checkout billing classes.
 */
public class BillingConstants {
    /**
     * The state of an item as the store reports it.
     */
    public enum PurchaseState {
        PURCHASED, CANCELED
    }
}
