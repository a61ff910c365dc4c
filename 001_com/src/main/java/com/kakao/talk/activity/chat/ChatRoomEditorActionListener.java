/*
 * Sends the typed text when the keyboard reports a send action or an Enter key, then hides the
 * emoticon section.
 */
package com.kakao.talk.activity.chat;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.kakao.skeleton.log.Logger;

class ChatRoomEditorActionListener implements TextView.OnEditorActionListener {
    final ChatRoomActivity chatRoomActivity;

    ChatRoomEditorActionListener(ChatRoomActivity chatRoomActivity) {
        this.chatRoomActivity = chatRoomActivity;
    }

    @Override
    public final boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        Logger.info("onEditorAction:" + actionId + ", KeyEvent:" + event);
        // event can be null for IME actions, hence the null check; either condition alone triggers
        // a send. Returning true marks the action handled, while false leaves it to the editor's
        // default handling.
        if (actionId == EditorInfo.IME_ACTION_SEND || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
            this.chatRoomActivity.sendInputText();
            this.chatRoomActivity.hideEmoticonSectionAndRun();
            return true;
        }
        return false;
    }
}
