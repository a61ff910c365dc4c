/*
 * Opens a video message. It returns silently when the app reports too little storage. Otherwise it
 * stops any voice message the shared AudioPlayer is playing, then passes the video URL, the chat
 * id as text and the message to ActivityNavigator.openVideo.
 */
package com.kakao.talk.activity.chat.ui;

import android.app.Activity;

import com.kakao.talk.activity.ActivityNavigator;
import com.kakao.talk.application.AppManager;
import com.kakao.talk.plusfriend.AudioPlayer;

final class VideoOpenTask implements Runnable {
    final Activity activity;
    final PlusChatVideoItem owner;

    VideoOpenTask(final PlusChatVideoItem owner, final Activity activity) {
        this.owner = owner;
        this.activity = activity;
    }

    @Override
    public final void run() {
        if (!AppManager.getInstance().hasEnoughSpace()) {
            return;
        }
        // 재생중인 음성 stop
        AudioPlayer audioPlayer = AudioPlayer.getInstance();
        if (audioPlayer.isPlaying()) {
            audioPlayer.stop();
        }
        ActivityNavigator.openVideo(activity, owner.videoUrl, String.valueOf(owner.chatId), owner.message);
    }
}
