/*
 * On click, broadcasts the ChatRoomActivity.eventChatRoomDestroy event with the clicked item's
 * string resource id, so observers identify the chosen action by that id; it reads the adapter's
 * current list by position.
 */
package com.kakao.talk.activity.chat;

import android.view.View;
import android.view.View.OnClickListener;

import com.kakao.skeleton.util.NotificationCenter;

final class MediaMenuItemClickListener implements OnClickListener {
    final int position;
    final MediaMenuAdapter adapter;

    MediaMenuItemClickListener(MediaMenuAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        NotificationCenter.getInstance().notifyObservers(ChatRoomActivity.eventChatRoomDestroy,
                adapter.items.get(position).textRes);
    }
}
