/*
 * Runnable given to the notification edit dialog; it refreshes the title from the room name and
 * sets the checkbox to the opposite of the stored flag.
 */
package com.kakao.talk.activity.chat;

import android.widget.CheckBox;

final class NotificationCheckedRunnable implements Runnable {
    final boolean checked;
    final MultiChatRoomNotificationToggleListener owner;

    NotificationCheckedRunnable(final MultiChatRoomNotificationToggleListener owner, final boolean checked) {
        this.owner = owner;
        this.checked = checked;
    }

    @Override
    public final void run() {
        this.owner.activity.titleView.setText(this.owner.activity.chatRoom.getName());
        CheckBox checkBox = this.owner.checkBox;
        // The toggle listener builds this only with false, so the checkbox ends up checked.
        boolean checked = !this.checked;
        checkBox.setChecked(checked);
    }
}
