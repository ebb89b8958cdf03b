// Stand-in for the analytics SDK (obfuscated names as the game calls them): keeps events in memory and the log, no network.
package com.apsalar.sdk;

import android.app.Activity;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class c {
    /** Every call, oldest first: "session-start", "Event k=v ...", "session-end" (read by tests). */
    public static final List<String> events = Collections.synchronizedList(new ArrayList<String>());

    private static void record(String s) { events.add(s); Log.d("Analytics", s); }

    public static void b(Activity activity, String apiKey, String secret) { record("session-start"); }

    public static void a(String event, Object... kv) {
        StringBuilder sb = new StringBuilder(event);
        for (int i = 0; i + 1 < kv.length; i += 2) sb.append(' ').append(kv[i]).append('=').append(kv[i + 1]);
        record(sb.toString());
    }

    public static void a() { record("session-end"); }
}
