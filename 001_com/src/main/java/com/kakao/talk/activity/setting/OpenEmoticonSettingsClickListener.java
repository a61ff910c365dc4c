/*
 * Opens EmoticonSettingsActivity from the chat room settings screen. The Intent uses the screen's
 * activity field as Context, and the request code passed is -1.
 */
package com.kakao.talk.activity.setting;

import android.content.Intent;
import android.view.View;

final class OpenEmoticonSettingsClickListener implements View.OnClickListener {
    final ChatRoomSettingsActivity activity;

    OpenEmoticonSettingsClickListener(ChatRoomSettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.startActivityForResult(new Intent(activity.activity, EmoticonSettingsActivity.class), -1);
    }
}
