/*
 * Toggles the send-on-enter setting from a row click. It writes the inverse of the checkbox state
 * to the activity's database and then sets the checkbox from the stored value. For example, an
 * unchecked box writes true, and the box shows whatever isSendOnEnter then returns.
 */
package com.kakao.talk.activity.setting;

import android.view.View;
import android.widget.CheckBox;

final class ChatRoomFlagToggleListener implements View.OnClickListener {
    final CheckBox checkBox;
    final ChatRoomSettingsActivity activity;

    ChatRoomFlagToggleListener(ChatRoomSettingsActivity activity, CheckBox checkBox) {
        this.activity = activity;
        this.checkBox = checkBox;
    }

    @Override
    public final void onClick(View v) {
        final boolean enabled = !checkBox.isChecked();
        activity.database.setSendOnEnter(enabled);
        checkBox.setChecked(activity.database.isSendOnEnter());
    }
}
