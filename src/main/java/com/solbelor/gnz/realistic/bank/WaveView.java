/*
 * WaveView is a one-shot banner: showWave either slides a key-sequence image across the screen, or
 * slides the wave image and a number in from opposite sides and then fades the background in. The
 * node removes itself when the last animation of either path finishes, so each instance shows a
 * single banner. The number is drawn by a TextSprite that maps the characters 0–9 and f to their
 * textures.
 */
package com.solbelor.gnz.realistic.bank;

import com.solbelor.glengine3d.framework.animation.AnimationListener;
import com.solbelor.glengine3d.framework.animation.Animator;
import com.solbelor.glengine3d.engine.scene.node.Node;
import com.solbelor.glengine3d.engine.scene.node.sprite.Sprite;
import com.solbelor.glengine3d.engine.scene.node.text.TextSprite;
import com.solbelor.glengine3d.graphics.texture.TextureRegion;
import com.solbelor.gnz.realistic.resource.TextureManager;

public class WaveView extends Node {
  private Sprite waveBackground;
  private Sprite waveImage;
  private Sprite keySequence;

  public WaveView() {
    waveBackground = new Sprite(TextureManager.getTexture("wave_bg"));
    waveNumber = createNumberDisplay();
    waveImage = new Sprite(TextureManager.getTexture("wave_wave"));
    addChild(waveBackground);
    waveBackground.setPosition(447, 240);

    addChild(waveNumber);
    addChild(waveImage);

    keySequence = new Sprite(TextureManager.getTexture("wave_key_sequence"));
    addChild(keySequence);
    // The key-sequence image is hidden until showWave(-2).
    keySequence.setVisible(false);
  }

  private TextSprite waveNumber;

  private TextSprite createNumberDisplay() {
    // The eleven textures pair by position with the eleven characters of the string, so 'f' draws
    // wave_final.
    return new TextSprite(new TextureRegion[] {
        TextureManager.getTexture("wave_0"),
        TextureManager.getTexture("wave_1"),
        TextureManager.getTexture("wave_2"),
        TextureManager.getTexture("wave_3"),
        TextureManager.getTexture("wave_4"),
        TextureManager.getTexture("wave_5"),
        TextureManager.getTexture("wave_6"),
        TextureManager.getTexture("wave_7"),
        TextureManager.getTexture("wave_8"),
        TextureManager.getTexture("wave_9"),
        TextureManager.getTexture("wave_final")
    }, "0123456789f");
  }

  // -2 shows the key sequence banner, -1 the final wave, anything else the wave number
  public void showWave(int waveNumber) {
    if (waveNumber == -2) {
      keySequence.setVisible(true);
      waveBackground.setVisible(false);
      this.waveNumber.setVisible(false);
      waveImage.setVisible(false);

      // Three durations cover four points: the image enters from x 1281 to 427, holds for 60, then
      // leaves to -427, with y fixed at 240.
      Animator.getInstance().animateMove(keySequence,
          new int[] { 10, 60, 10 },
          new float[] { 1281, 240, 427, 240, 427, 240, -427, 240 });
      keySequence.setAnimationListener(new AnimationListener() {

        @Override
        public void onFinish() {
          // The banner removes itself once the key sequence has left the screen.
          removeSelf();

        }
      });
    } else {
      keySequence.setVisible(false);
      waveBackground.setVisible(true);
      this.waveNumber.setVisible(true);
      waveImage.setVisible(true);

      // The background starts fully transparent and is faded in only after the wave image arrives.
      waveBackground.setColor(1, 1, 1, 0);
      // For example, 7 gives "7", 12 gives "12" (two digit textures) and -1 gives "f".
      this.waveNumber.setText(waveNumber == -1 ? "f" : waveNumber + "");
      Animator.getInstance()
          .animateMove(waveImage,
              new int[] { 10 },
              new float[] { -100, 240, 370, 240 });

      // The number slides leftward from 954 to 490 over the same 10 as the image's rightward slide
      // from -100 to 370.
      Animator.getInstance().animateMove(this.waveNumber,
          new int[] { 10 },
          new float[] { 954, 240, 490, 240 });

      // Only the image's animation is listened to for chaining, because both slides share the same
      // duration.
      waveImage.setAnimationListener(new AnimationListener() {

        @Override
        public void onFinish() {
          // Alpha goes from 0 to 1 over 20.
          Animator.getInstance().animateColor(waveBackground, new int[] { 20 },
              new float[][] { { 1, 1, 1, 0 }, { 1, 1, 1, 1 } });
          waveBackground.setAnimationListener(new AnimationListener() {

            @Override
            public void onFinish() {
              // The banner removes itself after the background fade completes.
              removeSelf();

            }
          });
        }
      });
    }
  }
}
