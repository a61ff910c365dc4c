package com.nhn.android.maps.internal;

import com.nhn.android.maps.poi.PoiItem;
import com.nhn.android.maps.listener.PoiDataOverlay;

import java.util.ArrayList;

/**
 * PendingRequestQueue
 */
public final class PendingRequestQueue {
	
	/** The entries. */
	private final ArrayList<Placement> entries;

	public PendingRequestQueue()
	{
		this.entries = new ArrayList<Placement>();
	}

	/**
	 * Size.
	 * @return the int
	 */
	public final int size()
	{
		return this.entries.size();
	}

	/**
	 * Index of.
	 * @param loader the loader
	 * @param item the item
	 * @return the int
	 */
	public final int indexOf(PoiDataOverlay loader, PoiItem item)
	{
		// Matches both overlay and item by reference and returns the first match, or -1 if there
		// is none.
		int found = -1;
		Placement placement = null;
		int locations = entries.size();
		for (int j = 0; j < locations; j++) {
			placement = entries.get(j);
			if (	(placement.marker == item) 
				&& (placement.overlay == loader)) {
				found = j;
				break;
			}
		}
		return found;
	}

	public final Placement get(int index)
	{
		// An out-of-range index returns null instead of throwing.
		Placement ret = null;
		if ((index >= 0) && (index < this.entries.size())) {
			ret = (Placement)this.entries.get(index);
		}
		return ret;
	}

	/**
	 * Insert.
	 * @param loader the loader
	 * @param item the item
	 * @param idx the idx
	 */
	public final void insert(PoiDataOverlay loader, PoiItem item, int idx)
	{
		Placement placement = new Placement(loader, item);
		// idx must lie in 0..size(), or ArrayList throws. Duplicate pairs are accepted.
		this.entries.add(idx, placement);
	}

	public final void clear()
	{
		this.entries.clear();
	}
	
	/**
	 * Append.
	 * @param loader the loader
	 * @param item the item
	 */
	public final void append(PoiDataOverlay loader, PoiItem item)
	{
		Placement placement = new Placement(loader, item);
		this.entries.add(placement);
	}
	
	/**
	 * Removes the.
	 * @param loader the loader
	 * @param item the item
	 * @return true, if successful
	 */
	public final boolean remove(PoiDataOverlay loader, PoiItem item)
	{
		boolean ret = false;
		Placement placement = null;
		int locations = entries.size();
		for (int i = 0; i < locations; i++) {
			placement = entries.get(i);
			if (	(placement.marker == item) 
				&& (placement.overlay == loader)) {
				// Removes only the first match. The loop stops immediately, so shifted indices are
				// never visited.
				Placement p = entries.remove(i);
				if (p != null) {
					ret = true;
				}
				break;
			}
		}
		return ret;
	}
}
