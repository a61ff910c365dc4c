/*
 * Shares a location. The text comes from the parent's EXTRA_TEXT handling, and the coordinates are
 * parsed from the EXTRA_STREAM URI. The handler is invalid if either the text or the stream extra
 * is missing.
 */
package com.kakao.talk.plusfriend;

import android.content.Intent;
import android.net.Uri;

import com.kakao.talk.activity.chat.ui.ChatRoomMediaHandler;
import com.kakao.talk.db.model.LocationInfo;

public final class LocationIntentHandler extends TextIntentHandler {
    public LocationIntentHandler(final Intent intent) {
        super(intent);

        Uri uri = getIntent().getParcelableExtra(Intent.EXTRA_STREAM);

        if (uri != null) {
            setExtraUri(uri);
        } else {
            invalidate();
        }
    }

    @Override
    public final void show(final ChatRoomMediaHandler handler) {
        Uri location = getExtraUri();
        // The text after the first colon is cut at the first '?' or ';' and then split on commas.
        // For example, "geo:37.5,127.0?z=10" gives latitude 37.5 and longitude 127.0.
        String[] s = location.toString().split(":");
        String[] coords = s[1].split("[?;]")[0].split(",");

        final double latitude = Double.valueOf(coords[0]);
        final double longitude = Double.valueOf(coords[1]);
        final LocationInfo locationInfo = new LocationInfo(latitude, longitude, null, null);

        handler.sendLocation(getText(), locationInfo);
    }
}
