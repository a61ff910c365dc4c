/*
 * Click handler bound to one row position; it passes that position and the view stored in the
 * clicked view's tag to the activity's item options.
 */
package com.kakao.talk.activity.chat;

import android.view.View;

final class ChatRoomListItemClickListener implements View.OnClickListener {
    final EditChatRoomListActivity activity;
    final int position;

    ChatRoomListItemClickListener(final EditChatRoomListActivity activity, final int position) {
        this.activity = activity;

        this.position = position;
    }

    @Override
    public final void onClick(final View view) {
        // The tag must hold a View, or this cast throws ClassCastException.
        final View selectable = (View) view.getTag();

        this.activity.showItemOptions(this.position, selectable);
    }
}
