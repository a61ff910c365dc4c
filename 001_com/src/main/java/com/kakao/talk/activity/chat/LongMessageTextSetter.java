/*
 * Puts the activity's loaded message into the text view with emoticon text applied and then
 * linkified, and dismisses the progress dialog.
 */
package com.kakao.talk.activity.chat;

import android.widget.TextView;

import com.kakao.talk.activity.chat.ui.ChatItemView;
import com.kakao.talk.appmanager.EmoticonManager;

final class LongMessageTextSetter implements Runnable {

    final LongMessageActivity activity;
    final TextView view;

    LongMessageTextSetter(final LongMessageActivity activity, final TextView view) {
        this.activity = activity;
        this.view = view;
    }

    @Override
    public final void run() {
        try {
            view.setText(EmoticonManager.getInstance().getTextDefault(activity.messageText));

            ChatItemView.linkifyText(view);
        } catch (IndexOutOfBoundsException e) {
            view.setText(activity.messageText);
        }
        activity.dialogHelper.dismissProgress();

    }

}
