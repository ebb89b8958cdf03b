/*
 * Builds the game's main menu as a sprite tree: layered background, title and character art, plus
 * buttons that hand control to other screens through GameLauncher.gameScene.scene2d. The
 * constructor registers an accelerometer listener that slides the background, character and title
 * against each other; the adventure and armory buttons call closeMenu afterwards, which removes
 * that listener. Taps on the character are counted in clickCount, and only when the count is
 * exactly seven does the settings button open a gift code dialog instead of the settings screen.
 * Redeeming a code runs on a worker thread, credits coins or diamonds on the UI thread, and resets
 * the count. The back key asks for confirmation, then saves player data and ends the process.
 */
package com.solbelor.gnz.realistic.bank;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.solbelor.glengine3d.framework.animation.Animator;
import com.solbelor.glengine3d.engine.event.UpdateListener;
import com.solbelor.glengine3d.engine.event.input.BackKeyListener;
import com.solbelor.glengine3d.engine.event.input.ClickListener;
import com.solbelor.glengine3d.engine.event.touch.TouchDownListener;
import com.solbelor.glengine3d.framework.event.input.TouchUpListener;
import com.solbelor.glengine3d.engine.scene.node.sprite.AnimatedSprite;
import com.solbelor.glengine3d.engine.scene.node.sprite.Sprite;
import com.solbelor.glengine3d.engine.widget.ButtonFactory;
import com.solbelor.gnz.realistic.stats.AnalyticsEvents;
import com.solbelor.gnz.realistic.map.GameConfig;
import com.solbelor.gnz.realistic.map.PlayerData;
import com.solbelor.gnz.realistic.effect.PulseEffect;
import com.solbelor.gnz.realistic.main.GameLauncher;
import com.solbelor.gnz.realistic.resource.SoundBank;
import com.solbelor.gnz.realistic.resource.TextureManager;
import com.solbelor.gnz.realistic.wave.StageManager;
import com.solbelor.gnz.realistic.screens.SpriteUtil;
import com.solbelor.gnz.realistic.loading.GuardAlert;
import com.solbelor.gnz.zww.mm.GameActivity;
import com.solbelor.gnz.zww.mm.ft.R;
import com.solbelor.service.exception.ServiceException;
import com.solbelor.service.gift.api.GiftCodeClient;
import com.solbelor.service.gift.model.GiftResult;
import com.solbelor.util.DeviceUtil;

import java.text.MessageFormat;

public class MainMenu extends Sprite {
    private Sprite menuBg;
    private Sprite menuTitle;
    private Sprite menuRole;

    /**
     * Kept as a field so updateArmsButton can reveal it once the tutorial has advanced far enough.
     */
    private Sprite armsButton;
    /**
     * The sensor and listener are stored so closeMenu can unregister the same listener instance
     * that registerSensor added.
     */
    private Sensor sensor;
    private SensorEventListener sensorListener;
    // taps on the character; at seven the settings button opens the gift code dialog
    public int clickCount = 0;
    private Activity activity;

    public MainMenu(Context context) {
        // The context must be an Activity; any other Context type throws ClassCastException here,
        // before any layer is built.
        this.activity = (Activity) context;
        setVisible(true);
        setTouchable(true);

        // The layers must exist before registerSensor runs at the end of the constructor, because
        // the sensor callback moves menuBg, menuRole and menuTitle directly.
        initMenuLayers();

        initAdventureButton();
        initBankAnimation();
        initArmsButton();
        initSettingButtons();

        initGiftBagButton();
        setBackKeyListener(new BackKeyListener() {
            @Override
            public boolean onBackKey() {
                // On confirmation, both the general save and the purchase save run before the
                // activity finishes. System.exit(0) runs afterwards in every case, including when
                // activity is null.
                showQuitDialog(activity, new Runnable() {
                    @Override
                    public void run() {
                        if (activity != null) {
                            PlayerData.saveAll(activity);
                            PlayerData.savePurchaseData(activity);
                            activity.finish();
                        }
                        System.exit(0);
                    }
                });
                // The key is reported as handled even though the user may still cancel the dialog.
                return true;
            }
        });
        registerSensor();
    }

    /**
     * With a null activity the process exits at once, with no prompt and no save. Otherwise the
     * positive button runs onQuit, or exits directly if onQuit is null. The negative button only
     * dismisses the dialog.
     */
    private static void showQuitDialog(Activity activity,
                                       final Runnable onQuit) {
        if (activity == null) {
            System.exit(0);
        } else {
            final Dialog dialog = new AlertDialog.Builder(activity)
                    .setTitle(R.string.quit_sure)
                    .setPositiveButton(activity.getString(R.string.quit_yes),
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog,
                                                    int whichButton) {
                                    dialog.dismiss();
                                    if (onQuit != null) {
                                        onQuit.run();
                                    } else {
                                        System.exit(0);
                                    }
                                }
                            })
                    .setNegativeButton(activity.getString(R.string.quit_no),
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog,
                                                    int whichButton) {
                                    dialog.dismiss();
                                }
                            }).create();
            dialog.show();
        }
    }

    /**
     * Closes this menu node and stops its accelerometer listener; the buttons call it after handing
     * over to the next screen. ScreenManager.showMainMenu registers the listener again.
     */
    public void closeMenu() {
        // Unregistering only stops sensor updates; the sprites stay wherever the last tilt left
        // them.
        GameActivity.sensorManager.unregisterListener(sensorListener);
        close();
    }

    private void initBankAnimation() {
        // Touching the animation scales it to 1.1 as press feedback; releasing the touch restores
        // scale 1, opens the bank with a null argument and records a showBank(0) analytics event.
        final AnimatedSprite bankAnim = SpriteUtil.createDefaultAnimation(0, 6,
                "bank_ani");
        addChild(bankAnim);
        bankAnim.move(351, -193);
        bankAnim.setFrameInterval(4);

        bankAnim.setTouchDownListener(new TouchDownListener() {
            @Override
            public void onTouchDown(float x, float y) {
                bankAnim.setScale(1.1f);
            }
        });
        bankAnim.setTouchUpListener(new TouchUpListener() {
            @Override
            public void onTouchUp(float x, float y) {
                bankAnim.setScale(1f);
                GameLauncher.gameScene.scene2d.openBank(null);
                AnalyticsEvents.showBank(0);
            }
        });

        // The pulsing sale tip is added only when a slot is selected at the moment the menu is
        // built. It sits 30 units below the bank animation at the same x of 351.
        if (GameConfig.isSlotSelected()) {
            Sprite saleTip = new Sprite(TextureManager.getTexture("sale_tip"));
            addChild(saleTip);
            saleTip.move(351, -223);
            new PulseEffect(saleTip, 0.6f, 1.2f, 0.05f);
        }
    }

    public void initMenuLayers() {
        menuBg = new Sprite(TextureManager.getTexture("menu_bg"));
        menuTitle = new Sprite(TextureManager.getTexture("menu_title"));
        Sprite menuScreen = new Sprite(TextureManager.getTexture("menu_screen"));
        menuRole = new Sprite(TextureManager.getTexture("menu_role"));

        // The layers are added in the order background, title, character, then menuScreen, so
        // menuScreen is attached last even though it is created third.
        addChild(menuBg);
        addChild(menuTitle);
        addChild(menuRole);
        addChild(menuScreen);

        menuRole.moveTo(178, 0);
        menuTitle.move(0, 130);

        menuRole.setClickListener(new ClickListener() {
            @Override
            public void onClick(float x, float y) {
                // Each tap adds one with no upper bound. The settings button tests for exactly 7,
                // so at 8 or more taps the settings screen opens as usual. Only the gift dialog's
                // answer and its cancel button set the count back to zero.
                clickCount++;
            }
        });
    }

    /**
     * A new dialog is built on every opening. The OK button reads the typed code when it is
     * clicked, not when the dialog is created.
     */
    private Dialog createGiftDialog(Context context) {
        final Dialog giftDialog = new Dialog(context);
        giftDialog.setTitle(R.string.gift_code);
        giftDialog.setContentView(R.layout.gift_dialog);
        Button okButton = (Button) giftDialog.findViewById(R.id.btn_gift_ok);
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EditText giftText = (EditText) giftDialog
                        .findViewById(R.id.edittext_gift_code);
                final String code = giftText.getText().toString();

                // The guard alert shows before the worker thread starts and is hidden only inside
                // the UI-thread callback, so it stays up for the whole network round trip.
                GuardAlert.show();
                // The redeem call goes to the network, so it runs on a worker thread and hands its
                // answer back to the UI thread, which hides the alert and shows the result. A
                // ServiceException leaves errorCode at 1 and giftResult null, which leads to the
                // failure message.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        int error = 1;
                        GiftResult result = null;
                        try {
                            result = GiftCodeClient.redeem(activity
                                            .getApplicationContext().getPackageName(),
                                    DeviceUtil.getDeviceId(activity), code);
                            error = 0;
                        } catch (ServiceException e) {

                        }
                        // The results are copied into final locals so the anonymous UI-thread
                        // Runnable can capture them.
                        final int errorCode = error;
                        final GiftResult giftResult = result;
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                GuardAlert.hide();

                                // Success needs both a clean call and a non-null result; a null
                                // result with error 0 takes the failure branch.
                                if (errorCode == 0 && giftResult != null) {
                                    final Dialog dialog = new AlertDialog.Builder(activity).setPositiveButton(
                                            activity.getString(R.string.quit_yes),
                                            new DialogInterface.OnClickListener() {
                                                public void onClick(DialogInterface dialog,
                                                                    int whichButton) {
                                                    dialog.dismiss();
                                                }
                                            }).create();
                                    // Because the dialog is not cancelable, it can be closed only
                                    // with its positive button.
                                    dialog.setCancelable(false);

                                    // Type 0 adds the amount to coins and type 1 adds it to
                                    // diamonds; the amount is also formatted into the dialog
                                    // title. Any other type changes neither counter and shows no
                                    // dialog, yet the gift dialog is still dismissed below.
                                    if (giftResult.type == 0) {
                                        PlayerData.coinCounter.add(giftResult.amount);
                                        dialog.setTitle(MessageFormat.format(
                                                activity.getString(R.string.gift_gold_success),
                                                giftResult.amount));
                                        dialog.show();
                                    } else if (giftResult.type == 1) {
                                        PlayerData.diamondCounter
                                                .add(giftResult.amount);
                                        dialog.setTitle(MessageFormat.format(
                                                activity.getString(R.string.gift_diamond_success),
                                                giftResult.amount));
                                        dialog.show();
                                    }
                                    // The gift dialog is dismissed only on success; after a
                                    // failure it stays open so another code can be entered.
                                    giftDialog.dismiss();
                                } else {
                                    final Dialog dialog = new AlertDialog.Builder(activity)
                                            .setTitle(activity.getString(R.string.gift_fail))
                                            .setPositiveButton(
                                                    activity.getString(R.string.quit_yes),
                                                    new DialogInterface.OnClickListener() {
                                                        public void onClick(
                                                                DialogInterface dialog,
                                                                int whichButton) {
                                                            dialog.dismiss();
                                                        }
                                                    }).create();
                                    dialog.setCancelable(false);
                                    dialog.show();
                                }
                                // The count is reset after every answer, success or failure, so
                                // reopening the dialog later takes seven new taps on the
                                // character.
                                clickCount = 0;
                            }
                        });
                    }
                }).start();
            }
        });

        Button cancelButton = (Button) giftDialog
                .findViewById(R.id.btn_gift_cancel);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Cancelling also resets the count, so the dialog cannot be reopened without seven
                // new taps.
                clickCount = 0;
                giftDialog.dismiss();
            }
        });
        return giftDialog;
    }

    /**
     * Each call creates a new listener and overwrites sensorListener, so closeMenu can unregister
     * only the most recently registered one.
     */
    void registerSensor() {
        sensor = GameActivity.sensorManager
                .getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        sensorListener = new SensorEventListener() {
            @Override
            public void onSensorChanged(SensorEvent event) {
                // tilting shifts the background, character and title against each other within a small range
                if (event.values[1] > 0
                        && menuBg.getWorldX() <= 480) {
                    menuBg.move(event.values[1] / 10f, 0);
                    menuRole.move(-event.values[1] / 10f, 0);
                    menuTitle.move(-event.values[1] / 5f, 0);
                }
                if (event.values[1] < 0
                        && menuBg.getWorldX() >= 430) {
                    menuBg.move(event.values[1] / 10f, 0);
                    menuRole.move(-event.values[1] / 10f, 0);
                    menuTitle.move(-event.values[1] / 5f, 0);
                }
            }

            @Override
            public void onAccuracyChanged(Sensor sensor, int accuracy) {
            }

        };
        GameActivity.sensorManager.registerListener(sensorListener, sensor,
                SensorManager.SENSOR_DELAY_GAME);
    }

    private void initAdventureButton() {
        Sprite adventureButton =
                ButtonFactory.createButton(
                        TextureManager.getTexture("menu_adventure"),
                        TextureManager.getTexture("menu_adventure_press"),
                        new ClickListener() {
                            @Override
                            public void onClick(float x, float y) {
                                SoundBank.click.play();
                                // Touch is disabled on the whole menu so that further taps cannot
                                // start a second load while textures are loading.
                                setTouchable(false);

                                GuardAlert.show();
                                StageManager.useTrainingMode = false;
                                // The Runnable runs after the world UI textures load. It shows the
                                // world map, hides the guard alert, then closes the menu. The load
                                // itself starts only when loadWithContextOnGlThread is called on
                                // the next line.
                                TextureManager.loadWorldUi(new Runnable() {
                                    @Override
                                    public void run() {
                                        GameLauncher.gameScene.scene2d.showWorldMap();
                                        GuardAlert.hide();
                                        closeMenu();
                                    }
                                });
                                TextureManager.loadWithContextOnGlThread();
                            }
                        });
        addChild(adventureButton);
        adventureButton.setPosition(-107, -52);
    }

    private void initArmsButton() {
        armsButton = ButtonFactory.createButton(
                TextureManager.getTexture("arms"),
                TextureManager.getTexture("arms_press"),
                new ClickListener() {
                    @Override
                    public void onClick(float x, float y) {
                        SoundBank.click.play();
                        // The flag is set before showArmory is called.
                        WeaponScene.fromMenu = true;
                        GameLauncher.gameScene.scene2d.showArmory(false);

                        closeMenu();
                    }
                });
        addChild(armsButton);
        armsButton.setPosition(-107, -127);
        // The button is hidden until the tutorial reaches step 4. updateArmsButton reveals it
        // later; nothing in this class hides it again.
        if (PlayerData.tutorialStep < 4) {
            armsButton.setVisible(false);
        }
    }

    public void updateArmsButton() {
        if (!armsButton.isVisible() && PlayerData.tutorialStep >= 4) {
            armsButton.setVisible(true);
        }
    }

    /**
     * The gift bag button exists only if giftBagOn is true when the menu is built. The click
     * handler checks the flag again at tap time, so if it is switched off later the button stays
     * on screen but does nothing.
     */
    private void initGiftBagButton() {
        if (PlayerData.giftBagOn) {
            final AnimatedSprite giftBagButton = SpriteUtil
                    .createDefaultAnimation(0, 5,
                            "gift_bag_button");
            giftBagButton.setFrameInterval(4);
            final Sprite arrowImage = new Sprite(TextureManager.getTexture("upgrade_recommend_arrow"));
            giftBagButton.addChild(arrowImage);
            arrowImage.move(0, 20);
            addChild(giftBagButton);
            giftBagButton.move(351, -93);
            giftBagButton.setClickListener(new ClickListener() {
                                  @Override
                                  public void onClick(float x, float y) {
                                      if (PlayerData.giftBagOn) {
                                          SoundBank.click.play();
                                          // claimedToday is set on every tap before the branch.
                                          // When hasNewTask is true, the daily task screen opens
                                          // instead of the gift bag.
                                          DailyTaskScreen.claimedToday = true;
                                          if (!DailyTaskScreen.hasNewTask) {
                                              GameLauncher.gameScene.scene2d.showGiftBag();
                                          } else {
                                              GameLauncher.gameScene.scene2d.showDailyTask();
                                          }
                                      }
                                  }
                              }
            );
            // On every frame the arrow is asked to bob between 80 and 60 units above the button's
            // current position and back, as two segments of 10 each.
            giftBagButton.setUpdateListener(new UpdateListener() {
                @Override
                public void onFrame() {
                    Animator.getInstance().animateMove(
                            arrowImage,
                            new int[]{10, 10},
                            new float[]{giftBagButton.getX(),
                                    giftBagButton.getY() + 80,
                                    giftBagButton.getX(),
                                    giftBagButton.getY() + 60,
                                    giftBagButton.getX(),
                                    giftBagButton.getY() + 80});
                }
            });
        }
    }

    private void initSettingButtons() {
        Sprite settingButton = ButtonFactory.createButton(
                TextureManager.getTexture("common_setting"),
                TextureManager.getTexture("common_setting_press"),
                new ClickListener() {
                    @Override
                    public void onClick(float x, float y) {
                        SoundBank.click.play();
                        // Only exactly seven taps on the character divert this button to the gift
                        // code dialog.
                        if (clickCount == 7) {
                            createGiftDialog(activity).show();
                        } else {
                            GameLauncher.gameScene.scene2d.showSettings(false);
                        }
                    }
                });

        // The information button is a plain sprite with a click listener, not a ButtonFactory
        // button, so it has no pressed texture. It sits in the opposite corner from settings, at
        // -380, -200 against 380, 200.
        Sprite informationButton = new Sprite(
                TextureManager.getTexture("common_information"));
        addChild(settingButton);
        settingButton.move(380, 200);

        addChild(informationButton);
        informationButton.move(-380, -200);

        informationButton.setClickListener(new ClickListener() {
            @Override
            public void onClick(float x, float y) {
                SoundBank.click.play();
                GameLauncher.gameScene.scene2d.showCredits();
            }
        });
    }
}
