/*
 * Holds the search-result markers on the Google map, anchored bottom-centre on each point, and
 * passes the place of a tapped marker to GoogleMapActivity.selectLocation.
 */
package com.kakao.talk.activity.media.location;

import android.graphics.drawable.Drawable;

import com.google.android.maps.ItemizedOverlay;
import com.kakao.talk.location.LocationItem;

import java.util.ArrayList;
import java.util.List;

public final class PlaceOverlay extends ItemizedOverlay<PlaceMarkerItem> {
    final GoogleMapActivity activity;
    private List<PlaceMarkerItem> items = new ArrayList<PlaceMarkerItem>();

    public PlaceOverlay(GoogleMapActivity activity, Drawable marker) {
        super(boundCenterBottom(marker));
        this.activity = activity;
    }

    @Override
    protected final PlaceMarkerItem createItem(int index) {
        return itemAt(index);
    }

    private PlaceMarkerItem itemAt(int index) {
        if (items != null) {
            return items.get(index);
        }
        return null;
    }

    @Override
    public final int size() {
        if (items != null)
            return items.size();
        return 0;
    }

    public final void refresh() {
        // populate() makes ItemizedOverlay read size() and createItem() again, so it must follow
        // any change to the list before the markers are drawn.
        populate();
    }

    public final void addItem(PlaceMarkerItem item) {
        if (items != null) {
            items.add(item);
        }
        populate();
    }

    /**
     * populate is not called here; refresh() is needed afterwards before the map stops showing the
     * cleared markers.
     */
    public final void clearItems() {
        if (items != null) {
            items.clear();
        }
    }

    @Override
    protected final boolean onTap(int index) {
        LocationItem locationItem = itemAt(index).location;
        activity.selectLocation(locationItem);
        // true marks the tap as handled.
        return true;
    }
}
