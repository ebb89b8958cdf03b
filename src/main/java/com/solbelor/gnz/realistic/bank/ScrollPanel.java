package com.solbelor.gnz.realistic.bank;

import com.solbelor.glengine3d.engine.event.UpdateListener;
import com.solbelor.glengine3d.engine.event.input.TouchListener;
import com.solbelor.glengine3d.engine.input.TouchEvent;
import com.solbelor.glengine3d.engine.scene.node.Node;
import com.solbelor.glengine3d.engine.scene.node.sprite.Sprite;
import com.solbelor.gnz.realistic.resource.SoundBank;

/**
 * A horizontally scrolling panel that holds items and supports snap-to alignment.
 */
class ScrollPanel extends Node
{
    private float scrollOffset;
    private OnSnapListener snapListener;
    private boolean scrolling = false;

    public ScrollPanel()
    {
        setSize(854, 480);
        setTouchable(true);

        setTouchListener(new TouchListener()
        {
            private float lastX;
            private float deltaX;
            private float startX;
            private boolean pressed = false;
            private boolean dragged = false;

            @Override
            public boolean onTouch(TouchEvent event)
            {
                float touchX = event.getX();
                float touchY = event.getY();

                switch (event.getAction())
                {
                    case 0: // down
                        lastX = touchX;
                        // A drag counts only if it starts on a visible item. Presses on empty
                        // space never scroll or snap.
                        Node hitItem = findItemAt(touchX, touchY);
                        pressed = (hitItem != null);
                        startX = touchX;
                        dragged = false;
                        break;

                    case 1: // up
                        // A plain tap, moving 5 units or less, does not snap. The direction comes
                        // from the last move's deltaX only, so a drag that ends moving left snaps
                        // to the next item right of center.
                        if (pressed && dragged)
                        {
                            SoundBank.rollPage.play();
                            snapToNearest(deltaX < 0);
                        }
                        pressed = false;
                        break;

                    case 2: // move
                        if (pressed)
                        {
                            deltaX = touchX - lastX;
                            scrollBy(deltaX);

                            // This threshold is measured from the down position, not per move.
                            if (Math.abs(touchX - startX) > 5)
                            {
                                dragged = true;
                                // Once it counts as a drag, pass the event on to the items
                                for (int i = 0; i < getChildCount(); i++)
                                {
                                    getChildAt(i).dispatchTouch(event);
                                }
                            }
                        }
                        break;

                    default:
                        break;
                }

                // Updated on every event, so deltaX is the step since the previous event, not the
                // whole drag.
                lastX = touchX;
                return false;
            }
        });

        setUpdateListener(new UpdateListener()
        {
            @Override
            public void onUpdate()
            {
                // Runs every update, even when idle. Because findItemAt skips hidden items, this
                // also decides what a press can hit.
                updateVisibility();

                if (!scrolling)
                {
                    return;
                }

                // Eases toward the target by at most 30 units per update. For example, an offset
                // of 100 moves 30, 30, 30, then 10, and stops.
                if (scrollOffset > 0)
                {
                    // Scrolling right
                    if (scrollOffset > 30)
                    {
                        scrollBy(30);
                        scrollOffset -= 30;
                    }
                    else
                    {
                        scrollBy(scrollOffset);
                        scrollOffset = 0;
                        scrolling = false;
                    }
                }
                else
                {
                    // Scrolling left
                    if (scrollOffset < -30)
                    {
                        scrollBy(-30);
                        scrollOffset += 30;
                    }
                    else
                    {
                        scrollBy(scrollOffset);
                        scrollOffset = 0;
                        scrolling = false;
                    }
                }
            }
        });
    }

    /**
     * Hide items that lie outside the 854-wide screen, show the others.
     */
    private void updateVisibility()
    {
        for (int i = 0; i < getChildCount(); i++)
        {
            Node item = getChildAt(i);
            if (item.getMaxX() < 0 || item.getMinX() > 854)
            {
                item.setVisible(false);
            }
            else
            {
                item.setVisible(true);
            }
        }
    }

    /**
     * Hit-test at (x, y) and return the first visible item under the point.
     */
    private Node findItemAt(float x, float y)
    {
        for (int i = 0; i < getChildCount(); i++)
        {
            Node item = getChildAt(i);
            if (!item.isVisible())
            {
                continue;
            }
            if (x > item.getMinX() && x < item.getMaxX() && y > item.getMinY()
                    && y < item.getMaxY())
            {
                return item;
            }
        }
        return null;
    }

    /**
     * Add an item to the panel.
     */
    public void addItem(Sprite item)
    {
        addChild(item);
    }

    /**
     * Scroll all items by a relative delta on the X axis.
     */
    public void scrollBy(float deltaX)
    {
        for (int i = 0; i < getChildCount(); i++)
        {
            getChildAt(i).translate(deltaX, 0);
        }
        // Items are re-scaled after every move, so drags and snaps keep the center item enlarged.
        updateScales();
    }

    /**
     * Animate scrolling to align the nearest item to the center.
     *
     * @param toLeft true to bring the next item right of the center into the center
     */
    public void snapToNearest(boolean toLeft)
    {
        // 427 is the center of the 854-wide screen. Children are scanned in order, so they must
        // lie left to right as layoutItems places them. An item centered exactly at 427 is passed
        // over in both directions. The fallbacks need at least one item and do not call the snap
        // listener.
        scrolling = true;

        if (toLeft)
        {
            for (int i = 0; i < getChildCount(); i++)
            {
                Node item = getChildAt(i);
                float distance = item.getCenterX() - 427.0f;
                if (distance > 0)
                {
                    scrollOffset = -distance;
                    if (snapListener != null)
                    {
                        snapListener.onSnap(item, i);
                    }
                    return;
                }
            }
            // No item right of the center: align the last one
            scrollOffset = -(getChildAt(getChildCount() - 1).getCenterX() - 427.0f);
        }
        else
        {
            for (int i = getChildCount() - 1; i >= 0; i--)
            {
                Node item = getChildAt(i);
                float distance = item.getCenterX() - 427.0f;
                if (distance < 0)
                {
                    scrollOffset = -distance;
                    if (snapListener != null)
                    {
                        snapListener.onSnap(item, i);
                    }
                    return;
                }
            }
            // No item left of the center: align the first one
            scrollOffset = -(getChildAt(0).getCenterX() - 427.0f);
        }
    }

    /**
     * Animate scrolling to bring a specific item to the center. Returns immediately;
     * the scroll is applied step by step on each update.
     *
     * @param index the item index to center
     */
    public void scrollToItem(int index)
    {
        // index must be an existing child index. The listener is told at once, before the scroll
        // finishes.
        scrolling = true;
        Node targetItem = getChildAt(index);
        float distance = targetItem.getCenterX() - 427.0f;
        scrollOffset = -distance;

        if (snapListener != null)
        {
            snapListener.onSnap(targetItem, index);
        }
    }

    public void setSnapListener(OnSnapListener listener)
    {
        this.snapListener = listener;
    }

    /**
     * Position items evenly starting from a given X coordinate.
     * Spacing is 320 units between items.
     */
    public void layoutItems(float startX)
    {
        // For example, startX 427 centers item 0 at 427, item 1 at 747 and item 2 at 1067, all on
        // the panel's center Y.
        float currentX = startX;
        for (int i = 0; i < getChildCount(); i++)
        {
            getChildAt(i).setCenter(currentX, getCenterY());
            currentX += 320;
        }
    }

    /**
     * Update scale factors based on distance from screen center.
     * Items at center get scale 2.0, items at screen edges get scale 1.0.
     */
    public void updateScales()
    {
        for (int i = 0; i < getChildCount(); i++)
        {
            Node item = getChildAt(i);
            float distance = Math.abs(item.getCenterX() - 427.0f);
            // Scale drops by 1 per 213 units from center: 2.0 at center, 1.5 at 106.5, and held at
            // 1.0 from 213 on. A neighbor 320 away therefore stays at 1.0.
            float scale = 2.0f - distance / 213.0f;
            if (scale < 1.0f)
            {
                scale = 1.0f;
            }
            item.setScale(scale);
        }
    }

    /**
     * Receives the target item and its child index when a snap starts, not when it ends.
     */
    public static abstract class OnSnapListener
    {
        public abstract void onSnap(Node item, int index);
    }
}
