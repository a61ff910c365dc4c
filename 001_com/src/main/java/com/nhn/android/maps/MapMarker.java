/*
 * Holds one map marker: a position, a title, icon drawables, an anchor and a visibility. The
 * position can be stored as a geographic point or as a projected pixel point; whichever is missing
 * is derived from the other through TileProjection on first read and then cached. Visibility is
 * VISIBLE whenever either position is known. Static helpers set a drawable's state from an
 * eight-row table and set its bounds around the origin, so the origin lands at the drawable's
 * bottom center or its middle.
 */
package com.nhn.android.maps;

import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.nhn.android.maps.geo.LonLatPoint;
import com.nhn.android.maps.geo.IntPoint;
import com.nhn.android.maps.internal.TileProjection;

public class MapMarker {
	protected LonLatPoint geoPoint = null;
	protected String title = null;
	protected String description = null;
	protected int visibility;

	protected IntPoint pixelPoint = null;
	private float anchorX;
	private float anchorY;
	private Point offset;

	private Rect workRect = new Rect();
	private Rect screenRect = new Rect();
	protected Drawable icon = null;
	protected Drawable focusIcon;
	private int defaultVisibility = View.GONE;
	private String key = null;
	private String tag= null;

	/**
	 * Each row index encodes states as bits: 4 is focused, 2 selected, 1 pressed, and a negated
	 * attribute means the state must be absent. Index 5 (binary 101) is therefore focused, not
	 * selected, pressed, which matches isFlag4Set, isFlag2Set and isFlag1Set.
	 */
	private static final int[][] stateSets = {
		{ -android.R.attr.state_focused, -android.R.attr.state_selected, -android.R.attr.state_pressed },
		{ -android.R.attr.state_focused, -android.R.attr.state_selected, android.R.attr.state_pressed },
		{ -android.R.attr.state_focused, android.R.attr.state_selected, -android.R.attr.state_pressed },
		{ -android.R.attr.state_focused, android.R.attr.state_selected, android.R.attr.state_pressed },
		{ android.R.attr.state_focused, -android.R.attr.state_selected, -android.R.attr.state_pressed },
		{ android.R.attr.state_focused, -android.R.attr.state_selected, android.R.attr.state_pressed },
		{ android.R.attr.state_focused, android.R.attr.state_selected, -android.R.attr.state_pressed },
		{ android.R.attr.state_focused, android.R.attr.state_selected, android.R.attr.state_pressed }
	};

	/**
	 * stateIndex must lie in 0 to 7; any other value makes the array lookup throw.
	 */
	public static void applyState(Drawable d, int stateIndex) {
		d.setState(stateSets[stateIndex]);
	}

	/**
	 * The bottom edge sits just below y 0. For a 20 by 30 icon: x is -10, y is 1 - 30 = -29, so
	 * the bounds are (-10, -29, 10, 1).
	 */
	public static Drawable applyBottomCenterBounds(Drawable pin) {
		int width = pin.getIntrinsicWidth();
		int x = - (width / 2);
		int y = 1 - pin.getIntrinsicHeight();
		pin.setBounds(x, y, x + width, y + pin.getIntrinsicHeight());
		return pin;
	}

	/**
	 * Integer halving leaves the extra pixel of an odd size on the right and bottom. For 21 by 31:
	 * x is -10, y is -15, so the bounds are (-10, -15, 11, 16).
	 */
	public static Drawable applyCenterBounds(Drawable pin) {
		int width = pin.getIntrinsicWidth();
		int x = - (width / 2);
		int h = pin.getIntrinsicHeight();
		int y = - (h / 2);
		pin.setBounds(x, y, x + width, y + h);
		return pin;
	}

	protected final int getDefaultVisibility() {
		return defaultVisibility;
	}

	public final int getVisibility() {
		return visibility;
	}

	public final void hide() {
		visibility = View.GONE;
	}

	/**
	 * Called by the constructor and by setGeoPoint. hide() sets GONE but clears no position, so a
	 * later setGeoPoint with a point makes the marker VISIBLE again.
	 */
	private void updateVisibility() {
		if (geoPoint != null || pixelPoint != null)
			visibility = View.VISIBLE;
		else
			visibility = View.GONE;
	}

	public Drawable getIconForState(int state) {
		if (icon != null)
			applyState(icon, state);
		return icon;
	}

	public final Drawable getIcon() {
		return icon;
	}

	public Drawable getFocusIcon() {
		return focusIcon;
	}

	public final LonLatPoint getGeoPoint() {
		// The projected value is cached in geoPoint, so later reads skip TileProjection until
		// setGeoPoint replaces it.
		if (geoPoint == null && pixelPoint != null) {
			geoPoint = TileProjection.pixelToLatLon(pixelPoint);
		}
		return geoPoint;
	}

	public final IntPoint getPixelPoint() {
		if( pixelPoint == null && geoPoint != null ){
			pixelPoint = TileProjection.latLonToPixel( geoPoint );
		}
		return pixelPoint;
	}

	public final float getAnchorX(){
		return anchorX;
	}

	public final float getAnchorY(){
		return anchorY;
	}

	public final Rect getScreenRect(){
		return screenRect;
	}

	public final void setGeoPoint(LonLatPoint geoPoint) {
		this.geoPoint = geoPoint;
		// The cached pixel point would belong to the old position. Clearing it makes getPixelPoint
		// reproject from the new geo point.
		this.pixelPoint = null;
		updateVisibility();
	}

	public final void setAnchor( float x ){
		this.anchorX = 0.5f;
		this.anchorY = x;
	}

	public final void setIcon(Drawable value){
		this.icon = value;
	}

	public final String getTitle(){
		return title;
	}

	public final boolean isTitleEmpty(){
		return (title == null || title.length() == 0);
	}

	public final String getKey(){
		return key;
	}

	/**
	 * offset만큼 이동된 화면 좌표를 반환한다.
	 */
	protected final Rect getOffsetBounds(Rect src, Point offset) {
		// The caller's offset is applied first, then the marker's own offset. The caller's Point
		// is also advanced by the marker offset in place. The returned Rect is the shared
		// workRect, which the next call overwrites.
		if (src != null) {
			workRect.set(src);
			workRect.offset(offset.x, offset.y);
			if (this.offset != null) {
				workRect.offset(this.offset.x, this.offset.y);
				offset.x += this.offset.x;
				offset.y += this.offset.y;
			}
			return workRect;
		} else
			return null;
	}

	protected final Rect toScreenRect(Rect src, Point offset) {
		// Returns the same shared screenRect that getScreenRect exposes, so each call replaces the
		// rectangle other callers see.
		if (src != null) {
			screenRect.set(src);
			screenRect.offset(offset.x, offset.y);
			return screenRect;
		} else
			return null;
	}

	public static boolean isFlag4Set(int flag) {
		return (flag & 4) != 0;
	}

	public static boolean isFlag2Set(int flag) {
		return (flag & 2) != 0;
	}

	public static boolean isFlag1Set(int flag) {
		return (flag & 1) != 0;
	}

	/**
	 * visibility becomes VISIBLE only if geoPoint is non-null, because no pixel point exists yet.
	 */
	public MapMarker(LonLatPoint geoPoint, String title) {
		this.geoPoint = geoPoint;
		this.title = title;
		this.description = null;
		this.icon = null;

		updateVisibility();
	}

	@Override
	public String toString() {
		// Goes through getGeoPoint, so a marker that holds only a pixel point is projected first.
		// A marker with neither position prints "null".
		LonLatPoint point = getGeoPoint();
		if (point == null)
			return "null";
		StringBuilder builder = new StringBuilder();
		builder.append((float) point.longitude);
		builder.append(",");
		builder.append((float) point.latitude);
		return builder.toString();
	}
}
