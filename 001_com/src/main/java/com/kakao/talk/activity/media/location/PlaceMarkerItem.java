/*
 * Map marker for one search result: its point, title and snippet come from the LocationItem, which
 * is kept so that a tap can hand back the place itself.
 */
package com.kakao.talk.activity.media.location;

import com.google.android.maps.OverlayItem;
import com.kakao.talk.location.LocationItem;

public final class PlaceMarkerItem extends OverlayItem {
    final GoogleMapActivity activity;
    final LocationItem location;

    public PlaceMarkerItem(GoogleMapActivity activity, LocationItem locationItem) {
        super(locationItem.toGeoPoint(), locationItem.getTitle(), locationItem.getAddress());
        this.activity = activity;
        location = locationItem;
    }
}
