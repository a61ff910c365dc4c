/*
 * Hides the chat-plus progress bar; ChatPlusListHandler posts it to the grid view while the bar is
 * still visible.
 */
package com.kakao.talk.activity.chat.plus;

import android.view.View;

final class HideProgressRunnable implements Runnable {
    final ChatPlusListHandler handler;

    HideProgressRunnable(ChatPlusListHandler chatPlusListHandler) {
        this.handler = chatPlusListHandler;
    }

    @Override
    public final void run() {
        this.handler.fragment.progressBar.setVisibility(View.GONE);
    }
}
