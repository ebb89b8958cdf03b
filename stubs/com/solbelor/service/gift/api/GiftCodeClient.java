// Stand-in for the game's gift-code server client: no server here, so every code is refused unless a test registered it.
// A call on the main thread throws as a network call there does on Android.
package com.solbelor.service.gift.api;

import com.solbelor.service.exception.ServiceException;
import com.solbelor.service.gift.model.GiftResult;

import java.util.HashMap;
import java.util.Map;

public class GiftCodeClient {
    private static final Map<String, GiftResult> codes = new HashMap<String, GiftResult>();

    /** Test hook only: the next redeem of code yields this reward (once). */
    public static synchronized void registerForTest(String code, int type, int amount) {
        codes.put(code, new GiftResult(type, amount));
    }

    public static synchronized GiftResult redeem(String packageName, String deviceId, String code) throws ServiceException {
        if (android.os.Looper.myLooper() == android.os.Looper.getMainLooper()) throw new android.os.NetworkOnMainThreadException();
        GiftResult r = code == null ? null : codes.remove(code);
        if (r == null) throw new ServiceException("gift code refused: " + code);
        return r;
    }
}
