// Stand-in for the crop-image library's highlight (the crop rectangle drawn over an image view) that the app calls as com.droid4you.util.cropimage.h; own code.
package com.droid4you.util.cropimage;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;
import android.graphics.drawable.Drawable;
import android.view.View;

public class h {
    /** The view the highlight is drawn on. */
    protected View a;
    /** Whether the highlight has the focus. */
    public boolean b;
    /** Whether the highlight is hidden. */
    protected boolean c;
    /** The current mode. */
    protected i d = i.None;
    /** The crop rectangle in screen coordinates. */
    public Rect e;
    /** The image bounds, in image coordinates. */
    protected RectF f;
    /** The crop rectangle, in image coordinates. */
    public RectF g;
    /** Image to screen matrix. */
    protected Matrix h;
    /** Whether the aspect ratio is kept while growing. */
    protected boolean i_2;
    /** The aspect ratio (width / height) at setup. */
    protected float j;
    /** Whether the crop is a circle. */
    protected boolean k;
    /** Horizontal, vertical and circle resize handles; unset here. */
    protected Drawable l;
    protected Drawable m;
    protected Drawable n;
    /** Paints: outside with focus, outside without focus, outline. */
    protected final Paint o = new Paint();
    protected final Paint p = new Paint();
    protected final Paint q = new Paint();

    public h(View view) {
        this.a = view;
    }

    /** Sets the matrix, the image bounds and the crop rectangle. */
    public void a(Matrix matrix, Rect imageRect, RectF cropRect, boolean circle, boolean keepAspect) {
        if (circle) {
            keepAspect = true;
        }
        this.h = new Matrix(matrix);
        this.g = cropRect;
        this.f = new RectF(imageRect);
        this.i_2 = keepAspect;
        this.k = circle;
        this.j = this.g.width() / this.g.height();
        this.e = c();
        o.setARGB(125, 50, 50, 50);
        p.setARGB(125, 50, 50, 50);
        q.setStrokeWidth(3f);
        q.setStyle(Paint.Style.STROKE);
        q.setAntiAlias(true);
        q.setColor(0xFFFF8A00);
        d = i.None;
    }

    /** Draws the dimmed outside and the outline of the crop shape. */
    protected void a(Canvas canvas) {
        if (c) {
            return;
        }
        Path path = new Path();
        if (k) {
            path.addCircle(e.exactCenterX(), e.exactCenterY(), e.width() / 2f, Path.Direction.CW);
        } else {
            path.addRect(new RectF(e), Path.Direction.CW);
        }
        Rect viewRect = new Rect();
        a.getDrawingRect(viewRect);
        canvas.save();
        canvas.clipPath(path, Region.Op.DIFFERENCE);
        canvas.drawRect(viewRect, b ? o : p);
        canvas.restore();
        canvas.drawPath(path, q);
    }

    /** Draws the highlight. */
    public void draw(Canvas canvas) {
        a(canvas);
    }

    /** The crop rectangle mapped to screen coordinates. */
    protected Rect c() {
        RectF r = new RectF(g.left, g.top, g.right, g.bottom);
        h.mapRect(r);
        return new Rect(Math.round(r.left), Math.round(r.top), Math.round(r.right), Math.round(r.bottom));
    }

    /** Grows the crop rectangle by dx and dy (image coordinates) on each side, within the image and the aspect ratio. */
    protected void b(float dx, float dy) {
        if (i_2) {
            if (dx != 0) {
                dy = dx / j;
            } else if (dy != 0) {
                dx = dy * j;
            }
        }
        RectF r = new RectF(g);
        if (dx > 0 && r.width() + 2 * dx > f.width()) {
            dx = (f.width() - r.width()) / 2;
            if (i_2) {
                dy = dx / j;
            }
        }
        if (dy > 0 && r.height() + 2 * dy > f.height()) {
            dy = (f.height() - r.height()) / 2;
            if (i_2) {
                dx = dy * j;
            }
        }
        r.inset(-dx, -dy);
        // not smaller than 25 units
        if (r.width() < 25 || r.height() < 25) {
            return;
        }
        if (r.left < f.left) {
            r.offset(f.left - r.left, 0);
        } else if (r.right > f.right) {
            r.offset(-(r.right - f.right), 0);
        }
        if (r.top < f.top) {
            r.offset(0, f.top - r.top);
        } else if (r.bottom > f.bottom) {
            r.offset(0, -(r.bottom - f.bottom));
        }
        g.set(r);
        e = c();
        a.invalidate();
    }
}
