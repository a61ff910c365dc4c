/*
 * On a tap, stops early when AppManager reports too little space. Otherwise it stops any audio
 * AudioPlayer is playing and asks ActivityNavigator to deleteMediaAndOpenGallery. It passes the
 * owner's message id and chat id, both read at click time.
 */
package com.kakao.talk.activity.chat.ui;

import android.app.Activity;
import android.view.View;

import com.kakao.talk.activity.ActivityNavigator;
import com.kakao.talk.application.AppManager;
import com.kakao.talk.plusfriend.AudioPlayer;

final class VideoClickListener implements View.OnClickListener {
    final Activity activity;
    final BaseVideoItem owner;

    VideoClickListener(BaseVideoItem owner, Activity activity) {
        this.owner = owner;
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        if (!AppManager.getInstance().hasEnoughSpace()) {
            return;
        }

        AudioPlayer audioPlayer = AudioPlayer.getInstance();
        if (audioPlayer.isPlaying()) {
            audioPlayer.stop();
        }
        ActivityNavigator.getInstance().deleteMediaAndOpenGallery(activity, owner.message.getId(), owner.chat.getChatId());
    }
}
