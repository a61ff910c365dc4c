/*
 * Routes a tap on an audio row to download, play or stop, depending on the row's audio status, and
 * ignores taps AppManager does not allow.
 */
package com.kakao.talk.activity.chat.item;

import android.view.View;

import com.kakao.talk.application.AppManager;
import com.kakao.talk.background.ResourceRepository;

/**
 * 음성 버튼 클릭
 */
final class AudioButtonClickListener implements View.OnClickListener {
    private PlusAudioItem item;

    AudioButtonClickListener(PlusAudioItem item) {
        this.item = item;
    }

    @Override
    public final void onClick(View view) {
        AppManager.getInstance();
        if (AppManager.isClickAllowed()) {
            ResourceRepository.getInstance();
            // The file is resolved again before the status is read, so the status reflects the
            // current local file.
            item.file = ResourceRepository.getFile(item.fileName, String.valueOf(item.chatRoom.getChatId()));
            switch (item.getAudioStatus()) {
                case AUDIO_STATUS_BEFORE_DOWNLOAD:
                    item.startDownload();
                    break;
                case AUDIO_STATUS_DOWNLOADING:
                    // A download is already in progress, so the tap does nothing.
                    break;
                case AUDIO_STATUS_OTHER_PLAYING:
                    // Another row owns the player, so it is stopped before this row starts.
                    item.player.stop();
                    item.play();
                    break;
                case AUDIO_STATUS_PLAYING:
                    item.player.stop();
                    break;
                case AUDIO_STATUS_READY_PLAY:
                    item.play();
                    break;
            }
        }
    }
}
