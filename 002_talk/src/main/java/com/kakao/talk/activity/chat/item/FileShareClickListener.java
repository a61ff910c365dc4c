package com.kakao.talk.activity.chat.item;

import android.app.Activity;
import android.view.View;

import com.kakao.talk.application.AppManager;
import com.kakao.talk.background.ForegroundChecker;

/**
 * 파일 클릭
 */
final class FileShareClickListener implements View.OnClickListener {
    private ActionChatItem owner;
    private Activity activity;

    FileShareClickListener(ActionChatItem owner, Activity activity) {
        this.owner = owner;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        AppManager.getInstance();
        // Ignored unless AppManager allows clicks.
        if (!AppManager.isClickAllowed()) {
            return;
        }

        // The chat room id is passed as a string together with the item's chat log.
        ForegroundChecker.openFile(activity, owner.url, String.valueOf(owner.chatRoom.getChatId()), owner.chatLog);
    }
}
