/*
 * Click handler that hands saving of the status message to the activity's static save routine; the
 * clicked view is ignored.
 */
package com.kakao.talk.activity.setting;

import android.view.View;

final class EditProfileStatusMessageClickListener implements View.OnClickListener {
    final EditProfileStatusMessageActivity activity;

    EditProfileStatusMessageClickListener(final EditProfileStatusMessageActivity activity) {
        this.activity = activity;
    }

    @Override public void onClick(final View view) {
        EditProfileStatusMessageActivity.saveStatusMessage(this.activity);
    }
}
