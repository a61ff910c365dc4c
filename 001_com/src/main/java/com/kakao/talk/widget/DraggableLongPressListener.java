/*
 * Starts a row drag in DraggableListView on long press. It finds the row under the finger, removes
 * any earlier drag shadow, calls the long-click listener, and starts a DragShadowController on
 * that row. It then records the start and hover positions and the upper and lower bounds.
 */
package com.kakao.talk.widget;

import android.view.GestureDetector.SimpleOnGestureListener;
import android.view.MotionEvent;
import android.view.View;

final class DraggableLongPressListener extends SimpleOnGestureListener {
   final DraggableListView view;

   DraggableLongPressListener(DraggableListView view) {
      this.view = view;
   }

   @Override
   public final void onLongPress(MotionEvent event) {
       int x = (int)event.getX();
       int y = (int)event.getY();
       int itemnum = this.view.pointToPosition(x, y);
       // pointToPosition returns -1 when no row is under the point, and then nothing happens.
       if (itemnum != -1) {
           if (this.view.dragging != null) {
               this.view.dragging.removeDragView();
               this.view.dragging = null;
           }

           // getChildAt takes an index among the visible children, so the adapter position is
           // offset; position 12 with first visible 10 gives child 2.
           View selectedView = this.view.getChildAt(itemnum - this.view.getFirstVisiblePosition());
           selectedView.setPressed(false);
           this.view.mLongClickListener.onLongClick(selectedView);
           this.view.dragging = new DragShadowController(this.view, this.view.getContext());
           // The second argument is raw Y minus local Y, the offset between screen and view
           // coordinates.
           this.view.dragging.startDrag(y, (int)event.getRawY() - y, selectedView);
           this.view.draggingItemHoverPosition = itemnum;
           this.view.dragStartPosition = this.view.draggingItemHoverPosition;
           // itemnum is reused as the view height. With height 900, y 400 and touchSlop 16: upper
           // = min(384, 300) = 300 and lower = max(416, 600) = 600.
           itemnum = this.view.getHeight();
           this.view.mUpperBound = Math.min(y - this.view.touchSlop, itemnum / 3);
           this.view.mLowerBound = Math.max(y + this.view.touchSlop, (itemnum * 2) / 3);
       }
   }
}
