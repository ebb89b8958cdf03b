// Stand-in for the maker's utility library: device facts sent to the gift-code service.
package com.solbelor.util;

import android.content.Context;

public class DeviceUtil {
    public static String getDeviceId(Context ctx) { return DeviceInfo.getDeviceId(ctx); }
}
