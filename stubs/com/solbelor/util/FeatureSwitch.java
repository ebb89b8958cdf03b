// Stand-in for the maker's utility library: the remote pay/promo switch (no server here, so it stays on).
package com.solbelor.util;

public class FeatureSwitch {
    public static boolean isOff() { return false; }
}
