/*
 * On click, starts the activity built by IntentFactory.createSendLocationIntent, passing the
 * item's place name, address, latitude and longitude as extras under the Constants location keys.
 * The values are read when the click happens, so they reflect the item's latest prepare call.
 */
package com.kakao.talk.activity.chat.ui;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.kakao.talk.config.Constants;
import com.kakao.talk.util.IntentFactory;

final class LocationClickListener implements View.OnClickListener {
    final Activity activity;

    final LocationChatItemView item;

    LocationClickListener(LocationChatItemView item, Activity activity) {
        super();
        this.item = item;
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        final Intent intent = IntentFactory.createSendLocationIntent(this.activity);
        intent.putExtra(Constants.LOCATION_NAME, this.item.placeName);
        intent.putExtra(Constants.LOCATION_ADDRESS, this.item.placeAddress);
        intent.putExtra(Constants.LOCATION_LATITUDE, this.item.latitude);
        intent.putExtra(Constants.LOCATION_LONGITUDE, this.item.longitude);
        this.activity.startActivity(intent);
    }
}
