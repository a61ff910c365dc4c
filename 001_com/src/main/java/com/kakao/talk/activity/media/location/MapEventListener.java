/*
 * Lets the picker start a place search on a map and fetch its results.
 */
package com.kakao.talk.activity.media.location;

import com.kakao.talk.location.LocationItem;

import java.util.List;

public interface MapEventListener {
    void searchPlaces(String query);
    List<LocationItem> getSearchResults();
}
