// Stand-in for the maker's utility library: key/value store on the app's SharedPreferences.
package com.solbelor.util.prefs;

import android.content.Context;
import android.content.SharedPreferences;

public class PrefStore {
    public static final String FILE = "game_prefs";
    private static final int MASK = 0x5A3C96E1;

    private static SharedPreferences prefs(Context ctx) {
        return ctx.getSharedPreferences(FILE, Context.MODE_PRIVATE);
    }

    public static boolean getBoolean(Context ctx, String key, boolean def) { return prefs(ctx).getBoolean(key, def); }
    public static int getInt(Context ctx, String key, int def) { return prefs(ctx).getInt(key, def); }
    public static long getLong(Context ctx, String key, long def) { return prefs(ctx).getLong(key, def); }
    public static String getString(Context ctx, String key, String def) { return prefs(ctx).getString(key, def); }

    public static void putBoolean(Context ctx, String key, boolean v) { prefs(ctx).edit().putBoolean(key, v).commit(); }
    public static void putInt(Context ctx, String key, int v) { prefs(ctx).edit().putInt(key, v).commit(); }
    public static void putLong(Context ctx, String key, long v) { prefs(ctx).edit().putLong(key, v).commit(); }
    public static void putString(Context ctx, String key, String v) { prefs(ctx).edit().putString(key, v).commit(); }

    /** Masked int; throws NumberFormatException when the stored text was tampered with. */
    public static int getSecureInt(Context ctx, String key, int def) {
        String s = prefs(ctx).getString(key, null);
        return s == null ? def : (int) Long.parseLong(s, 16) ^ MASK;
    }

    public static void putSecureInt(Context ctx, String key, int v) {
        putString(ctx, key, Integer.toHexString(v ^ MASK));
    }
}
