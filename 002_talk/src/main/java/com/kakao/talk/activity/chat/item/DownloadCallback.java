/*
 * Response handler for an audio download: on success it marks the item downloaded and not playing,
 * stops the loading animation, refreshes the view and restarts playback; on error it shows an
 * alert, clears the playing flag and refreshes the view.
 */
package com.kakao.talk.activity.chat.item;

import android.graphics.drawable.AnimationDrawable;
import android.os.Message;

import com.kakao.talk.R;
import com.kakao.talk.background.NotificationHelper;
import com.kakao.talk.image.ResponseHandler;

final class DownloadCallback extends ResponseHandler {
    private AbstractAudioItem parent;
    private AnimationDrawable drawable;

    DownloadCallback(AbstractAudioItem parent, AnimationDrawable drawable) {
        this.parent = parent;
        this.drawable = drawable;
    }

    public final boolean onResponse(Message msg) {
        parent.playing = false;
        parent.downloaded = true;
        drawable.stop();
        parent.updateViewState();
        parent.player.stop();
        parent.play();
        return false;
    }

    public final boolean onError(Message msg) {
        // A 404 status gets the deleted-or-expired message; every other failure gets the generic
        // sound download failure message.
        if (this.getHttpStatus() == 404)
            NotificationHelper.showAlert(R.string.message_for_deleted_expired);
        else
            NotificationHelper.showAlert(R.string.error_message_for_failed_downloading_sound);
        parent.playing = false;
        parent.updateViewState();
        return super.onError(msg);
    }

    protected final void hideProgress(Message msg) {
        super.hideProgress(msg);
    }
}
