/*
 * Shows a floating bitmap of a list row in its own window while the row is dragged, and works out
 * where it would land. startDrag must run first, because it creates the image view and layout
 * params that moveDragView updates. removeDragView detaches the window and recycles the bitmap.
 * The touch positions recorded on each move are what getDropPosition reads.
 */
package com.kakao.talk.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;

final class DragShadowController {
    private final DraggableListView listView;

    private WindowManager windowManager;
    private WindowManager.LayoutParams layoutParams;

    private ImageView imageView;
    private Bitmap dragBitmap;

    private Context context;
    private int touchY;
    private int touchX;
    /**
     * The touch Y before the latest move, which getDropPosition uses to tell whether the drag is
     * going up or down.
     */
    private int lastTouchY;
    /**
     * Added to the touch Y when the shadow window is placed; it comes from startDrag's offset
     * argument.
     */
    private int offsetY;
    private int grabOffset;      // Distance from the top of the dragged view to the touch point
    private int itemHeight;

    public DragShadowController(DraggableListView listView, Context context) {
        this.listView = listView;
        this.context = context;
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
    }

    public final void removeDragView() {
        if (imageView != null) {
            windowManager.removeView(imageView);
            imageView.setImageDrawable(null);
            imageView = null;
        }
        if (dragBitmap != null) {
            dragBitmap.recycle();
            dragBitmap = null;
        }
    }

    public final void moveDragView(int windowX, int windowY) {
        lastTouchY = touchY;
        touchX = windowX;
        touchY = windowY;
        // Keeps the grab point under the finger, for example touch 300, grabOffset 20 and offsetY
        // 50 put the shadow top at 330; x stays 0.
        layoutParams.y = windowY - grabOffset + offsetY;
        windowManager.updateViewLayout(imageView, layoutParams);
    }

    public final void startDrag(int y, int offset, View view) {
        touchY = y;
        lastTouchY = y;
        offsetY = offset;
        grabOffset = y - view.getTop();
        itemHeight = view.getHeight();

        imageView = new ImageView(context);
        imageView.setBackgroundResource(android.R.drawable.alert_light_frame);
        view.setDrawingCacheEnabled(true);
        // This bitmap is made from the row's drawing cache and held here until removeDragView
        // recycles it.
        dragBitmap = Bitmap.createBitmap(view.getDrawingCache());
        imageView.setImageBitmap(dragBitmap);

        layoutParams = new WindowManager.LayoutParams();
        layoutParams.gravity = Gravity.TOP;
        layoutParams.x = 0;
        layoutParams.y = y - grabOffset + offsetY;
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        // Not focusable and not touchable, so the shadow window takes no input and touches still
        // reach the list.
        layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
                | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
                | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN;
        layoutParams.format = PixelFormat.TRANSLUCENT;
        layoutParams.windowAnimations = 0;

        windowManager.addView(imageView, layoutParams);
    }

    public final int getItemHeight() {
        return itemHeight;
    }

    public final int getDropPosition() {
        // Probes the dragged row's top (touchY - grabOffset) plus half its height when moving up,
        // its full height when still, or one and a half heights when moving down. Example: touch
        // 300, grabOffset 20, height 100, moving down gives 280 + 150 = 430.
        int middleDragViewY = (int) (touchY - grabOffset + itemHeight * (2 + Math.signum(touchY - lastTouchY)) / 2);
        // A probe more than one item height above the list's top returns -3.
        if (listView.getTop() - itemHeight > middleDragViewY) {
            // dragged above the list
            return -3;
        } else {
            int position = listView.myPointToPosition(0, middleDragViewY);
            // Negative positions from myPointToPosition are returned unchanged; those at or after
            // dragStartPosition are lowered by one.
            if (position >= 0) {
                if (position >= listView.dragStartPosition) {
                    position -= 1;
                }
            }
            return position;
        }
    }
}
