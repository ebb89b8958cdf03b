/*
 * Writes non-empty messages to the Android log at error level under a fixed tag, but only while
 * the static enabled flag is true, which is its default.
 */
package com.solbelor.gnz.zww.mm;

import android.util.Log;

import com.solbelor.util.StringUtil;

public class DebugLog {

    public static boolean enabled = true;

    public static void log(String message) {
        if (enabled && StringUtil.isNotEmpty(message)) {
            Log.e("Gun&Zombie", message);
        }
    }
}
