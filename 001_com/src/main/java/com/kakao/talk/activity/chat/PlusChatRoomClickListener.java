/*
 * Click handler that shows the plus chat room information activity's leave dialog; the clicked
 * view is ignored.
 */
package com.kakao.talk.activity.chat;

import android.view.View;

final class PlusChatRoomClickListener implements View.OnClickListener {
    final PlusChatRoomInformationActivity activity;

    PlusChatRoomClickListener(final PlusChatRoomInformationActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(final View v) {
        this.activity.showLeaveDialog();
    }
}
