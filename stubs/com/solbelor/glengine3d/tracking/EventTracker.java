// Stand-in for the maker's 2D engine: event tracking, written to the log (no network).
package com.solbelor.glengine3d.tracking;

public class EventTracker {
    public static void track(String event) { android.util.Log.i("EventTracker", event); }
}
