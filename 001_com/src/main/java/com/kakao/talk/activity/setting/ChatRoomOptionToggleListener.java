/*
 * Toggles the auto-play setting from a row click. It stores the inverse of the checkbox state in
 * the activity's database and then re-reads isAutoPlayEnabled into the checkbox. If the write does
 * not take effect, the box shows the stored state rather than the clicked one.
 */
package com.kakao.talk.activity.setting;

import android.view.View;
import android.widget.CheckBox;

final class ChatRoomOptionToggleListener implements View.OnClickListener {
    final CheckBox checkBox;
    final ChatRoomSettingsActivity activity;

    ChatRoomOptionToggleListener(ChatRoomSettingsActivity activity, CheckBox checkBox) {
        this.activity = activity;
        this.checkBox = checkBox;
    }

    @Override
    public final void onClick(View v) {
        final boolean enabled = !checkBox.isChecked();
        activity.database.setAutoPlayEnabled(enabled);
        checkBox.setChecked(activity.database.isAutoPlayEnabled());
    }
}
