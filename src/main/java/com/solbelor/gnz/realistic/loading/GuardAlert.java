/*
 * Builds one dimmed overlay that swallows touches and carries a spinning three-layer alert effect,
 * and lets callers attach it to or remove it from the game's layer. The single instance is built
 * in a static block when the class is initialized, so the textures must be loadable at that point.
 * show and hide then reuse that one instance.
 */
package com.solbelor.gnz.realistic.loading;

import com.solbelor.glengine3d.engine.event.UpdateListener;
import com.solbelor.glengine3d.engine.event.input.TouchListener;
import com.solbelor.glengine3d.scene.event.touch.TouchMoveListener;
import com.solbelor.glengine3d.engine.node.widget.panel.Panel;
import com.solbelor.glengine3d.engine.scene.node.sprite.Sprite;
import com.solbelor.gnz.realistic.main.GameLauncher;
import com.solbelor.gnz.realistic.resource.TextureManager;

public class GuardAlert extends Panel {

    private Panel background = new Panel(854, 480);

    public GuardAlert() {
        addChild(background);
        background.setColor(0, 0, 0, 0.5f);
        // The 1000 by 1000 touch area is larger than the 854 by 480 dim panel, so touches just
        // outside the visible tint still land on the overlay.
        setSize(1000, 1000);
        setTouchable(true);
        setTouchMoveListener(new TouchMoveListener() {

            @Override
            public void onTouchMove(float x, float y) {

            }
        });

        // consume every touch while the alert is shown
        setTouchListener(new TouchListener() {

            @Override
            public boolean onTouch() {
                return true;
            }
        });

        final Sprite effect0 = new Sprite(
                TextureManager.getTexture("guard_effect_alert_0"));
        final Sprite effect1 = new Sprite(
                TextureManager.getTexture("guard_effect_alert_1"));
        final Sprite effect2 = new Sprite(
                TextureManager.getTexture("guard_effect_alert_2"));
        effect1.addChild(effect0);
        effect1.addChild(effect2);
        effect1.setScale(1.2f);
        effect1.setVisible(true);
        // Runs on every update, turning the parent effect by -6 and its two children by 12 and 6
        // each time.
        effect1.setUpdateListener(new UpdateListener() {

            @Override
            public void onUpdate() {
                effect1.rotate(-6);
                effect0.rotate(12);
                effect2.rotate(6);
            }
        });

        addChild(effect1);
    }

    private static GuardAlert instance = null;

    static {
        instance = new GuardAlert();
    }

    public static void show() {
        GameLauncher.layer.attach(instance);
        // 427, 240 is half of 854 by 480, the centre of the dim panel's area.
        instance.moveTo(427, 240);
    }

    public static void hide() {
        instance.removeSelf();
    }
}
