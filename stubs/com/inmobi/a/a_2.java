// Stand-in for the ad tracker SDK (obfuscated names as the game calls them): its log-level setting.
package com.inmobi.a;

import android.util.Log;

public class a_2 {
    public enum a { NONE, DEBUG }

    private static a level = a.NONE;

    public static void a(a l) { level = l; Log.d("AdTracker", "log level " + l); }
}
