package com.kakao.talk.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ListView;

/**
 * A list whose rows are reordered by a long press and a drag. The drop is reported to the
 * DropListener: from and to positions, and a negative drop position when the row was dragged off
 * the top of the list.
 */
public class DraggableListView extends ListView {
    /** Receives the end of a drag. */
    public interface DropListener {
        void actionUp();

        void drop(int from, int to, int dropPosition);
    }

    DragShadowController dragging;
    int draggingItemHoverPosition;
    int dragStartPosition;
    int mUpperBound;
    int mLowerBound;
    final int touchSlop;
    View.OnLongClickListener mLongClickListener = new View.OnLongClickListener() {
        public boolean onLongClick(View view) {
            return false;
        }
    };
    private DropListener dropListener;
    private final GestureDetector gestureDetector;

    public DraggableListView(Context context) {
        this(context, null);
    }

    public DraggableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        this.gestureDetector = new GestureDetector(context, new DraggableLongPressListener(this));
        setOnItemLongClickListener(new DraggableItemLongClickListener(this));
    }

    public final void setDropListener(DropListener listener) {
        this.dropListener = listener;
    }

    /** Told when a drag starts on a row; the list keeps long clicks for itself. */
    @Override
    public void setOnLongClickListener(View.OnLongClickListener listener) {
        if (listener != null) {
            this.mLongClickListener = listener;
        }
    }

    /** The row under a point, also in the gaps between rows; -1 for none. */
    final int myPointToPosition(int x, int y) {
        int position = pointToPosition(x, y);
        if (position != INVALID_POSITION) {
            return position;
        }
        Rect frame = new Rect();
        for (int i = getChildCount() - 1; i >= 0; i--) {
            getChildAt(i).getHitRect(frame);
            if (y >= frame.top && y <= frame.bottom) {
                return getFirstVisiblePosition() + i;
            }
        }
        return INVALID_POSITION;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        this.gestureDetector.onTouchEvent(event);
        if (this.dragging == null) {
            return super.onTouchEvent(event);
        }
        int y = (int) event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_MOVE:
                this.dragging.moveDragView((int) event.getX(), y);
                // Near the top or bottom third the list scrolls along.
                if (y < this.mUpperBound) {
                    smoothScrollBy(-this.dragging.getItemHeight() / 2, 50);
                } else if (y > this.mLowerBound) {
                    smoothScrollBy(this.dragging.getItemHeight() / 2, 50);
                }
                int hover = myPointToPosition(0, y);
                if (hover >= 0) {
                    this.draggingItemHoverPosition = hover;
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                int dropPosition = this.dragging.getDropPosition();
                if (dropPosition == INVALID_POSITION) {
                    // Below the last row: the row goes to the end.
                    dropPosition = getCount() - 1;
                }
                this.dragging.removeDragView();
                this.dragging = null;
                if (this.dropListener != null) {
                    this.dropListener.actionUp();
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        int to = dropPosition < 0 ? this.dragStartPosition : Math.min(dropPosition, getCount() - 1);
                        this.dropListener.drop(this.dragStartPosition, to, dropPosition);
                    }
                }
                return true;
            default:
                return true;
        }
    }
}
