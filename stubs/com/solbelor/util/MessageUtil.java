// Stand-in for the maker's utility library: shows a message to the player.
package com.solbelor.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

public class MessageUtil {
    public static void show(final Context ctx, final String msg) {
        Log.i("MessageUtil", msg);
        if (ctx == null) return;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                if (ctx instanceof Activity) {
                    if (!((Activity) ctx).isFinishing())
                        new AlertDialog.Builder(ctx).setMessage(msg).setPositiveButton(android.R.string.ok, null).show();
                } else {
                    Toast.makeText(ctx, msg, Toast.LENGTH_LONG).show();
                }
            }
        });
    }
}
