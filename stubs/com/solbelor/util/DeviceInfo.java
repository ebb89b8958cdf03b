// Stand-in for the maker's utility library: a device id that is the same on every launch.
package com.solbelor.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;

import java.util.UUID;

public class DeviceInfo {
    /** ANDROID_ID; where the device has none, a random id made once and kept in the app's preferences. */
    public static String getDeviceId(Context ctx) {
        String id = Settings.Secure.getString(ctx.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (id != null && id.length() > 0) return id;
        SharedPreferences p = ctx.getSharedPreferences("device_info", Context.MODE_PRIVATE);
        id = p.getString("device_id", null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            p.edit().putString("device_id", id).commit();
        }
        return id;
    }
}
