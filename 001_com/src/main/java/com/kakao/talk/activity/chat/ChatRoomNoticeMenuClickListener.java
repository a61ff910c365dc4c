/*
 * Handles the notice menu dialog: choosing index 0 copies the menu controller's current notice
 * text to the clipboard, and any other index does nothing.
 */
package com.kakao.talk.activity.chat;

import android.content.DialogInterface;

import com.kakao.skeleton.compatibility.BaseCompatibility;

final class ChatRoomNoticeMenuClickListener implements DialogInterface.OnClickListener {
    final ChatRoomMenuController menu;

    ChatRoomNoticeMenuClickListener(ChatRoomMenuController menu) {
        this.menu = menu;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (which) {
            case 0:
                BaseCompatibility.getInstance().copyToClipboard(menu.controller.activity,
                        menu.controller.noticeInfo.getNoticeText());
                return;
            default:
        }
    }
}
