/*
 * Runnable that dismisses the activity's progress dialog, then passes the stored result list to
 * showSearchResults.
 */
package com.kakao.talk.activity.media.location;

import com.kakao.talk.location.LocationItem;

import java.util.List;

final class PlaceSearchFailListener implements Runnable {
    final GoogleMapActivity activity;
    final List<LocationItem> results;

    PlaceSearchFailListener(GoogleMapActivity activity, List<LocationItem> searchResults) {
        this.activity = activity;
        results = searchResults;
    }

    @Override
    public final void run() {
        // Dismissed first so the dialog does not cover the results.
        activity.dialogHelper.dismiss();
        activity.showSearchResults(results);
    }
}
