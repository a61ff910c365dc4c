/*
 * Draws each highlight over the image, which sits in a matrix set by the activity, and handles
 * touches. ACTION_DOWN finds the first highlight whose slop-enlarged box holds the touch, makes it
 * the activity's selectedHighlight, and stores which edges were hit. ACTION_MOVE passes the
 * movement since the last event, along with the activity's rotation, to that highlight when it is
 * an ImageCropHighlightView. Any other action clears the grab.
 */
package com.kakao.talk.activity.media.cropimage;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.droid4you.util.cropimage.h;

import java.util.ArrayList;

/**
 * Shows the image to crop with its crop highlights. A tap selects a highlight; dragging inside the
 * selected one moves it and dragging one of its edges resizes it.
 */
final class CropImageView extends ImageView {
    /**
     * Drawn in list order over the image. A touch also tests them in this order, so the earliest
     * one wins where boxes overlap.
     */
    final ArrayList<h> highlights = new ArrayList<h>();
    private final CropImageActivity activity;
    /**
     * Flags from hitEdges at ACTION_DOWN. 1 means nothing was grabbed, and moves are then ignored.
     */
    private int edges;
    private float lastX;
    private float lastY;

    CropImageView(Context context) {
        super(context);
        // The context must be a CropImageActivity; any other context makes this cast throw.
        this.activity = (CropImageActivity) context;
        // MATRIX makes the image follow the matrix that fitImage sets.
        setScaleType(ScaleType.MATRIX);
    }

    final void addHighlight(h highlight) {
        this.highlights.add(highlight);
        invalidate();
    }

    @Override
    protected final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (h highlight : this.highlights) {
            highlight.draw(canvas);
        }
    }

    /** Edge flags of the crop highlight: 2 left, 4 right, 8 top, 16 bottom, 32 inside, 1 outside. */
    private static int hitEdges(Rect r, float x, float y) {
        // 24 px in raw pixels, not scaled by screen density.
        final float slop = 24f;
        if (x < r.left - slop || x > r.right + slop || y < r.top - slop || y > r.bottom + slop) {
            return 1;
        }
        int flags = 0;
        // Left is tested before right, so on a box narrower than 48 px a touch near both edges
        // grabs the left one.
        if (Math.abs(x - r.left) < slop) {
            flags |= 2;
        } else if (Math.abs(x - r.right) < slop) {
            flags |= 4;
        }
        if (Math.abs(y - r.top) < slop) {
            flags |= 8;
        } else if (Math.abs(y - r.bottom) < slop) {
            flags |= 16;
        }
        // Example with box 100,100 to 300,200: a touch at 110,150 gives 2 (left edge), 105,195
        // gives 2|16 = 18 (a corner), and 200,150 gives 32 (inside).
        return flags == 0 ? 32 : flags;
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Starts at "outside", so a touch that misses every box keeps the old selection
                // and drags nothing.
                this.edges = 1;
                for (h highlight : this.highlights) {
                    int flags = hitEdges(highlight.e, x, y);
                    if (flags != 1) {
                        if (this.activity.selectedHighlight != null) {
                            this.activity.selectedHighlight.b = false;
                        }
                        this.activity.selectedHighlight = highlight;
                        highlight.b = true;
                        this.edges = flags;
                        break;
                    }
                }
                this.lastX = x;
                this.lastY = y;
                invalidate();
                return true;
            case MotionEvent.ACTION_MOVE:
                // Only an ImageCropHighlightView can move; the rotation goes along with the
                // movement.
                if (this.edges != 1 && this.activity.selectedHighlight instanceof ImageCropHighlightView) {
                    ((ImageCropHighlightView) this.activity.selectedHighlight).moveOrResize(this.edges, x - this.lastX, y - this.lastY, this.activity.rotation);
                    invalidate();
                }
                // Updated on every move, so each delta counts only the movement since the last
                // event.
                this.lastX = x;
                this.lastY = y;
                return true;
            default:
                // Release, cancel and any other action drop the grab, so the next drag needs a new
                // ACTION_DOWN.
                this.edges = 1;
                return true;
        }
    }
}
