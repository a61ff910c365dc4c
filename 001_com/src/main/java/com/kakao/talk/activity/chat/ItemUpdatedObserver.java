package com.kakao.talk.activity.chat;

import android.os.Message;
import android.view.View;

import com.kakao.skeleton.util.NotificationHandlerBase;

/**
 * The installed items changed: a shown emoticon section rebuilds its tabs at once, a hidden one
 * drops its views and builds them again when it is next shown.
 */
final class ItemUpdatedObserver extends NotificationHandlerBase {
    final ChatRoomActivity activity;

    ItemUpdatedObserver(ChatRoomActivity chatRoomActivity) {
        this.activity = chatRoomActivity;
    }

    @Override
    public final void onMessage(Message message) {
        if (this.activity.emoticonSection == null) {
            return;
        }
        if (this.activity.emoticonSection.getVisibility() == View.VISIBLE) {
            this.activity.emoticonSection.showTab(1);
        } else {
            this.activity.emoticonSection.release();
        }
    }
}
