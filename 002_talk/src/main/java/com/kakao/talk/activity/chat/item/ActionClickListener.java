/*
 * Handles taps on an audio chat item: when external storage is ready it resolves the item's file
 * from the resource repository, then acts on the item's playback state to play, stop, restart or
 * start playback. Nothing happens when storage isn't ready.
 */
package com.kakao.talk.activity.chat.item;

import android.view.View;

import com.kakao.talk.application.AppManager;
import com.kakao.talk.background.ResourceRepository;

final class ActionClickListener implements View.OnClickListener {
    private AbstractAudioItem parent;

    ActionClickListener(AbstractAudioItem parent) {
        this.parent = parent;
    }

    public final void onClick(View view) {
        AppManager appManager = AppManager.getInstance();
        if (appManager.isExternalStorageReady()) {
            ResourceRepository resourceRepository = ResourceRepository.getInstance();
            // The file is resolved again on every tap from the file name and the chat room id as a
            // string, before any state branch runs.
            parent.file = resourceRepository.getFile(parent.fileName, String.valueOf(parent.chatRoom.getChatId()));
            switch(parent.getPlaybackState()) {
                case 2:
                    parent.play();
                    return;

                case 1:
                    return;

                case 3:
                    parent.player.stop();
                    return;

                case 0:
                    parent.startPlayback();
                    return;

                // State 4 stops the player before playing again; state 1 and any unlisted state do
                // nothing.
                case 4:
                    parent.player.stop();
                    parent.play();
                    return;
            }
        }
    }
}
