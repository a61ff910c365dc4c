/*
 * Click handler that opens the room information activity's add-friends screen; the clicked view is
 * ignored.
 */
package com.kakao.talk.activity.chat;

import android.view.View;

final class MultiChatRoomNamesClickListener implements View.OnClickListener {
    final MultiChatRoomInformationActivity activity;

    MultiChatRoomNamesClickListener(final MultiChatRoomInformationActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(final View v) {
        this.activity.openAddFriends();
    }
}
