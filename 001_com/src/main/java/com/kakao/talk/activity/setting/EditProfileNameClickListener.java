/*
 * Click handler that hands saving of the edited profile name to the activity's static save
 * routine.
 */
package com.kakao.talk.activity.setting;

import android.view.View;

final class EditProfileNameClickListener implements View.OnClickListener {
    final EditProfileNameActivity activity;

    EditProfileNameClickListener(final EditProfileNameActivity activity) {
        this.activity = activity;
    }

    @Override public void onClick(final View view) {
        EditProfileNameActivity.saveName(this.activity);
    }
}
