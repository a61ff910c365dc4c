/*
 * Opens FontSettingsActivity from the chat room settings screen with request code 10. That code
 * lets the screen's result handling recognize the font screen returning.
 */
package com.kakao.talk.activity.setting;

import android.content.Intent;
import android.view.View;

final class OpenFontSettingsClickListener implements View.OnClickListener {
    final ChatRoomSettingsActivity activity;

    OpenFontSettingsClickListener(ChatRoomSettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.startActivityForResult(new Intent(activity.activity, FontSettingsActivity.class),
                10);
    }
}
