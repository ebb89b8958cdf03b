/*
 * Turns touches into the hero's aim pose and manages the weapon the hero holds. handleEvent tracks
 * one aiming pointer, counting presses and moves only when y is greater than 90, and passes that
 * pointer's coordinates to aimAt. aimAt picks one of five leg and body states from the angle
 * around (422, 20) and turns both sprites by 0.7 of the change in angle. nextWeapon,
 * previousWeapon and selectWeapon all go through loadWeapon, which updates WeaponRegistry's
 * indices and swaps the weapon under aimPivot. showDamage floats text taken from EffectPool, so
 * the constructor's EffectPool.init must have run first.
 */
package com.solbelor.gnz.realistic.hero;

import android.view.MotionEvent;

import com.solbelor.glengine3d.framework.animation.AnimationListener;
import com.solbelor.glengine3d.framework.animation.Animator;
import com.solbelor.glengine3d.engine.input.TouchEvent;
import com.solbelor.glengine3d.engine.scene.node.Node;
import com.solbelor.glengine3d.engine.scene.node.text.TextSprite;
import com.solbelor.gnz.realistic.map.GameConfig;
import com.solbelor.gnz.realistic.map.GunData;
import com.solbelor.gnz.realistic.weapon2.ChanceRoller;
import com.solbelor.gnz.realistic.weapon2.Gun;
import com.solbelor.gnz.realistic.weapon2.Weapon;
import com.solbelor.gnz.realistic.weapon2.WeaponRegistry;
import com.solbelor.gnz.realistic.popup.ComboPopup;
import com.solbelor.gnz.realistic.main.GameLauncher;

public class HeroAimController extends Node {
   private HeroLegAnimation legAnimation;
   private HeroBodyAnimation bodyAnimation;

   public Weapon weapon;
   public Node aimPivot = new Node();

   /**
    * Pointer id of the finger that is aiming, or -1 when none is. The first press claims it, and
    * other fingers are ignored until that finger lifts.
    */
   private int aimPointerId = -1;
   /**
    * Angle from the last aimAt call. Rotation is applied as the change from this value, not as an
    * absolute angle.
    */
   private float lastAngle = 0;

   public HeroAimController(Node parent) {
      addChild(aimPivot);
      legAnimation = HeroAnimationFactory.createLegAnimation();
      bodyAnimation = HeroAnimationFactory.createBodyAnimation();
      for (int i = 0; i < GunData.equippedGuns.length; i++) {
         if (GunData.equippedGuns[i] != null) {
            weapon = WeaponRegistry.getWeapon(GunData.equippedGuns[i].index);
         }
      }
      weapon = WeaponRegistry.getWeapon(WeaponRegistry.currentIndex);
      aimPivot.addChild(weapon);

      aimPivot.setPosition(0, 0);
      aimPivot.setColor(1, 1, 1, 1);

      addChild(legAnimation);
      addChild(bodyAnimation);

      legAnimation.setPosition(65, 6);
      bodyAnimation.setPosition(55, 20);
      // The weapon's offsetX and offsetY shift it in x and y. The extra 55 lines it
      // up with the body's x position.
      weapon.setCenter(weapon.offsetX + weapon.getWidth() / 2f + 55,
            weapon.offsetY + weapon.getHeight() / 2f);

      // Attaches itself to the given parent. initEffects then replaces the static effect pool with
      // a new empty one each time a controller is built.
      parent.addChild(this);
      initEffects();
   }

   public void initEffects() {
      EffectPool.init();
   }

   /**
    * Victory pose: legs on the middle frame, weapon hidden, body upright at world (396, 20) and
    * playing STATE_11, the clip the factory builds from VICTORY_FRAMES.
    */
   public void resetPose() {
      this.legAnimation.setState(HeroLegAnimation.STATE_3);
      aimPivot.setVisible(false);

      this.bodyAnimation.setRotation(0);
      this.bodyAnimation.setWorldPosition(396, 20);
      this.bodyAnimation.setState(HeroBodyAnimation.STATE_11);
   }

   /**
    * GameConfig.equippedSlot is the slot cursor. It steps forward, wraps to 0 and skips
    * empty slots. The loop ends only when it finds a filled slot, so at least one slot must hold a
    * gun.
    */
   public void nextWeapon() {
      if (!GameConfig.giftGunActive) {
         Gun newGun = null;
         while (newGun == null) {
            GameConfig.equippedSlot++;
            if (GameConfig.equippedSlot == GunData.equippedGuns.length) {
               GameConfig.equippedSlot = 0;
            }
            newGun = GunData.equippedGuns[GameConfig.equippedSlot];
         }
         if (newGun != null) {
            loadWeapon(newGun.index);
         }
      }
   }

   /**
    * Mirror of nextWeapon: it steps the slot backward and wraps from -1 to the last slot. With
    * four slots, slot 0 current, slot 3 empty and slot 2 filled, it tries 3 and then loads 2. It
    * needs at least one filled slot and does nothing while giftGunActive is set.
    */
   public void previousWeapon() {
      if (!GameConfig.giftGunActive) {
         Gun newGun = null;
         while (newGun == null) {
            GameConfig.equippedSlot--;
            if (GameConfig.equippedSlot < 0) {
               GameConfig.equippedSlot = GunData.equippedGuns.length - 1;
            }
            newGun = GunData.equippedGuns[GameConfig.equippedSlot];
         }
         if (newGun != null) {
            loadWeapon(newGun.index);
         }
      }
   }

   public void selectDefaultWeapon() {
      selectWeapon(0);
   }

   /**
    * Takes a WeaponRegistry index, not a slot, and leaves GameConfig.equippedSlot unchanged.
    */
   public void selectWeapon(int index) {
      loadWeapon(index);
   }

   /**
    * The current index must be copied into previousIndex before it is overwritten.
    */
   private void loadWeapon(int index) {
      WeaponRegistry.previousIndex = WeaponRegistry.currentIndex;
      WeaponRegistry.currentIndex = index;

      weapon = WeaponRegistry.getWeapon(WeaponRegistry.currentIndex);
      // The HUD icon follows the new weapon's gunId.
      GameLauncher.gameScene.currentGame.hud.setGunIcon(weapon.gunId);
      // Clearing the pivot first leaves only the new weapon attached. reset runs before the weapon
      // is added and placed.
      aimPivot.removeAllChildren();
      weapon.reset();
      aimPivot.addChild(weapon);
      // Same centering as the constructor, plus 5 in y.
      weapon.setCenter(weapon.offsetX + weapon.getWidth() / 2f + 55,
            weapon.offsetY + weapon.getHeight() / 2f + 5);
      // onEquipped runs last, after the weapon is attached and positioned.
      weapon.onEquipped();
   }

   /**
    * Shows damage as floating text, so 25 becomes "-25$". The sprite comes from EffectPool and
    * fades from full to half alpha. When its animation listener fires, the sprite is hidden and
    * put back in the pool.
    */
   public void showDamage(int damage) {
      final TextSprite damageText = EffectPool.obtain(this);
      damageText.setText("-" + damage + "$");
      damageText.setVisible(true);
      damageText.setColor(1, 1, 1, 1);

      damageText.setAnimationListener(new AnimationListener() {

         @Override
         public void onFinished() {
            damageText.setVisible(false);
            EffectPool.recycle(damageText);
         }
      });
      Animator
            .getInstance()
            .animateColor(
                  damageText,
                  new int[] { 40 },
                  new float[][] { { 1, 1, 1, 1 }, { 1, 1, 1, 0.5f } });
      // Starts offset by (-60, +60) from the controller's position and moves with velocity (-3.5,
      // 8). An acceleration of -1.5 in y keeps lowering its y velocity.
      damageText.setCenter(getX() - 60, getY() + 60);
      damageText.setVelocity(-3.5f, 8);
      damageText.setAcceleration(0, -1.5f);
   }

   @Override
   public void handleEvent(TouchEvent event) {
      weapon.handleTouch(event);
      if (event.getY() > 90) {
         // action codes: 0 down, 5 pointer down, 2 move
         switch (event.getAction()) {
         case MotionEvent.ACTION_DOWN:
         case MotionEvent.ACTION_POINTER_DOWN: {
            // A press claims the aim pointer only when no finger is aiming, so a second finger's
            // press is ignored for aiming.
            if (aimPointerId == -1) {
               aimPointerId = event.getActionPointerId();
            }
            // then pass through to move
         }
         case MotionEvent.ACTION_MOVE: {
            // Searches for the tracked pointer's index, because pointer indices within an event
            // can differ from pointer ids.
            for (int i = 0; i < event.getPointerCount(); i++) {
               if (aimPointerId == event.getPointerId(i)) {
                  aimAt(event.getX(i), event.getY(i), true);
               }
            }
            break;
         }
         }
      }
      // action codes: 1 up, 6 pointer up
      if (event.getAction() == MotionEvent.ACTION_UP
            || event.getAction() == MotionEvent.ACTION_POINTER_UP) {
         // Only the lift of the aiming finger matters. Weapon.nextTouch supplies the new aim
         // pointer id, and -1 means none is left.
         if (aimPointerId == event.getActionPointerId()) {
            aimPointerId = Weapon.nextTouch(event, aimPointerId);
            // A final aimAt with firing false switches the body to the idle clip for the band at
            // the event's first pointer position.
            aimAt(event.getX(), event.getY(), false);
            // No finger is left aiming, so the combo count and popup reset.
            if (aimPointerId == -1) {
               GameConfig.comboCount = 0;
               ComboPopup.hideCombo();
            }
         }
      }
   }

   public float getWeaponDamage() {
      return weapon.damage;
   }

   public ChanceRoller getChanceRoller() {
      return weapon.chanceRoller;
   }

   public float getBlastRadius() {
      return weapon.blastRadius;
   }

   /**
    * The angle is atan2 in degrees minus 90. So (422, 120) gives 0 and STATE_3, (522, 120) gives
    * -45 and STATE_2, and (322, 120) gives 45 and STATE_4. Bands share their edges, so an angle of
    * exactly 18 matches two blocks and the later STATE_3 block wins. Points with y below 20 give
    * angles under -90, match no band and leave the states as they are.
    */
   public void aimAt(float x, float y, boolean firing) {
      float angle;
      // angle of the aim point around the pivot at (422, 20)
      angle = (float) (Math.atan2(y - 20, x - 422) * 180 / Math.PI) - 90;
      if (angle <= 90 && angle >= 54) {

         // Each band sets its leg state, then the body's attack state when firing or the idle
         // state five numbers higher otherwise. The getState check avoids setting a state the body
         // already has.
         legAnimation.setState(HeroLegAnimation.STATE_5);

         if (firing) {
            if (bodyAnimation.getState() != HeroBodyAnimation.STATE_5) {
               bodyAnimation.setState(HeroBodyAnimation.STATE_5);
            }
         } else {
            if (bodyAnimation.getState() != HeroBodyAnimation.STATE_10) {
               bodyAnimation.setState(HeroBodyAnimation.STATE_10);
            }
         }
      }

      if (angle <= 54 && angle >= 18) {
         legAnimation.setState(HeroLegAnimation.STATE_4);
         if (firing) {
            if (bodyAnimation.getState() != HeroBodyAnimation.STATE_4) {
               bodyAnimation.setState(HeroBodyAnimation.STATE_4);
            }
         } else {
            if (bodyAnimation.getState() != HeroBodyAnimation.STATE_9) {
               bodyAnimation.setState(HeroBodyAnimation.STATE_9);
            }
         }
      }

      if (angle <= 18 && angle >= -18) {
         legAnimation.setState(HeroLegAnimation.STATE_3);
         if (firing) {
            if (bodyAnimation.getState() != HeroBodyAnimation.STATE_3) {
               bodyAnimation.setState(HeroBodyAnimation.STATE_3);
            }
         } else {
            if (bodyAnimation.getState() != HeroBodyAnimation.STATE_8) {
               bodyAnimation.setState(HeroBodyAnimation.STATE_8);
            }
         }
      }
      if (angle <= -18 && angle >= -54) {
         legAnimation.setState(HeroLegAnimation.STATE_2);

         if (firing) {
            if (bodyAnimation.getState() != HeroBodyAnimation.STATE_2) {
               bodyAnimation.setState(HeroBodyAnimation.STATE_2);
            }
         } else {
            if (bodyAnimation.getState() != HeroBodyAnimation.STATE_7) {
               bodyAnimation.setState(HeroBodyAnimation.STATE_7);
            }
         }
      }
      if (angle <= -54 && angle >= -90) {

         legAnimation.setState(HeroLegAnimation.STATE_1);

         if (firing) {
            if (bodyAnimation.getState() != HeroBodyAnimation.STATE_1) {
               bodyAnimation.setState(HeroBodyAnimation.STATE_1);
            }
         } else {
            if (bodyAnimation.getState() != HeroBodyAnimation.STATE_6) {
               bodyAnimation.setState(HeroBodyAnimation.STATE_6);
            }
         }
      }

      // Turns both sprites around the pivot by 0.7 of the change, so aiming from 0 to 45 turns
      // them by 31.5. This runs even when no band matched.
      bodyAnimation.rotate((angle - lastAngle) * 0.7f, 422, 20);
      legAnimation.rotate((angle - lastAngle) * 0.7f, 422, 20);
      lastAngle = angle;
   }

}
