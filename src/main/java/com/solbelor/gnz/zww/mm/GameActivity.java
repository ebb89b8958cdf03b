/*
 * Main game activity built on the engine's GLGameActivity and registered as its own GameLifecycle.
 * initEngine sets static engine options and services, and initViews builds the layout, progress
 * dialog, billing and analytics. initRenderer shows a first loading page, and releaseResources
 * launches the game and then hides that page. A Handler created in initBilling receives numbered
 * messages from the send methods, and only code 4 changes anything, by clearing purchaseBlocked.
 */
package com.solbelor.gnz.zww.mm;

import android.app.ProgressDialog;
import android.content.Context;
import android.hardware.SensorManager;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.solbelor.glengine3d.framework.GLGameActivity;
import com.solbelor.glengine3d.framework.GameLifecycle;
import com.solbelor.glengine3d.framework.view.ReplicaView;
import com.solbelor.glengine3d.render.gl.GLOptions;
import com.solbelor.glengine3d.scene.graph.SceneManager;
import com.solbelor.gnz.realistic.cheat.CheatAppDetector;
import com.solbelor.gnz.realistic.main.GameLauncher;
import com.solbelor.gnz.realistic.loading.FirstLoadingPage;
import com.solbelor.gnz.realistic.map.PlayerData;
import com.solbelor.gnz.realistic.payment.checkout.BillingConstants;
import com.solbelor.gnz.realistic.payment.checkout.BillingService;
import com.solbelor.gnz.realistic.payment.checkout.PurchaseObserver;
import com.solbelor.gnz.realistic.resource.TextureManager;
import com.solbelor.gnz.realistic.screens.MmPay;
import com.solbelor.gnz.realistic.stats.AnalyticsEvents;
import com.solbelor.gnz.zww.mm.ft.R;
import com.solbelor.pay.PayInfo;
import com.solbelor.util.FeatureSwitch;
import com.solbelor.util.MessageUtil;
import com.solbelor.util.prefs.PrefStore;

import javax.microedition.khronos.opengles.GL10;

public class GameActivity extends GLGameActivity implements GameLifecycle {
    /**
     * Set in initEngine and cleared in exitGame. showCheatWarning passes it to MessageUtil, so it
     * is null outside that window.
     */
    public static GameActivity instance = null;

    /**
     * Both are created in initBilling, and the service is given this activity as its context.
     */
    private CheckoutListener checkoutListener;
    private BillingService billingService;

    public static SensorManager sensorManager;
    public static PayInfo payment;
    private Handler messageHandler;
    /**
     * Static flag shared by every GameActivity instance, which the message handler's code 4 resets
     * to false.
     */
    private static boolean purchaseBlocked = false;

    /**
     * Set in initViews and, unlike instance, not cleared in exitGame.
     */
    public static GameActivity foreground = null;
    private ProgressDialog progressDialog = null;


    @Override
    public void initEngine() {
        instance = this;
        MmPay.initPurchase(this);
        GLOptions.compatMode = true;
        com.solbelor.glengine3d.debug.DebugOptions.logEnabled = false;
        com.solbelor.glengine3d.debug.DebugOptions.showFps = false;
        com.solbelor.glengine3d.EngineSettings.showGrid = false;
        com.solbelor.glengine3d.scene.graph.SceneOptions.depthSorting = true;
        // Registers this activity as the lifecycle callback, so the framework calls the
        // GameLifecycle overrides below.
        setLifecycle(this);
        com.solbelor.glengine3d.EngineSettings.setKeepScreenOn(true);
        sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
    }

    @Override
    public void initRenderer(GL10 gl) {
        GameLauncher.layer =
                SceneManager.getInstance().addScene(
                        "2d");

        SceneManager.getInstance().setClearColor(0.0f, 0.0f,
                0.0f, 1.0f);

        // The first-loading textures are loaded before that page is shown and are released again
        // in releaseResources.
        TextureManager.loadFirstLoading(gl, getApplicationContext());
        FirstLoadingPage.show();

    }

    @Override
    public void onSurfacePause() {

    }

    @Override
    public void preloadAssets() {
        TextureManager
                .loadBaseTextures(getApplicationContext());
    }

    @Override
    public void releaseResources() {
        // The game is launched before the loading page is hidden and its textures are released.
        GameLauncher.launch(this);

        FirstLoadingPage.hide();
        TextureManager.releaseFirstLoading();

        // Both sends dereference messageHandler without a null check unless the feature switch is
        // off, so initBilling must already have run.
        sendStartupMessage();
        sendPauseMessage();

        AnalyticsEvents.startGame();
    }

    @Override
    public void exitGame() {
        instance = null;
        // Ends the whole process rather than only finishing the activity.
        System.exit(0);
    }

    @Override
    public void initViews() {
        foreground = this;
        setContentView(R.layout.game_view);
        bodyLayout =
                (RelativeLayout) findViewById(R.id.body);
        replicaView = (ReplicaView) findViewById(R.id.replica_view);

        createProgressDialog();
        initBilling();
        AnalyticsEvents.init(this);

        // One-time report guarded by a pref flag. The flag is written only after the inmobi calls,
        // so they run again on later starts until that write happens.
        if (!PrefStore.getBoolean(getApplicationContext(), "inmobi_report", false)) {
            com.inmobi.a.a_2.a(com.inmobi.a.a_2.a.DEBUG);
            com.inmobi.adtracker.androidsdk.a.a()
                    .a(getApplicationContext(), "YOUR_INMOBI_APP_ID");
            com.inmobi.adtracker.androidsdk.a.a().b();
            PrefStore.putBoolean(getApplicationContext(),
                    "inmobi_report", true);
        }
    }

    public void sendStartupMessage() {

        if (FeatureSwitch.isOff()) {
            return;
        }
        messageHandler.sendEmptyMessage(7);
    }

    /**
     * With the feature switch off or a paid user, this sends 4, which clears purchaseBlocked;
     * otherwise it sends 3. Unlike the startup and pause sends, it tolerates a null handler.
     */
    public void sendPurchaseMessage() {
        if (FeatureSwitch.isOff() || PlayerData.isPaidUser) {
            if (messageHandler != null) {
                messageHandler.sendEmptyMessage(4);
            }
        } else if (messageHandler != null) {
            messageHandler.sendEmptyMessage(3);
        }
    }

    /**
     * Sends 4 only while the feature switch is on and a handler exists.
     */
    public void sendRecoveryMessage() {
        if (!FeatureSwitch.isOff()) {
            if (messageHandler != null) {
                messageHandler.sendEmptyMessage(4);
            }
        }
    }

    public void sendPauseMessage() {
        if (FeatureSwitch.isOff()) {
            return;
        }
        messageHandler.sendEmptyMessage(5);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Any detected cheat app ends the process at each start.
        if (CheatAppDetector.hasCheatApp(this)) {
            System.exit(0);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        AnalyticsEvents.flushEvents();
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Menu and Search presses are consumed, so the superclass never sees them.
        if (keyCode == KeyEvent.KEYCODE_MENU || keyCode == KeyEvent.KEYCODE_SEARCH) {
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    public void initBilling() {
        checkoutListener = new CheckoutListener(new Handler());
        billingService = new BillingService();
        billingService.setContext(this);
        // messageHandler exists only from this point on.
        createMessageHandler();
    }

    private void createMessageHandler() {
        messageHandler = new Handler() {
            @Override
            public void handleMessage(Message m) {
                // Only code 4 is handled, and codes 3, 5, 7 and any other are ignored.
                switch (m.what) {
                    case 4:
                        purchaseBlocked = false;
                        break;
                    default:
                }
            }
        };
    }

    /**
     * Observer created in initBilling with a new Handler bound to the thread that runs
     * initBilling.
     */
    protected class CheckoutListener extends PurchaseObserver {
        public CheckoutListener(Handler h) {
            super(GameActivity.this, h);
        }

        @Override
        public void onPurchaseStateChanged(
                BillingConstants.PurchaseState state, String productId, int quantity, long purchaseTime,
                String orderId) {
            try {
                if (state != BillingConstants.PurchaseState.PURCHASED) {
                    BillingConstants.PurchaseState canceled = BillingConstants.PurchaseState.CANCELED;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static void showCheatWarning() {
        MessageUtil.show(instance,
                "we have detected an in-app purchase hack app, we will not continue to offer you any value-add items in this game.");
    }

    private void createProgressDialog() {
        // Created by initViews, and again by showProgress after hideProgress nulls it.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setIndeterminate(true);
            View view = getLayoutInflater().inflate(R.layout.progress_dialog, null);
            progressDialog.setView(view);
        }
    }

    /**
     * Recreates the dialog if hideProgress cleared it, sets the message, and shows the dialog if
     * it is not already showing.
     */
    public void showProgress(String msg) {
        createProgressDialog();
        if (progressDialog != null) {
            if (progressDialog != null) {
                progressDialog.setMessage(msg);
            }
            if (progressDialog != null && !progressDialog.isShowing()) {
                progressDialog.dismiss();
                progressDialog.show();
            }
        }
    }

    /**
     * Does nothing when no dialog exists.
     */
    public void hideProgress() {
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }


}
