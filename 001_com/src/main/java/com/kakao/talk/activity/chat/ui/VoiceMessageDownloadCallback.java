/*
 * Result handler for a voice-message download. On success it clears loading, marks the file
 * present, stops the loading animation, redraws, stops whatever the shared player is doing and
 * starts this message. On error it shows a not-found message for HTTP 404 or a generic failure
 * otherwise, then clears loading and redraws. The file flag stays false, so the bubble returns to
 * its download state.
 */
package com.kakao.talk.activity.chat.ui;

import android.graphics.drawable.AnimationDrawable;
import android.os.Message;

import com.kakao.skeleton.util.DialogHelper;
import com.kakao.talk.R;
import com.kakao.talk.net.BaseMessageHandler;

final class VoiceMessageDownloadCallback extends BaseMessageHandler {
    final VoiceMessagePlayer owner;
    final AnimationDrawable animation;

    VoiceMessageDownloadCallback(final VoiceMessagePlayer owner, final AnimationDrawable animation) {
        this.owner = owner;
        this.animation = animation;
    }

    @Override
    public final boolean processMessage(Message message) {
        owner.loading = false;
        owner.fileExists = true;

        animation.stop();
        owner.updateView();
        owner.voicePlayer.stop();
        owner.startPlayback();

        return false;
    }

    @Override
    protected final void dismissProgress(Message message) {
        super.dismissProgress(message);
    }

    @Override
    public final boolean showErrorMessage(Message message) {
        if (getHttpStatus() == 404) {
            DialogHelper.showResMessage(R.string.error_message_for_audio_not_found);
        } else {
            DialogHelper.showResMessage(R.string.error_message_for_audio_download_failed);
        }
        owner.loading = false;
        animation.stop();
        owner.updateView();
        return super.showErrorMessage(message);
    }
}
