package com.nhn.android.maps.poi;

import android.graphics.Rect;
import android.view.View;

import com.nhn.android.maps.MapMarker;
import com.nhn.android.maps.geo.LonLatPoint;

/**
 * A place shown on the map: a marker with a title and a subtitle, flags for how it reacts to
 * touches, and a priority that decides which label wins where labels overlap.
 */
public class PoiItem extends MapMarker {
    private final String subtitle;
    private int flags;
    private int priority;
    private int state;
    private boolean draggable;
    private boolean highlightable = true;
    private boolean longPressable;
    private boolean tapped;
    private final Rect emptyBounds = new Rect();

    public PoiItem(LonLatPoint geoPoint, String title, String subtitle) {
        super(geoPoint, title);
        this.subtitle = subtitle;
    }

    public final String getSubtitle() {
        return this.subtitle;
    }

    public final LonLatPoint getPoint() {
        return getGeoPoint();
    }

    /** The vertical anchor: 0.5 for a centered icon, 1 for a pin standing on its point. */
    public final float getAnchor() {
        return getAnchorY();
    }

    /** The icon's bounds on screen after the last draw; empty before. */
    public final Rect getBounds() {
        Rect bounds = getScreenRect();
        return bounds != null ? bounds : this.emptyBounds;
    }

    public final boolean isVisible() {
        return getVisibility() == View.VISIBLE;
    }

    public final boolean isHidden() {
        return !isVisible();
    }

    public final int getFlags() {
        return this.flags;
    }

    public final void setFlags(int flags) {
        this.flags = flags;
    }

    public final int getPriority() {
        return this.priority;
    }

    public final void setPriority(int priority) {
        this.priority = priority;
    }

    /** 0 while the item takes part in label placement. */
    public final int getState() {
        return this.state;
    }

    public final void setState(int state) {
        this.state = state;
    }

    public final boolean isDraggable() {
        return this.draggable;
    }

    public final void setDraggable(boolean draggable) {
        this.draggable = draggable;
    }

    public final boolean isHighlightable() {
        return this.highlightable;
    }

    public final boolean isLongPressable() {
        return this.longPressable;
    }

    public final void setLongPressable(boolean longPressable) {
        this.longPressable = longPressable;
    }

    /** Records that the item's callout was tapped. */
    public final void markTapped() {
        this.tapped = true;
    }

    public final boolean isTapped() {
        return this.tapped;
    }
}
