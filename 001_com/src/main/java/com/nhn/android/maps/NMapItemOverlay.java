/*
 * Manages a list of map markers supplied by a subclass through size and loadItem, draws them on
 * the map view and turns taps and touch gestures into hit tests, focus, highlight and selection.
 * refresh must run first: it loads the items, computes their geographic extent and allocates
 * itemStates, a per-index bit set where 1 marks focus, 2 highlight and 4 selection. draw paints
 * the visible unselected items and remembers the selected one, which drawForeground paints
 * afterwards so it lies on top. hitTest finds the item under a screen point, and onSingleTap,
 * onTouchEvent and onMove use it to move the bits and to call the ItemSelectListener or
 * onItemTapped.
 */
package com.nhn.android.maps;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;

import com.nhn.android.maps.geo.LonLatPoint;
import com.nhn.android.maps.internal.Preconditions;
import com.nhn.android.maps.internal.TileProjection;

import java.util.ArrayList;
import java.util.Iterator;

public abstract class NMapItemOverlay extends OverlayBase {
	/**
	 * Bounding box of the coordinates of all items that are not gone.
	 */
	private final Rect boundsRect = new Rect();
	private final Rect tempRect = new Rect();
	private final RectF viewRect = new RectF();
	private final Point screenPoint = new Point();
	private final Point hitPoint = new Point();
	/**
	 * Null from the constructor, so resolveDrawable throws when an item has no icon for its state.
	 */
	private final Drawable defaultDrawable;
	/**
	 * When true, draw first paints the focus icons of up to the first ten items.
	 */
	private boolean drawFirstEnabled;

	private ArrayList<MapMarker> items;
	private ItemSelectListener selectListener;
	/**
	 * True from the constructor; lets hitTest consider the selected item and drawForeground paint
	 * it.
	 */
	private boolean includeHidden;
	/**
	 * Index of the selected item found by the last draw, or -1; read by drawForeground.
	 */
	private int pendingIndex;
	/**
	 * Latitude and longitude extent, in E6 units, computed by refresh.
	 */
	private int spanWidth;
	private int spanHeight;
	private int highlightIndex;
	private int focusedIndex;
	/**
	 * Parallel to items and reallocated by refresh; indexes into it are only valid until the next
	 * refresh.
	 */
	private int[] itemStates;
	/**
	 * Bit 1 is claimed by an onTouchEvent gesture and bit 2 by an onMove gesture, each from its
	 * down event to its up event.
	 */
	private int touchFlags;
	private int hitIndex;

	/**
	 * Index holding bit 4, or -1 when nothing is selected.
	 */
	protected int selectedIndex;
	/**
	 * Compared by identity in updateSelection to decide whether the listener is told.
	 */
	private MapMarker selectedItem;

	public NMapItemOverlay() {
		selectedIndex = -1;
		pendingIndex = -1;
		selectedItem = null;
		includeHidden = true;
		defaultDrawable = null;
		items = null;
		hitIndex = -1;
	}

	/**
	 * Moves one flag bit from oldIndex to newIndex, -1 meaning none on either side. Example: focus
	 * from 3 to 5 with flag 1 clears bit 1 at 3 and sets it at 5; equal indexes leave the array
	 * untouched.
	 */
	private int updateItemFlag(int oldIndex, int newIndex, int flag) {
		if (oldIndex != newIndex) {
			Preconditions.checkNotNull(itemStates);

			if (oldIndex != -1) {
				itemStates[oldIndex] &= (~flag);
			}

			if (newIndex != -1) {
				itemStates[newIndex] |= flag;
			}
		}

		return  newIndex;
	}

	/**
	 * Grows a rectangle to at least 10 x 10 around its centre. Example: (-2, -6, 2, 0) is 4 x 6
	 * with centre (0, -3), so it becomes (-5, -8, 5, 2).
	 */
	private Rect expandToMinSize(Rect bounds) {
		int boundsWidth = bounds.width();
		int boundsHeight = bounds.height();

		if ((boundsWidth >= 10) && (boundsHeight >= 10)) {
			return bounds;
		}

		final int centerX = bounds.centerX();
		final int centerY = bounds.centerY();
		boundsWidth = Math.max(10, boundsWidth);
		boundsHeight = Math.max(10, boundsHeight);

		int left = centerX - (boundsWidth / 2);
		int top = centerY - (boundsHeight / 2);
		// The result lives in the shared tempRect, so it must be used before the next call
		// overwrites it.
		tempRect.set(left, top, boundsWidth + left, boundsHeight + top);
		return tempRect;
	}

	/**
	 * The second parameter is the item's index, used to read its state bits, which then pick the
	 * icon.
	 */
	private Drawable resolveDrawable(MapMarker item, int state) {
		Preconditions.checkNotNull(itemStates);
		state = itemStates[state];

		Drawable drawable = item.getIconForState(state);

		if (drawable == null) {
			drawable = defaultDrawable;

			if (drawable == null) {
				throw new IllegalStateException("You should provide a Drawable for NMapOverlayItem.");
			}

			// The shared default drawable gets the item's state applied before use.
			MapMarker.applyState(drawable, state);
		}

		return drawable;
	}

	private void drawItemAt(Canvas canvas, NMapView mapView, int itemIndex) {
		MapMarker item = getItem(itemIndex);

		if (item.getVisibility() != View.VISIBLE) {
			return;
		}

		drawMarker(canvas, mapView, false, resolveDrawable(item, itemIndex), item);
	}

	/**
	 * Notification is decided before the fields change, so reselecting the same item stays silent;
	 * selecting -1 with null reports the unselection.
	 */
	private boolean updateSelection(int nextIndex, MapMarker item) {
		boolean notify = (selectedItem != item) && (selectListener != null);
		selectedIndex = updateItemFlag(selectedIndex, nextIndex, 4);
		selectedItem = item;

		if (notify) {
			selectListener.onItemSelected(this, selectedItem);
		}

		return true;
	}

	/**
	 * A down event that hits an item claims touchFlag, and only a claimed gesture is handled: down
	 * and move set focus on the item under the point, up clears focus, taps a hit item and
	 * releases the claim.
	 */
	private boolean handleTouch(boolean clickable, int touchFlag, MotionEvent event, NMapView mapView, int hitX, int hitY) {
		int action = event.getAction();
		boolean down = action == MotionEvent.ACTION_DOWN;
		boolean moveOrDown = down || (action == MotionEvent.ACTION_MOVE);
		int index = hitTest(hitX, hitY, mapView);
		boolean hit = index != -1;

		// Only the clickable path highlights; onMove clears the highlight.
		setHighlightIndex(clickable ? index : -1);

		if (down) {
			touchFlags = hit ? (touchFlags | touchFlag) : (touchFlags & (~touchFlag));
		}

		boolean processed = (touchFlags & touchFlag) != 0;

		if (processed) {
			if (moveOrDown) {
				setFocusIndex(index);
			} else if (action == MotionEvent.ACTION_UP) {
				setFocusIndex(-1);

				if (hit) {
					onItemTapped(index);
				}

				touchFlags = touchFlags & (~touchFlag);
			}
		}

		return processed;
	}

	/**
	 * First pass collects every visible item whose minimum-size icon bounds, taken relative to its
	 * screen point, contain the hit point; second pass keeps the candidate whose bounds centre is
	 * nearest.
	 */
	private int hitTest(int hitX, int hitY, NMapView mapView) {
		ArrayList<MapMarker> items = this.items;
		final int count = items.size();
		ArrayList<Integer> hitIndexes = new ArrayList<Integer>(count);
		Point hitPoint = this.hitPoint;
		Preconditions.checkNotNull(itemStates);

		// Collect the items whose (minimum-sized) bounds contain the point
		MapProjection mapProjection = mapView.getFloatingViewManager();
		// Scans from the last index down, so candidates are listed from the highest index.
		int index = count - 1;

		while (index >= 0) {
			int state = itemStates[index];

			if (includeHidden || ((state & 4) == 0)) {
				MapMarker item = items.get(index);

				if (item.getVisibility() == View.VISIBLE) {
					mapProjection.pixelToScreen(item.getPixelPoint(), screenPoint);
					hitPoint.x = hitX - screenPoint.x;
					hitPoint.y = hitY - screenPoint.y;

					if (mapView.isMapModeEnabled()) {
						mapView.setMapCenter(hitPoint);
					}

					Drawable drawable = resolveDrawable(item, index);
					Rect bounds = drawable.getBounds();
					if (expandToMinSize(bounds).contains(hitPoint.x, hitPoint.y)) {
						hitIndexes.add(index);
					}
				}
			}

			--index;
		}

		hitPoint = this.hitPoint;

		// Pick the candidate whose bounds center is closest to the point
		Iterator<Integer> iterator = hitIndexes.iterator();
		MapProjection projection = mapView.getFloatingViewManager();
		int bestIndex = -1;
		int bestDist = Integer.MAX_VALUE;

		while (iterator.hasNext()) {
			int itemIndex = iterator.next();
			MapMarker item = this.items.get(itemIndex);

			projection.pixelToScreen(item.getPixelPoint(), screenPoint);
			hitPoint.x = hitX - screenPoint.x;
			hitPoint.y = hitY - screenPoint.y;

			if (mapView.isMapModeEnabled()) {
				mapView.setMapCenter(hitPoint);
			}

			Drawable drawable = resolveDrawable(item, itemIndex);

			if (drawable != null) {
				Rect bounds = expandToMinSize(drawable.getBounds());
				int dx = bounds.centerX() - hitPoint.x;
				int dy = bounds.centerY() - hitPoint.y;

				// Squared distance; the strict comparison keeps the first candidate on ties, which
				// is the higher index.
				int dist = (dx * dx) + (dy * dy);

				if (dist < bestDist) {
					bestIndex = itemIndex;
					bestDist = dist;
				}
			}
		}

		return (this.hitIndex = bestIndex);
	}

	public abstract int size();

	/**
	 * Falls back from the item's icon to defaultDrawable to the state-0 icon; if all are null,
	 * getBounds throws NullPointerException.
	 */
	public final Rect getItemBounds(MapMarker item) {
		Drawable drawable = item.getIcon();

		if (drawable == null) {
			drawable = defaultDrawable;
		}

		if (drawable == null) {
			drawable = item.getIconForState(0);
		}

		return drawable.getBounds();
	}

	protected abstract MapMarker loadItem(int index);

	@Override
	public final void draw(Canvas canvas, NMapView mapView) {
		Preconditions.checkNotNull(itemStates);

		MapMarker item;
		final int count = size();
		// Reset on every draw, so drawForeground only paints a selection seen by the latest draw.
		pendingIndex = -1;

		if (count > 0) {
			if (drawFirstEnabled) {
				Drawable drawable;

				int drawCount = Math.min(10, count);

				for (int itemIndex = 0; itemIndex < drawCount; ++itemIndex) {
					item = getItem(itemIndex);

					if (item.getVisibility() != View.VISIBLE || item.getDefaultVisibility() != View.VISIBLE) {
						continue;
					}

					drawable = item.getFocusIcon();

					if (drawable != null) {							
						mapView.getFloatingViewManager().pixelToScreen(item.getPixelPoint(), screenPoint);

						if (mapView.isMapModeEnabled()) {
							// In map mode the canvas is rotated back by the map angle around the
							// item's screen point, so icons stay upright; restore undoes it.
							canvas.save(Canvas.MATRIX_SAVE_FLAG);
							
					        Matrix matrix = canvas.getMatrix();
					        matrix.preRotate(-mapView.getAngle(), screenPoint.x, screenPoint.y);
					        canvas.setMatrix(matrix);
						}

						// The view rectangle is sized lazily from the map view if setSize has not
						// been called.
						if(viewRect.isEmpty())
							setSize(mapView.getWidth(), mapView.getHeight());
						
						Rect itemBound = item.getOffsetBounds(drawable.getBounds(), screenPoint);
						
						Preconditions.checkNotNull(itemBound);

						// Icons whose screen bounds miss the view are skipped.
						if(viewRect.intersects(itemBound.left, itemBound.top, itemBound.right, itemBound.bottom))
							drawDrawable(canvas, drawable, screenPoint.x, screenPoint.y, false);

						if (mapView.isMapModeEnabled()) {
							canvas.restore();
						}
					}
				}
			}

			// Drawn from the last index down, so lower indexes end up on top; the selected item is
			// deferred to drawForeground.
			for (int itemIndex = count - 1; itemIndex >= 0; --itemIndex) {
				if ((itemStates[itemIndex] & 4) != 0) 
					pendingIndex = itemIndex;
				else 
					drawItemAt(canvas, mapView, itemIndex);
			}

		}
	}

	/**
	 * Projects the item to screen, applies the map-mode rotation, culls against the view and
	 * draws; drawOnBottom is passed to drawDrawable as its shadow switch.
	 */
	public void drawMarker(Canvas canvas, NMapView mapView, boolean drawOnBottom, Drawable drawable, MapMarker item) {
		mapView.getFloatingViewManager().pixelToScreen(item.getPixelPoint(), screenPoint);
		
		if (mapView.isMapModeEnabled()) {
			canvas.save(Canvas.MATRIX_SAVE_FLAG);
			
	        Matrix matrix = canvas.getMatrix();
	        matrix.preRotate(-mapView.getAngle(), screenPoint.x, screenPoint.y);
	        canvas.setMatrix(matrix);
		}

		if(viewRect.isEmpty())
			setSize(mapView.getWidth(), mapView.getHeight());
		
		Rect itemBound = item.toScreenRect(drawable.getBounds(), screenPoint);
		
		Preconditions.checkNotNull(itemBound);

		if(viewRect.intersects(itemBound.left, itemBound.top, itemBound.right, itemBound.bottom))
			drawDrawable(canvas, drawable, screenPoint.x, screenPoint.y, drawOnBottom);

		if (mapView.isMapModeEnabled()) {
			canvas.restore();
		}
	}

	public final void setOnItemSelectListener(ItemSelectListener listener) {
		this.selectListener = listener;
	}

	@Override
	public boolean onSingleTap(int screenX, int screenY, NMapView mapView) {
		int index = hitTest(screenX, screenY, mapView);
		MapMarker item = (index == -1) ? null : getItem(index);
		updateSelection(index, item);
		setHighlightIndex(index);

		return (index != -1) ? onItemTapped(index) : false;
	}

	@Override
	public final boolean onTouchEvent(MotionEvent event, NMapView mapView) {
		// The hit point is the centre of the view, not the touch position.
		int midX = mapView.getWidth() / 2;
		int midY = mapView.getHeight() / 2;

		return this.handleTouch(true, 1, event, mapView, midX, midY);
	}

	@Override
	public final void setSize(int width, int height) {
		viewRect.set(0f, 0f, width, height);
	}

	public final MapMarker getItem(int position) {
		return items.get(position);
	}

	/**
	 * Reloads every item and rebuilds the extent of the items that are not GONE. The extent starts
	 * from inverted world limits, so the first point sets both ends. With no such item the spans
	 * come out negative. Highlight, focus, selectedIndex and touch claims are reset.
	 */
	public final void refresh() {
		final int count = size();
		int minX = TileProjection.maxLatLon.getLatitudeE6();
		int maxX = TileProjection.minLatLon.getLatitudeE6();
		int minY = TileProjection.maxLatLon.getLongitudeE6();
		int maxY = TileProjection.minLatLon.getLongitudeE6();

		ArrayList<MapMarker> items = new ArrayList<MapMarker>(count);

		for (int i = 0; i < count; ++i) {
			MapMarker item = loadItem(i);
			items.add(item);

			if (item.getVisibility() != View.GONE) {
				LonLatPoint geoPoint = item.getGeoPoint();

				minX = Math.min(minX, geoPoint.getLatitudeE6());
				maxX = Math.max(maxX, geoPoint.getLatitudeE6());
				minY = Math.min(minY, geoPoint.getLongitudeE6());
				maxY = Math.max(maxY, geoPoint.getLongitudeE6());
			}
		}

		spanWidth = maxX - minX;
		spanHeight = maxY - minY;
		// minX and maxX hold latitudes and minY and maxY longitudes, so the rectangle is left =
		// min longitude, top = max latitude, right = max longitude, bottom = min latitude.
		// Example: latitudes 37500000 and 37600000 give spanWidth 100000.
		boundsRect.set(minY, maxX, maxY, minX);

		this.items = items;
		// A fresh zeroed array drops all state bits, matching the index resets below.
		itemStates = new int[count];

		highlightIndex = -1;
		focusedIndex = -1;
		selectedIndex = -1;
		touchFlags = 0;
	}

	@Override
	public final void drawForeground(Canvas canvas, NMapView mapView) {
		if (includeHidden && pendingIndex >= 0) 
			drawItemAt(canvas, mapView, pendingIndex);
	}

	/**
	 * Matching is by identity; an item not in the list leaves the selection unchanged.
	 */
	public final void selectItem(MapMarker item) {
		if (item == null) {
			updateSelection(-1, null);
			return ;
		}
		
		int index = 0;
		for (MapMarker mapMarker : items) {
			if(mapMarker == item) {
				updateSelection(index, mapMarker);
				return ;
			}
			index++;
		}
	}

	@Override
	public boolean onMove(MotionEvent event, NMapView mapView) {
		// Uses the touch position and does not highlight.
		return this.handleTouch(false, 2, event, mapView, (int) event.getX(), (int) event.getY());
	}

	public final void clearSelection() {
		updateSelection(-1, null);
	}
	
	/**
	 * Hook for subclasses; onSingleTap returns its result for a hit.
	 */
	protected boolean onItemTapped(int itemIndex) {
		return false;
	}

	public final boolean isDrawFirstEnabled() {
		return drawFirstEnabled;
	}

	public final MapMarker getSelectedItem() {
		return selectedItem;
	}

	private void setHighlightIndex(int index) {
		highlightIndex = updateItemFlag(highlightIndex, index, 2);
	}

	private void setFocusIndex(int index) {
		focusedIndex = updateItemFlag(focusedIndex, index, 1);
	}

	public final MapMarker getFocusedItem() {
		return focusedIndex >= 0 ? items.get(focusedIndex) : null;
	}

}
