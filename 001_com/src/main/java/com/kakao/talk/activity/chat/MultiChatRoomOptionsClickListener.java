/*
 * Click handler that opens the room information activity's background settings; the clicked view
 * is ignored.
 */
package com.kakao.talk.activity.chat;

import android.view.View;

final class MultiChatRoomOptionsClickListener implements View.OnClickListener {
    final MultiChatRoomInformationActivity activity;

    MultiChatRoomOptionsClickListener(final MultiChatRoomInformationActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(final View v) {
        this.activity.openBackgroundSettings();
    }
}
