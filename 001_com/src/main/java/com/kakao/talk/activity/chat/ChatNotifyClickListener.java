/*
 * Flips the room's push setting on each click, then sets the checkbox from the stored value rather
 * than from its own click state, so the box shows what the room now holds.
 */
package com.kakao.talk.activity.chat;

import android.view.View;
import android.view.View.OnClickListener;
import android.widget.CheckBox;

final class ChatNotifyClickListener implements OnClickListener {
    final CheckBox checkBox;
    final ChatRoomInformationActivity activity;

    ChatNotifyClickListener(ChatRoomInformationActivity activity, CheckBox checkBox) {
        this.activity = activity;
        this.checkBox = checkBox;
    }

    @Override
    public final void onClick(View view) {
        this.activity.chatRoom.setPushEnabled(!this.activity.chatRoom.isPushEnabled());
        checkBox.setChecked(activity.chatRoom.isPushEnabled());
    }
}
