/*
 * Click listener that does nothing; setting it makes a view take clicks without any action.
 */
package com.kakao.talk.activity.chat;

import android.view.View;

final class NoOpClickListener implements View.OnClickListener {
    final ChatRoomActivity activity;

    NoOpClickListener(ChatRoomActivity chatRoomActivity) {
        this.activity = chatRoomActivity;
    }

    @Override
    public final void onClick(View view) {
    }
}
