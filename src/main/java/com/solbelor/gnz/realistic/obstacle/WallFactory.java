/*
 * Picks the wall's idle and hit textures from the level that SkillManager.getLevel(3) returns,
 * wraps each texture in a one-frame animation keyed to SpikeWall's idle and hit states, and builds
 * the wall, which adds itself to the given parent.
 */
package com.solbelor.gnz.realistic.obstacle;

import com.solbelor.glengine3d.graphics.texture.TextureRegion;
import com.solbelor.glengine3d.engine.scene.node.Node;
import com.solbelor.glengine3d.scene.node.view.sprite.anim.Animation;
import com.solbelor.gnz.realistic.resource.TextureManager;
import com.solbelor.gnz.realistic.popup.SkillManager;

public class WallFactory {
    public static final SpikeWall create(Node parent) {
        TextureRegion idleTex = TextureManager.getTexture("gray_wall");
        TextureRegion hitTex = TextureManager.getTexture("red_wall");

        int level = SkillManager.getLevel(3);

        // The three ranges cover every int, so the gray/red defaults above are always replaced;
        // level 15, for example, fails the first and third checks and gets gray/red.
        if (level <= 10) {
            idleTex = TextureManager.getTexture("sand_wall");
            hitTex = TextureManager.getTexture("sand_wall_red");
        }

        if (level > 10 && level <= 20) {
            idleTex = TextureManager.getTexture("gray_wall");
            hitTex = TextureManager.getTexture("red_wall");
        }

        if (level > 20) {
            idleTex = TextureManager.getTexture("medal_wall");
            hitTex = TextureManager.getTexture("medal_wall_red");
        }

        Animation[] states = {
                new Animation(new TextureRegion[] { idleTex }, SpikeWall.IDLE_STATE),
                new Animation(new TextureRegion[] { hitTex }, SpikeWall.HIT_STATE)
        };

        return new SpikeWall(states, parent);
    }
}
