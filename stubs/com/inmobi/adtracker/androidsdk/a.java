// Stand-in for the ad tracker SDK (obfuscated names as the game calls them): records its reports, no network.
package com.inmobi.adtracker.androidsdk;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class a {
    /** Every call, oldest first: "init <appId>", "download-goal" (read by tests). */
    public static final List<String> sent = Collections.synchronizedList(new ArrayList<String>());
    private static final a INSTANCE = new a();

    private static void record(String s) { sent.add(s); Log.d("AdTracker", s); }

    public static a a() { return INSTANCE; }

    public void a(Context ctx, String appId) { record("init " + appId); }

    public void b() { record("download-goal"); }
}
