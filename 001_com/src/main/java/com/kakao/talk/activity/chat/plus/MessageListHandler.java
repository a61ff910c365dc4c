/*
 * Receives the app list notification, stores the list in the fragment and signals
 * ChatPlusListHandler to rebuild the grid.
 */
package com.kakao.talk.activity.chat.plus;

import android.os.Message;

import com.kakao.skeleton.util.Cancelable;
import com.kakao.skeleton.util.NotificationHandler;

import java.util.List;

final class MessageListHandler extends NotificationHandler {
    final ChatPlusFragment fragment;

    MessageListHandler(ChatPlusFragment chatPlusFragment, Cancelable cancelable) {
        super(cancelable);
        this.fragment = chatPlusFragment;
    }

    @Override
    public final void onMessage(Message message) {
        // message.obj must be a List of App; it is stored unchecked, and the adapter later reads
        // its elements as App.
        this.fragment.items = (List) message.obj;
        // The list is assigned first, so the rebuild sees the new items.
        this.fragment.handler.getHandler().sendEmptyMessage(0);
    }
}
