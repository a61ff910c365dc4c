/*
 * On a menu button click in the chat fragment, cancels pending input and hides the keyboard, then
 * closes the input panels only if one is open.
 */
package com.kakao.talk.activity.chat;

import android.view.View;

class MenuButtonClickListener implements View.OnClickListener {
    final ChatRoomFragment menuHost;

    MenuButtonClickListener(ChatRoomFragment chatRoomFragment) {
        this.menuHost = chatRoomFragment;
    }

    @Override
    public void onClick(View view) {
        this.menuHost.chatRoomActivity.cancelPendingInput();
        this.menuHost.chatRoomActivity.hideKeyboard();
        if (this.menuHost.chatRoomActivity.isInputPanelOpen()) {
            this.menuHost.chatRoomActivity.closeInputPanels();
        }
    }
}
