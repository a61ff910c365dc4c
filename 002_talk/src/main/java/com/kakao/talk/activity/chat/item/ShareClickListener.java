/*
 * On a tap, starts sharing a timer item's share URL from the given activity, along with the chat
 * room id and the chat log. Nothing happens while AppManager reports that it is not available. Any
 * audio that is playing is stopped before the share starts.
 */
package com.kakao.talk.activity.chat.item;

import android.app.Activity;
import android.view.View;

import com.kakao.talk.messenger.AudioPlayer;
import com.kakao.talk.application.AppManager;
import com.kakao.talk.background.ForegroundChecker;

final class ShareClickListener implements View.OnClickListener {
    private ChatTimerItem item;
    private Activity activity;

    ShareClickListener(ChatTimerItem item, Activity activity) {
        this.item = item;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        AppManager.getInstance();
        if (!AppManager.isAvailable()) {
            return;
        }
        AudioPlayer audioPlayer = AudioPlayer.getInstance();
        if (audioPlayer.isPlaying()) {
            audioPlayer.stop();
        }
        // The chat room id is passed as a decimal string, e.g. 42 becomes "42".
        ForegroundChecker.startShare(this.activity, this.item.shareUrl, String.valueOf(this.item.chatRoom.getChatId()), this.item.chatLog);
    }
}
