// Stand-in for the maker's 2D engine (no renderer): button factory: a sprite showing the pressed region while held, firing its listener on release.
package com.solbelor.glengine3d.engine.widget;

import com.solbelor.glengine3d.engine.event.input.InputListener;
import com.solbelor.glengine3d.engine.scene.node.sprite.Sprite;
import com.solbelor.glengine3d.graphics.texture.TextureRegion;

public class ButtonFactory {
    public static Sprite createButton(TextureRegion normal, TextureRegion pressed, InputListener l) {
        Sprite s = new Sprite(normal);
        s.enginePressedTexture(pressed);
        s.setClickListener(l);
        s.setTouchable(true);
        return s;
    }
    public static Sprite create(TextureRegion normal, TextureRegion pressed, InputListener l) { return createButton(normal, pressed, l); }
}
