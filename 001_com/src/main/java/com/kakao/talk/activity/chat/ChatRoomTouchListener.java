/*
 * Implements press-and-hold voice recording. If allowed, a down touch installs a new
 * AudioRecorderFragment in the player controller container, shows it through
 * ShowVoiceFragmentRunnable and sets reloadPending. The up touch hides it through
 * HideVoiceFragmentRunnable, stops recording while reloadPending is still set, and posts
 * VoxHintRunnable for presses held at least two seconds. Timing is shared through the static
 * lastFocusTime and lastResumeTime on ChatRoomActivity.
 */
package com.kakao.talk.activity.chat;

import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;

import org.apache.commons.lang3.StringUtils;

import com.kakao.skeleton.log.Logger;
import com.kakao.talk.R;
import com.kakao.talk.activity.media.AudioRecorderFragment;
import com.kakao.talk.application.AppManager;
import com.kakao.talk.vox.manager.VoxManager;

class ChatRoomTouchListener implements View.OnTouchListener {
    final ChatRoomActivity chatRoomActivity;
    /**
     * Replaced with a new Handler on each down and up event; a Handler created this way posts to
     * the looper of the thread that creates it.
     */
    Handler handler;

    ChatRoomTouchListener(ChatRoomActivity chatRoomActivity) {
        this.chatRoomActivity = chatRoomActivity;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        // voice recording only starts from an empty input without a selected emoticon
        if (!StringUtils.isBlank(this.chatRoomActivity.editText.getText())
                || this.chatRoomActivity.messageInput.getSelectedEmoticonResource() != null
                || !this.chatRoomActivity.isVoiceTalkAvailable()
                || this.chatRoomActivity.isPlusChat) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                Logger.debug("***** Touch Down *****");
                ChatRoomActivity.lastFocusTime = System.currentTimeMillis();
                // Touches within one second of the last stopped recording are swallowed; for
                // example, a down 800 ms after the previous stop returns true without recording.
                if (System.currentTimeMillis() - ChatRoomActivity.lastResumeTime < 1000L) {
                    return true;
                }
                if (!VoxManager.getInstance().checkCanStartCall(this.chatRoomActivity.activity)) {
                    return true;
                } else {
                    // The controller is cleared before the recordable check, so a refused start
                    // leaves no controller for the up event to stop.
                    this.chatRoomActivity.playerController = null;
                    AppManager.getInstance();
                    if (!AppManager.isRecordable()) {
                        return true;
                    }
                    this.chatRoomActivity.bottomLayout.setVisibility(View.VISIBLE);
                    this.chatRoomActivity.playerController = new AudioRecorderFragment();
                    this.chatRoomActivity.getSupportFragmentManager().beginTransaction().replace(R.id.player_controller, this.chatRoomActivity.playerController).commit();
                    this.handler = new Handler();
                    this.handler.post(new ShowVoiceFragmentRunnable(this));
                    this.chatRoomActivity.hideEmoticonSectionAndRun();
                    this.chatRoomActivity.reloadPending = true;
                    return false;
                }
            }
            case MotionEvent.ACTION_UP: {
                Logger.debug("***** Touch Up *****");
                handler = new Handler();
                handler.post(new HideVoiceFragmentRunnable(this));
                // With no controller or no pending recording there is nothing to stop, though the
                // flag is still reset.
                if (this.chatRoomActivity.playerController == null || !this.chatRoomActivity.reloadPending) {
                    this.chatRoomActivity.reloadPending = false;
                    break;
                } else {
                    this.chatRoomActivity.bottomLayout.setVisibility(View.GONE);
                    ChatRoomActivity.lastResumeTime = System.currentTimeMillis();
                    this.chatRoomActivity.reloadPending = false;
                    this.chatRoomActivity.playerController.stopRecording();
                    // Hold time is measured from the down event: a 2500 ms press posts the hint
                    // runnable, while a 1500 ms press only stops recording.
                    if (System.currentTimeMillis() - ChatRoomActivity.lastFocusTime >= 2000) {
                        VoxHintRunnable runnable = new VoxHintRunnable(this);
                        new Handler().post(runnable);
                        return false;
                    }
                }
            }
        }
        return false;
    }
}
