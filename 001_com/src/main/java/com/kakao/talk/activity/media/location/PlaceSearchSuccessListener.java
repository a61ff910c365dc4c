/*
 * Runnable that asks the Google Places text search web service for the query near the map centre
 * and appends each parsed place to the shared results list. It blocks on network I/O, so it has to
 * run off the UI thread. It posts nothing back to the UI itself.
 */
package com.kakao.talk.activity.media.location;

import android.net.Uri;

import com.google.android.maps.GeoPoint;
import com.kakao.skeleton.log.Logger;
import com.kakao.talk.location.LocationItem;
import com.kakao.talk.net.FileDownloader;

import org.apache.commons.io.IOUtils;

import java.io.InputStream;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

final class PlaceSearchSuccessListener implements Runnable {
    final GoogleMapActivity activity;
    final String query;
    final GeoPoint location;
    final List<LocationItem> results;

    PlaceSearchSuccessListener(GoogleMapActivity activity, String query, GeoPoint mapCenter, List<LocationItem> results) {
        this.activity = activity;
        this.query = query;
        location = mapCenter;
        this.results = results;
    }

    @Override
    public final void run() {
        Uri searchUri = new Uri.Builder()
                .scheme("https").authority("maps.googleapis.com")
                .path("/maps/api/place/textsearch/json")
                .appendQueryParameter("query", query)
                .appendQueryParameter("location", String.format(Locale.US, "%.6f,%.6f", location.getLatitudeE6() / 1E6, location.getLongitudeE6() / 1E6))
                .appendQueryParameter("radius", "50000")
                .appendQueryParameter("sensor", "false")
                .appendQueryParameter("key", GoogleMapActivity.mapTag)
                .build();
        FileDownloader file = new FileDownloader(searchUri.toString());
        file.setAddRequestKey(false);
        file.setCheckContentType(false);
        InputStream is = null;
        try {
            is = file.openStream();
            int statusCode = file.getStatusCode();
            String jsonString = IOUtils.toString(is);
            Logger.debug("google place api result - (%d) %s", statusCode, jsonString);
            JSONArray json = new JSONObject(jsonString).getJSONArray("results");
            for (int i = 0; i < json.length(); i++) {
                // An entry that fromJson can't turn into a place comes back null and is skipped.
                LocationItem item = LocationItem.fromJson(json.getJSONObject(i));
                if (item != null)
                    results.add(item);
            }
        } catch (Exception e) {
            // Any failure, whether network or JSON, is only logged; results keep the items added
            // before it.
            Logger.error(e);
        } finally {
            try {
                is.close();
            } catch (Exception ignored) {}
        }

        Logger.info(results.toString());
    }
}
