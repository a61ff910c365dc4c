/*
 * Heavy task that marks the media held in VideoViewActivity's static currentMedia as read in the
 * chat log repository and returns true as its result.
 */
package com.kakao.talk.activity.media;

import com.kakao.talk.appmanager.HeavyTask;
import com.kakao.talk.db.model.ChatLogRepository;

final class MarkVideoReadTask
extends HeavyTask {
    final VideoViewActivity activity;

    MarkVideoReadTask(VideoViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public final Object call() {
        ChatLogRepository.markAsRead(VideoViewActivity.currentMedia);
        return true;
    }
}
