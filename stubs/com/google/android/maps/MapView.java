// Stand-in for the maps service's MapView (com.google.android.maps): keeps centre, zoom and overlays and lays out pinned child views, with no map tiles (no renderer); own code.
package com.google.android.maps;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class MapView extends ViewGroup {
    private static final int MAX_ZOOM = 21;

    /** Layout of a child pinned to a geo point (mode 0) or to a screen point (mode 1). */
    public static class LayoutParams extends ViewGroup.LayoutParams {
        public static final int MODE_MAP = 0;
        public static final int MODE_VIEW = 1;

        public int mode;
        public GeoPoint point;
        public int x;
        public int y;
        public int alignment;

        public LayoutParams(int width, int height, GeoPoint point, int x, int y, int alignment) {
            super(width, height);
            this.mode = MODE_MAP;
            this.point = point;
            this.x = x;
            this.y = y;
            this.alignment = alignment;
        }

        public LayoutParams(int width, int height, int x, int y, int alignment) {
            super(width, height);
            this.mode = MODE_VIEW;
            this.x = x;
            this.y = y;
            this.alignment = alignment;
        }
    }

    private final List<Overlay> overlays = new ArrayList<Overlay>();
    private final MapController controller = new MapController(this);
    private final Projection projection = new Projection(this);
    private GeoPoint center = new GeoPoint(0, 0);
    private int zoomLevel = 1;
    private boolean satellite;
    private boolean traffic;
    private boolean streetView;

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
    }

    /** apiKey is the maps service's key; no service is asked here. */
    public MapView(Context context, String apiKey) {
        // The apiKey argument is ignored in this stub, whereas the real MapView uses it to fetch
        // map tiles.
        super(context);
        setWillNotDraw(false);
    }

    public MapController getController() {
        return controller;
    }

    public Projection getProjection() {
        return projection;
    }

    public List<Overlay> getOverlays() {
        return overlays;
    }

    /**
     * Fixed at 21 in this stub, while the real MapView reports the highest zoom available for the
     * current map location.
     */
    public int getMaxZoomLevel() {
        return MAX_ZOOM;
    }

    public int getZoomLevel() {
        return zoomLevel;
    }

    int setZoomLevel(int level) {
        zoomLevel = Math.max(1, Math.min(MAX_ZOOM, level));
        requestLayout();
        invalidate();
        return zoomLevel;
    }

    public GeoPoint getMapCenter() {
        return center;
    }

    void setMapCenter(GeoPoint point) {
        center = point;
        requestLayout();
        invalidate();
    }

    /**
     * Only stores the flag here, whereas the real MapView switches to satellite imagery.
     */
    public void setSatellite(boolean on) {
        satellite = on;
    }

    public boolean isSatellite() {
        return satellite;
    }

    public void setTraffic(boolean on) {
        traffic = on;
    }

    public boolean isTraffic() {
        return traffic;
    }

    public void setStreetView(boolean on) {
        streetView = on;
    }

    public boolean isStreetView() {
        return streetView;
    }

    @Override
    protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, 0, 0, Gravity.TOP | Gravity.LEFT);
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof LayoutParams;
    }

    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        return new LayoutParams(p.width, p.height, 0, 0, Gravity.TOP | Gravity.LEFT);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        measureChildren(widthMeasureSpec, heightMeasureSpec);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            LayoutParams lp = (LayoutParams) child.getLayoutParams();
            int x = lp.x;
            int y = lp.y;
            if (lp.mode == LayoutParams.MODE_MAP && lp.point != null) {
                Point at = projection.toPixels(lp.point, null);
                x += at.x;
                y += at.y;
            }
            int width = child.getMeasuredWidth();
            int height = child.getMeasuredHeight();
            int horizontal = lp.alignment & Gravity.HORIZONTAL_GRAVITY_MASK;
            int vertical = lp.alignment & Gravity.VERTICAL_GRAVITY_MASK;
            if (horizontal == Gravity.CENTER_HORIZONTAL) {
                x -= width / 2;
            } else if (horizontal == Gravity.RIGHT) {
                x -= width;
            }
            if (vertical == Gravity.CENTER_VERTICAL) {
                y -= height / 2;
            } else if (vertical == Gravity.BOTTOM) {
                y -= height;
            }
            child.layout(x, y, x + width, y + height);
        }
    }

    /**
     * No map tiles are drawn in this stub, only overlays and then children, whereas the real
     * MapView draws the map beneath its overlays.
     */
    @Override
    protected void dispatchDraw(Canvas canvas) {
        for (Overlay overlay : new ArrayList<Overlay>(overlays)) {
            overlay.draw(canvas, this, true);
            overlay.draw(canvas, this, false);
        }
        super.dispatchDraw(canvas);
    }

    /**
     * This stub offers touches only to overlays and never pans or zooms the map on a drag, unlike
     * the real MapView.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        List<Overlay> current = new ArrayList<Overlay>(overlays);
        for (int i = current.size() - 1; i >= 0; i--) {
            if (current.get(i).onTouchEvent(event, this)) {
                return true;
            }
        }
        if (event.getAction() == MotionEvent.ACTION_UP) {
            GeoPoint point = projection.fromPixels((int) event.getX(), (int) event.getY());
            for (int i = current.size() - 1; i >= 0; i--) {
                if (current.get(i).onTap(point, this)) {
                    return true;
                }
            }
        }
        return true;
    }
}
