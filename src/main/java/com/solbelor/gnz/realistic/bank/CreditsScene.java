/*
 * Builds a modal 854 by 480 credits panel on a solid black fill, holding a back button, a producer
 * logo and a producer name list. The hardware back key and the on-screen back button both close
 * the panel.
 */
package com.solbelor.gnz.realistic.bank;

import com.solbelor.glengine3d.engine.event.input.BackKeyListener;
import com.solbelor.glengine3d.engine.event.input.ClickListener;
import com.solbelor.glengine3d.engine.node.widget.panel.Panel;
import com.solbelor.glengine3d.engine.scene.node.sprite.Sprite;
import com.solbelor.glengine3d.engine.widget.ButtonFactory;
import com.solbelor.gnz.realistic.resource.SoundBank;
import com.solbelor.gnz.realistic.resource.TextureManager;

public class CreditsScene extends Panel {
    public CreditsScene() {
        super(854, 480);

        setColor(0, 0, 0, 1);

        initLayout();

        // The back key closes the panel directly and reports the key as handled by returning true;
        // unlike the on-screen button, it plays no click sound.
        setBackKeyListener(new BackKeyListener() {
            @Override
            public boolean onBackKey() {
                close();
                return true;
            }
        });

        setModal(true);
    }

    private void initLayout() {
        initBackButton();
        initProducerLogo();
        initProducerNames();
    }

    /**
     * The button is built from a normal and a pressed texture; its click plays the shared click
     * sound before closing the enclosing panel.
     */
    private void initBackButton() {
        Sprite backButton = ButtonFactory.createButton(
                TextureManager.getTexture("back"),
                TextureManager.getTexture("back_press"),
                new ClickListener() {
                    @Override
                    public void onClick(float x, float y) {
                        SoundBank.click.play();
                        CreditsScene.this.close();
                    }
                });

        addChild(backButton);
        // The offset is applied after the button is attached, and places it toward the upper left
        // of the 854 by 480 panel.
        backButton.move(-377, 210);
    }

    private void initProducerLogo() {
        Sprite producerLogo = new Sprite(TextureManager.getTexture("producer_logo"));
        addChild(producerLogo);
        producerLogo.move(-180, 50);
    }

    /**
     * The logo sits left of centre at -180 and the name list right at 200, so the two images fill
     * opposite halves of the panel.
     */
    private void initProducerNames() {
        Sprite producerNames = new Sprite(TextureManager.getTexture("producer_name_list"));
        addChild(producerNames);
        producerNames.move(200, 0);
    }
}
