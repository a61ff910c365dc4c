/*
 * Click handler that starts the activity's UUID save routine; the clicked view is not used.
 */
package com.kakao.talk.activity.setting;

import android.view.View;

final class EditUserUUIDClickListener implements View.OnClickListener {
    final EditUserUUIDActivity activity;

    EditUserUUIDClickListener(final EditUserUUIDActivity activity) {
        this.activity = activity;
    }

    @Override public void onClick(final View view) {
        EditUserUUIDActivity.saveUuid(this.activity);
    }
}
