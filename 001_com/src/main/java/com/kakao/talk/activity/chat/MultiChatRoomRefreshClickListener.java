/*
 * Click handler that opens the room information activity's title setting screen; the clicked view
 * is ignored.
 */
package com.kakao.talk.activity.chat;

import android.view.View;

final class MultiChatRoomRefreshClickListener implements View.OnClickListener {
    final MultiChatRoomInformationActivity activity;

    MultiChatRoomRefreshClickListener(final MultiChatRoomInformationActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(final View v) {
        this.activity.openTitleSetting();
    }
}
