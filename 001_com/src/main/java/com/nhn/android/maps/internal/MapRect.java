/*
 * Axis-aligned integer rectangle kept as a mutable origin plus size, used here for viewport and
 * tile bounds. Edges are half-open: maxX and maxY lie just outside, so contains and the overlap
 * tests treat rectangles that only share an edge as disjoint. Most operations change origin or
 * size in place rather than returning a new rectangle.
 */
package com.nhn.android.maps.internal;

import com.nhn.android.maps.geo.IntPoint;

public final class MapRect {
	public IntPoint origin;
	public IntSize size;

	public MapRect() {
		this(new IntPoint(), new IntSize());
	}

	public MapRect(int originX, int originY, int sizeWidth, int sizeHeight) {
		this(new IntPoint(originX, originY), new IntSize(sizeWidth, sizeHeight));
	}

	private MapRect(IntPoint origin, IntSize size) {
		this.origin = origin;
		this.size = size;
	}

	/**
	 * Copies the coordinates into fresh point and size objects so later in-place edits don't reach
	 * the source.
	 */
	public MapRect(MapRect source) {
		this(new IntPoint(source.origin.x, source.origin.y), new IntSize(source.size.width, source.size.height));
	}

	private boolean intersects(MapRect rect) {
		// Strict comparisons, so rectangles that only touch along an edge give false.
		return (maxX() > rect.origin.x && maxY() > rect.origin.y && rect.maxX() > origin.x && rect.maxY() > origin.y);
	}

	/**
	 * Overlap area, or 0 when disjoint; for example (0,0,10,10) and (5,5,10,10) overlap from 5 to
	 * 10 on both axes, giving 25.
	 */
	public final int intersectionArea(MapRect rect) {
		if (intersects(rect)) {
			int x = Math.max(rect.origin.x, origin.x);
			int y = Math.max(rect.origin.y, origin.y);
			int x_max = Math.min(rect.maxX(), maxX());
			int y_max = Math.min(rect.maxY(), maxY());

			int width = x_max - x;
			int height = y_max - y;

			return width * height;
		}
		return 0;
	}

	public final void clearOrigin() {
		this.origin.x = 0;
		this.origin.y = 0;
	}

	/**
	 * Moves the rectangle, without resizing, to lie inside 0..limit; for example limit 100x100,
	 * origin (95,-3) and size 20x20 end at (80,0).
	 */
	public final void clampInto(IntSize limit) {
		if (this.origin.x < 0) {
			this.origin.x = 0;
		}
		if (this.origin.y < 0) {
			this.origin.y = 0;
		}
		if (this.origin.x + this.size.width >= limit.width) {
			this.origin.x = limit.width - this.size.width;
		}
		if (this.origin.y + this.size.height >= limit.height) {
			this.origin.y = limit.height - this.size.height;
		}
		// Checked again because a rectangle larger than the limit is pushed negative by the
		// pull-back above and is pinned to 0 here.
		if (this.origin.x < 0) {
			this.origin.x = 0;
		}
		if (this.origin.y < 0) {
			this.origin.y = 0;
		}
	}

	public final void setSize(int width, int height) {
		this.size.width = width;
		this.size.height = height;
	}

	public final int right() {
		return this.origin.x + this.size.width;
	}

	public final boolean contains(int x, int y) {
		return (x >= this.origin.x && x < maxX() && y >= this.origin.y && y < maxY());
	}

	public final boolean intersectInPlace(MapRect rect) {
		if (intersects(rect)) {
			int x = Math.max(rect.origin.x, origin.x);
			int y = Math.max(rect.origin.y, origin.y);
			int x_max = Math.min(rect.maxX(), maxX());
			int y_max = Math.min(rect.maxY(), maxY());

			this.origin.x = x;
			this.origin.y = y;
			this.size.width = x_max - x;
			this.size.height = y_max - y;

			return true;
		}
		return false;
	}

	public final int bottom() {
		return this.origin.y + this.size.height;
	}

	public final int maxX() {
		return this.origin.x + this.size.width;
	}

	public final int maxY() {
		return this.origin.y + this.size.height;
	}
}
