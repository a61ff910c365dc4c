/*
 * Cancel button handler for the broadcast picker: it sends the user to the main tab, records
 * RESULT_CANCELED for the caller and closes the activity.
 */
package com.kakao.talk.activity.friend.picker;

import android.view.View;
import android.view.View.OnClickListener;
import android.app.Activity;

final class BroadcastCancelClickListener implements OnClickListener {
    final BaseBroadcastFriendsPickerActivity activity;

    BroadcastCancelClickListener(final BaseBroadcastFriendsPickerActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(final View v) {
        activity.navigateToMainTab();
        // Set before finish so that the cancelled result is the one delivered.
        activity.setResult(Activity.RESULT_CANCELED);
        activity.finish();
    }
}
