// Stand-in for the MM in-app billing SDK: no store here, so every order answers unpaid unless a test says pay.
package mm.purchasesdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class Purchase {
    private static final int INIT_OK = 100, ORDER_OK = 102, UNPAID = -1;
    /** Pay codes ordered, oldest first (read by tests). */
    public static final List<String> orders = new ArrayList<String>();
    private static final Purchase INSTANCE = new Purchase();
    private static boolean paid;
    private final Handler main = new Handler(Looper.getMainLooper());
    private int trade;

    public static Purchase getInstance() { return INSTANCE; }

    /** Test hook only: makes later orders with a pay code answer ORDER_OK. */
    public static void setPaidForTest(boolean pay) { paid = pay; }

    public void setAppInfo(String appId, String appKey) {}

    public void init(Context ctx, final OnPurchaseListener l) {
        main.post(new Runnable() { public void run() { l.onInitFinish(INIT_OK); } });
    }

    public String order(Context ctx, String payCode, final OnPurchaseListener l) {
        orders.add(payCode);
        final int code = paid && payCode != null && payCode.length() > 0 ? ORDER_OK : UNPAID;
        final HashMap<String, String> result = new HashMap<String, String>();
        result.put("PAYCODE", payCode);
        String tradeId = code == ORDER_OK ? "T" + (++trade) : null;
        if (tradeId != null) result.put("TRADEID", tradeId);
        main.post(new Runnable() { public void run() { l.onBillingFinish(code, result); } });
        return tradeId;
    }
}
