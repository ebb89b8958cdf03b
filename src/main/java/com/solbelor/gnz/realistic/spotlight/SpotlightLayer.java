/*
 * Draws a base light texture plus one pulsing sprite per LightSpot, puts shadow images on a
 * separate layer, and shakes this layer, the current scene and the shadow layer together. Callers
 * fill lightTexture and lightSpots before attachTo. attachShadow must run before a shake starts,
 * because updateShake moves shadowLayer directly. attachTo installs an update listener whose tick
 * runs the shake step and then the pulse once per update. randomTarget picks a cell from targets.
 */
package com.solbelor.gnz.realistic.spotlight;

import com.solbelor.glengine3d.graphics.texture.TextureRegion;
import com.solbelor.glengine3d.engine.event.UpdateListener;
import com.solbelor.glengine3d.engine.scene.node.Node;
import com.solbelor.glengine3d.engine.scene.node.sprite.Sprite;
import com.solbelor.gnz.realistic.wave.StageManager;
import com.solbelor.util.RandomUtil;
import java.util.ArrayList;
import java.util.Random;

public class SpotlightLayer extends Node {
    public LightSpot[] lightSpots;
    public SpotInfo[] spotInfos;
    public int[][] gridMap;
    public ArrayList<GridCell> targets;
    public ArrayList<CollisionPolygon> polygons;

    private Sprite[] lightSprites;
    private Sprite baseSprite;
    private Node shadowLayer;

    public TextureRegion lightTexture;

    /**
     * A single alpha shared by every spot sprite, bouncing between 0.3 and 1.
     */
    private boolean pulseRising = true;
    private float pulseAlpha = 0.3f;

    private boolean shaking = false;
    private long shakeStartTime = 0;
    private long shakeDuration = 600;
    private long shakeOffset = 2;
    private boolean shakeActive = false;

    private Random random = new Random();

    public void attachTo(Node parent) {
        parent.addChild(this);
        baseSprite = addSprite(lightTexture);
        baseSprite.setPosition(0, 0);

        // lightSprites is parallel to lightSpots: index i of one matches index i of the other,
        // which pulse relies on.
        lightSprites = new Sprite[lightSpots.length];
        for (int i = 0; i < lightSpots.length; i++) {
            lightSprites[i] = addSprite(LightSpot.spotLightImage);
            lightSprites[i].setPosition(lightSpots[i].posX, lightSpots[i].posY);
        }

        setUpdateListener(new UpdateListener() {
            @Override
            public void onUpdate() {
                tick();
            }
        });
    }

    public void attachShadow(Node parent) {
        shadowLayer = new Node();
        parent.addChild(shadowLayer);
        shadowLayer.setPosition(0, 0);

        if (spotInfos != null) {
            for (int i = 0; i < spotInfos.length; i++) {
                shadowLayer.addSprite(spotInfos[i].image).setPosition(spotInfos[i].offsetX,
                        spotInfos[i].offsetY);
            }
        }
    }

    public void tick() {
        updateShake();
        pulse();
    }

    private void pulse() {
        if (pulseRising) {
            // At 0.005 per tick, going from 0.3 to 1 takes about 140 ticks, and the fall back
            // takes about as many.
            pulseAlpha += 0.005f;
            if (pulseAlpha >= 1) {
                pulseRising = false;
            }
        } else {
            pulseAlpha -= 0.005f;
            if (pulseAlpha <= 0.3f) {
                pulseRising = true;
            }
        }
        for (int i = 0; i < lightSpots.length; i++) {
            lightSprites[i].setColor(1, 1, 1, pulseAlpha);
        }
    }

    public void updateShake() {
        // Once the duration has passed, or while no shake has been started, expireShake puts
        // everything back at the origin on every tick.
        expireShake();
        if (shakeActive) {
            // Ticks alternate between a diagonal jolt of shakeOffset and a reset to the origin, so
            // the offset never builds up across ticks.
            if (shaking) {
                switch (RandomUtil.nextInt(5)) {

                case 1:
                    move(shakeOffset, -shakeOffset);
                    StageManager.getScene().move(shakeOffset, -shakeOffset);
                    shadowLayer.move(shakeOffset, -shakeOffset);
                    break;
                case 2:
                    move(shakeOffset, shakeOffset);
                    StageManager.getScene().move(shakeOffset, shakeOffset);
                    shadowLayer.move(shakeOffset, shakeOffset);
                    break;
                case 3:
                    move(-shakeOffset, shakeOffset);
                    StageManager.getScene().move(-shakeOffset, shakeOffset);
                    shadowLayer.move(-shakeOffset, shakeOffset);
                    break;
                case 4:
                    move(-shakeOffset, -shakeOffset);
                    StageManager.getScene().move(-shakeOffset, -shakeOffset);
                    shadowLayer.move(-shakeOffset, -shakeOffset);
                    break;
                // Any value other than 1 to 3 moves the same way as case 4, toward negative x and
                // y.
                default:
                    move(-shakeOffset, -shakeOffset);
                    StageManager.getScene().move(-shakeOffset, -shakeOffset);
                    shadowLayer.move(-shakeOffset, -shakeOffset);
                    break;
                }

                shaking = false;
            } else {
                setPosition(0, 0);
                StageManager.getScene().setPosition(0, 0);
                shadowLayer.setPosition(0, 0);
                shaking = true;
            }
        }
    }

    public void startShake(int offset, long duration) {
        // The offset takes effect even mid-shake, but the duration and start time are set only
        // when no shake is running, so a repeat call cannot lengthen the current one.
        shakeOffset = offset;
        if (!shakeActive) {
            shakeActive = true;
            shaking = true;
            shakeDuration = duration;
            shakeStartTime = System.currentTimeMillis();
        }
    }

    private void expireShake() {
        long curTime = System.currentTimeMillis();
        if (curTime - shakeStartTime > shakeDuration) {
            shakeActive = false;
            shaking = false;
            setPosition(0, 0);
            StageManager.getScene().setPosition(0, 0);
            if (shadowLayer != null) shadowLayer.setPosition(0, 0);
        }
    }

    public GridCell randomTarget() {
        GridCell curTarget = null;
        if (targets != null) {
            // Returns null when targets is null; an empty list makes nextInt(0) throw
            // IllegalArgumentException.
            curTarget = targets.get(random.nextInt(targets.size()));
        }
        return curTarget;
    }
}
