/*
 * Click handler that opens the room information activity's menu dialog and logs any IOException.
 */
package com.kakao.talk.activity.chat;

import android.view.View;

import java.io.IOException;

import com.kakao.skeleton.log.Logger;

final class MultiChatRoomExitClickListener implements View.OnClickListener {
    final MultiChatRoomInformationActivity activity;

    MultiChatRoomExitClickListener(final MultiChatRoomInformationActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(final View v) {
        try {
            // showMenuDialog declares no IOException; this keeps the handler below compilable
            if (false) {
                throw (IOException) null;
            }
            // Exceptions other than IOException from showMenuDialog are not caught here and reach
            // the caller.
            this.activity.showMenuDialog();
        } catch (IOException e) {
            Logger.error(e);
        }
    }
}
