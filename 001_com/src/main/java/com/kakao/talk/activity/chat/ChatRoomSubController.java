/*
 * Base for the chat room's sub panels. create picks the plus-room side menu for plus rooms and the
 * media menu otherwise; subclasses supply the root view and may override onShow and onHide, and
 * each instance owns a notification registry that dismiss clears.
 */
package com.kakao.talk.activity.chat;

import android.view.View;

import com.kakao.skeleton.util.NotificationRegistry;
import com.kakao.talk.plusfriend.ChatRoomLoader;

public abstract class ChatRoomSubController {
    private ChatRoomActivity activity;
    private NotificationRegistry helper;

    protected ChatRoomSubController(ChatRoomActivity activity) {
        this.activity = activity;
        helper = new NotificationRegistry(activity);
    }

    protected static ChatRoomSubController create(ChatRoomActivity activity) {
        if (activity.isPlusChatRoom()) {
            return new ChatRoomActivitySideMenuPlusController(activity);
        }

        return new ChatRoomMediaMenuController(activity);
    }

    public void onShow() {
    }

    public void onHide() {
    }

    public void dismiss() {
        helper.unregisterAll();
    }

    public abstract View getRootView();

    protected final ChatRoomLoader getChatRoomData() {
        return activity.getChatRoomManager();
    }

    protected final NotificationRegistry getHelper() {
        return helper;
    }

    protected final ChatRoomActivity getActivity() {
        return activity;
    }
}
