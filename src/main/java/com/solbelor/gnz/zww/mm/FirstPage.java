/*
 * Full-screen splash activity that shows the first_page layout and, two seconds after each resume,
 * opens GameActivity and finishes itself. The delayed start is posted on a Handler and cancelled
 * in onStop. Leaving the screen before the delay ends therefore prevents the jump, and returning
 * reschedules it.
 */
package com.solbelor.gnz.zww.mm;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.solbelor.gnz.zww.mm.ft.R;

public class FirstPage extends Activity {
    private ImageView splashImage;
    private Handler handler = new Handler();

    private Runnable gotoGame = new Runnable() {
        @Override
        public void run() {
            openGameActivity();
        }

    };

    public void openGameActivity() {
        Intent i = new Intent(this, GameActivity.class);
        startActivity(i);
        this.finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features have to be requested before setContentView is called.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.first_page);
        bindViews();
    }

    private void bindViews() {
        splashImage = (ImageView) findViewById(R.id.first_page_image);
    }

    private void scheduleGameStart() {
        // Removing first keeps a single pending start even if onResume runs again before the delay
        // ends.
        handler.removeCallbacks(gotoGame);
        handler.postDelayed(gotoGame, 2000);
    }

    private void cancelGameStart() {
        handler.removeCallbacks(gotoGame);
    }

    @Override
    public void onResume() {
        super.onResume();
        scheduleGameStart();
    }

    @Override
    public void onStop() {
        cancelGameStart();
        super.onStop();
    }
}
