/*
 * A HeavyTask that writes the viewer's static cachedImage through ChatLogRepository.update,
 * returning TRUE when the call returns.
 */
package com.kakao.talk.activity.media;

import com.kakao.talk.db.model.ChatLogRepository;
import com.kakao.talk.appmanager.HeavyTask;

final class ReadStatusCallable extends HeavyTask {
    final ImageViewActivity imageViewActivity;

    ReadStatusCallable(ImageViewActivity imageViewActivity) {
        this.imageViewActivity = imageViewActivity;
    }

    public final Object call() {
        // The static field is read, not anything on imageViewActivity.
        ChatLogRepository.update(ImageViewActivity.cachedImage);
        return Boolean.TRUE;
    }
}
