/*
 * TabGroup keeps its TabItem children mutually exclusive: tapping a tab that shows its normal
 * frame reverts every pressed tab to normal and fires their deselect listeners, then shows the
 * tapped tab's pressed frame and fires its select listener. The pressed state is not stored
 * separately but read from the displayed texture. Every child must be a TabItem, because
 * deselectOthers casts each child. Each item carries a pulsing border that becomes visible when it
 * returns to normal with isSelected set.
 */
package com.solbelor.gnz.realistic.bank;

import com.solbelor.glengine3d.engine.event.UpdateListener;
import com.solbelor.glengine3d.framework.event.input.TouchUpListener;
import com.solbelor.glengine3d.engine.scene.node.Node;
import com.solbelor.glengine3d.engine.scene.node.sprite.Sprite;
import com.solbelor.glengine3d.framework.time.Clock;
import com.solbelor.glengine3d.graphics.texture.TextureRegion;
import com.solbelor.gnz.realistic.resource.SoundBank;
import com.solbelor.gnz.realistic.resource.TextureManager;

class TabGroup extends Node {
  public void addTab(final TabItem item) {
    addChild(item);
    item.setTouchUpListener(new TouchUpListener() {
      @Override
      public void onTouchUp(float x, float y) {
        // Tapping an already pressed tab does nothing, so no repeated select event or sound is
        // produced.
        if (item.isNormal()) {
          // The tapped item is still normal here and is skipped, so the deselect events of the
          // others fire before its select event.
          deselectOthers();
          item.setPressed(true);
          item.fireSelect();
          SoundBank.rollPage.play();
        }
      }
    });
  }

  private void deselectOthers() {
    for (int i = 0; i < getChildCount(); i++) {
      TabItem item = (TabItem) getChild(i);
      if (!item.isNormal()) {
        item.setPressed(false);
        item.fireDeselect();
      }
    }
  }

  public static class TabItem extends Sprite {
    private TextureRegion normalFrame;
    private TextureRegion pressedFrame;
    /**
     * Read only when the tab returns to normal, where it decides whether the border shows.
     */
    public boolean isSelected;

    public TabItem(TextureRegion normalFrame, TextureRegion pressedFrame) {
      super(normalFrame);
      this.normalFrame = normalFrame;
      this.pressedFrame = pressedFrame;
      border = new Sprite(TextureManager.getTexture("tab_item_boarder"));
      addChild(border);
      border.setPosition(-1, 0);
      // pulse the border's alpha back and forth between 0 and 1
      border.setUpdateListener(new UpdateListener() {
        // Alpha rises by Clock.getDelta() each update, clamps at 1 and reverses, then falls to 0
        // and reverses again, so one fade lasts until the deltas add up to 1.
        float alpha = 0.0f;
        int alphaDirection = 1;

        @Override
        public void onUpdate() {
          border.setColor(1, 1, 1, alpha);
          alpha += alphaDirection * Clock.getDelta();
          if (alpha > 1.0f) {
            alpha = 1.0f;
            alphaDirection = -alphaDirection;
          } else if (alpha < 0.0f) {
            alpha = 0.0f;
            alphaDirection = -alphaDirection;
          }
        }
      });
      // The border stays hidden until setPressed(false) runs with isSelected true.
      border.setVisible(false);
    }

    private Sprite border;

    public void setPressed(boolean pressed) {
      if (pressed) {
        setTexture(pressedFrame);
        border.setVisible(false);
      } else {
        setTexture(normalFrame);
        border.setVisible(isSelected);
      }
    }

    public boolean isNormal() {
      // Uses reference comparison, so it is true only while the exact normalFrame region is set.
      return getTexture() == normalFrame;
    }

    private ClickListener deselectListener;
    private SelectListener selectListener;

    public void setSelectListener(SelectListener selectListener) {
      this.selectListener = selectListener;
    }

    public void setDeselectListener(ClickListener deselectListener) {
      this.deselectListener = deselectListener;
    }

    public void fireSelect() {
      if (selectListener != null) {
        selectListener.onSelect();
      }
    }

    public void fireDeselect() {
      if (deselectListener != null) {
        deselectListener.onDeselect();
      }
    }
  }

  public static interface ClickListener {
    void onDeselect();
  }

  public static interface SelectListener {
    void onSelect();
  }

  public TabGroup() {
    setTouchable(true);
  }
}
