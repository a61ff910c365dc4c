/*
 * Draws and manipulates one crop highlight over the image, extending
 * com.droid4you.util.cropimage.h. The setup override stores the caller's matrix, crop rectangle
 * and image bounds, configures the paints, and loads the three handle drawables that the draw
 * override later places around the box. moveOrResize turns a screen drag into changes to the
 * stored crop rectangle, remapping the drag axes for the image rotation and keeping moves inside
 * the image bounds. Setup must run before any drawing or dragging, since both read the rectangles
 * and drawables it assigns.
 */
package com.kakao.talk.activity.media.cropimage;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint.Style;
import android.graphics.Path;
import android.graphics.Path.Direction;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region.Op;
import android.view.View;

import com.kakao.skeleton.log.Logger;
import com.kakao.talk.R;

final class ImageCropHighlightView extends com.droid4you.util.cropimage.h {
    public ImageCropHighlightView(View view) {
        super(view);
    }

    @Override
    protected final void a(Canvas canvas) {
        // Nothing is drawn while c is true. When b is false, only a filled rectangle over e is
        // painted with q, and the method returns before any shading or handles.
        if (!this.c) {
            canvas.save();
            Path path = new Path();
            if (!b) {
                q.setColor(-16777216);
                canvas.drawRect(this.e, q);
                return;
            }
            Rect rect = new Rect();
            // The full drawing area of a is fetched so that everything outside the crop shape can
            // be shaded.
            a.getDrawingRect(rect);
            // When k is set, the shape is a circle centred in e with a radius of half e's width,
            // outlined in one colour. Otherwise the shape is e's rectangle, outlined in another
            // colour.
            if (k) {
                float width = this.e.width();
                float height = this.e.height();
                path.addCircle(this.e.left + (width / 2.0f), this.e.top + (height / 2.0f), width / 2.0f, Direction.CW);
                q.setColor(-1112874);
            } else {
                path.addRect(new RectF(this.e), Direction.CW);
                q.setColor(Color.parseColor("#33b0ff"));
            }
            try {
                // DIFFERENCE clipping excludes the crop shape, so the following fill shades only
                // its surroundings. If clipPath throws UnsupportedOperationException, the error is
                // logged and the fill then covers the shape too.
                canvas.clipPath(path, Op.DIFFERENCE);
            } catch (UnsupportedOperationException e) {
                Logger.error(e);
            }
            canvas.drawRect(rect, b ? this.o : p);
            // The canvas is restored before the outline is drawn, so the stroke lands on the shape
            // itself instead of being clipped away.
            canvas.restore();
            canvas.drawPath(path, q);
            // Handles are drawn only when d is Grow or None.
            if (this.d == com.droid4you.util.cropimage.i.Grow || this.d == com.droid4you.util.cropimage.i.None) {
                if (k) {
                    // In circle mode, a single n handle is centred on a point offset right of and
                    // above the circle's centre, by one rounded distance derived from half e's
                    // width.
                    int intrinsicWidth = this.n.getIntrinsicWidth();
                    int intrinsicHeight = this.n.getIntrinsicHeight();
                    int round = (int) Math.round((this.e.width() / 2.0) * Math.cos(0.7853981633974483d));
                    int handleX = (round + ((this.e.width() / 2) + this.e.left)) - (intrinsicWidth / 2);
                    round = (this.e.top - round) + ((this.e.height() / 2) - (intrinsicHeight / 2));
                    this.n.setBounds(handleX, round, this.n.getIntrinsicWidth() + handleX, this.n.getIntrinsicHeight() + round);
                    this.n.draw(canvas);
                    return;
                }
                // In rectangle mode, l handles are centred on the left and right edges at
                // mid-height, and m handles on the top and bottom edges at mid-width. Each
                // drawable is bounded by its intrinsic size around its point, and the small added
                // constants nudge those anchor points.
                int leftX = this.e.left + 1;
                int rightX = this.e.right + 1;
                int topY = this.e.top + 4;
                int bottomY = 3 + this.e.bottom;
                int intrinsicWidth = this.l.getIntrinsicWidth() / 2;
                int intrinsicHeight = this.l.getIntrinsicHeight() / 2;
                int round = this.m.getIntrinsicHeight() / 2;
                int intrinsicWidth2 = this.m.getIntrinsicWidth() / 2;
                int centerX = this.e.left + (this.e.right - this.e.left) / 2;
                int centerY = this.e.top + (this.e.bottom - this.e.top) / 2;
                this.l.setBounds(leftX - intrinsicWidth, centerY - intrinsicHeight, leftX + intrinsicWidth, centerY + intrinsicHeight);
                this.l.draw(canvas);
                this.l.setBounds(rightX - intrinsicWidth, centerY - intrinsicHeight, rightX + intrinsicWidth, centerY + intrinsicHeight);
                this.l.draw(canvas);
                this.m.setBounds(centerX - intrinsicWidth2, topY - round, centerX + intrinsicWidth2, topY + round);
                this.m.draw(canvas);
                this.m.setBounds(centerX - intrinsicWidth2, bottomY - round, centerX + intrinsicWidth2, bottomY + round);
                this.m.draw(canvas);
            }
        }
    }

    // Edge flag 32 moves the crop rectangle; other flags grow it, adjusted for the image rotation
    public final void moveOrResize(int edge, float dx, float dy, int rotation) {
        float height;
        // The ratio of g's size to the size of c() converts a drag in screen pixels into g's
        // units. For example, a g 1000 wide shown 500 wide turns dx 10 into 20.
        Rect c = c();
        // Edge 1 leaves the highlight unchanged.
        if (edge != 1) {
            float width;
            if (edge == 32) {
                width = dx * (this.g.width() / ((float) c.width()));
                height = dy * (this.g.height() / ((float) c.height()));
                Rect rect = new Rect(this.e);
                // A move maps screen axes onto g by rotation. At 90, a rightward drag becomes a
                // negative y offset. At 180, both axes flip. Any other value is treated like 270.
                if (rotation == 0) {
                    this.g.offset(width, height);
                } else if (rotation == 90) {
                    this.g.offset(height, -width);
                } else if (rotation == 180) {
                    this.g.offset(-width, -height);
                } else {
                    this.g.offset(-height, width);
                }
                // These two offsets push g back inside f on whichever side overshoots. For
                // example, g.left at -5 with f.left at 0 shifts g right by 5, while a g already
                // inside f gets a zero shift.
                this.g.offset(Math.max(0.0f, this.f.left - this.g.left), Math.max(0.0f, this.f.top - this.g.top));
                this.g.offset(Math.min(0.0f, this.f.right - this.g.right), Math.min(0.0f, this.f.bottom - this.g.bottom));
                // e is refreshed from c(). The union of the old and new boxes, widened by 10 px on
                // each side, is invalidated so that both the vacated area and the new area are
                // redrawn.
                this.e = c();
                rect.union(this.e);
                rect.inset(-10, -10);
                this.a.invalidate(rect);
            } else {
                // Mask 6 covers bits 2 and 4, and mask 24 covers bits 8 and 16. An edge flag
                // without horizontal bits drops dx, and one without vertical bits drops dy, so
                // dragging a single side changes only one dimension.
                if ((edge & 6) == 0) {
                    dx = 0.0f;
                }
                if ((edge & 24) == 0) {
                    dy = 0.0f;
                }
                dx *= this.g.width() / ((float) c.width());
                float scaledDy = dy * (this.g.height() / ((float) c.height()));
                // For rotations 0 and 180, the deltas keep their axes when passed to b. dx is
                // negated when bit 2 is set, and dy when bit 8 is set.
                if (rotation == 0 || rotation == 180) {
                    float xSign;
                    if ((edge & 2) != 0) {
                        xSign = -1.0f;
                    } else {
                        xSign = 1.0f;
                    }
                    dx *= xSign;
                    if ((edge & 8) != 0) {
                        scaledDy *= -1.0f;
                    }
                    b(dx, scaledDy);
                    return;
                }
                // For other rotations the same sign rules apply, but the two deltas are swapped
                // before calling b, because screen x then runs along g's y axis.
                if ((edge & 8) != 0) {
                    width = -1.0f;
                } else {
                    width = 1.0f;
                }
                height = scaledDy * width;
                if ((edge & 2) != 0) {
                    dx = -1.0f * dx;
                }
                b(height, dx);
            }
        }
    }

    @Override
    public final void a(Matrix matrix, Rect rect, RectF rectF, boolean circle, boolean keepAspect) {
        // A circular crop always keeps its aspect ratio.
        if (circle) {
            keepAspect = true;
        }
        // The matrix and image bounds are copied, but g holds the caller's RectF itself, so the
        // offsets in moveOrResize change that object.
        this.h = new Matrix(matrix);
        this.g = rectF;
        this.f = new RectF(rect);
        this.i_2 = keepAspect;
        this.k = circle;
        // j records g's width-to-height ratio at setup time, for example 0.75 for a 300×400 box.
        // The division is in float, so a zero height gives a non-finite value rather than an
        // exception.
        this.j = this.g.width() / this.g.height();
        this.e = c();
        // o and p receive the same translucent grey, and q becomes a 3 px anti-aliased stroke used
        // for the outline.
        this.o.setARGB(125, 50, 50, 50);
        p.setARGB(125, 50, 50, 50);
        this.q.setStrokeWidth(3.0f);
        this.q.setStyle(Style.STROKE);
        this.q.setAntiAlias(true);
        this.d = com.droid4you.util.cropimage.i.None;
        Resources resources = this.a.getResources();
        this.l = resources.getDrawable(R.drawable.image_crop_highlight_img_2);
        this.m = resources.getDrawable(R.drawable.image_crop_highlight_img);
        this.n = resources.getDrawable(R.drawable.image_crop_highlight_img_3);
    }
}
