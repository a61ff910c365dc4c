/*
 * Handles each one-second recording tick: it reads the elapsed and remaining counters kept as
 * Integer tags on the fragment's two time labels, moves the bar and labels, and stores the next
 * elapsed count. Once elapsed passes remaining, the counters are forced to 60 and 0 and the
 * recording is reset. If the recorder view is visible, a chat-room kick event is then posted.
 */
package com.kakao.talk.activity.media;

import android.os.Handler;
import android.os.Message;
import android.widget.TextView;

import com.kakao.skeleton.log.Logger;
import com.kakao.skeleton.util.NotificationCenter;
import com.kakao.talk.activity.chat.ChatRoomActivity;

final class DurationTickHandler
extends Handler {
    final AudioRecorderFragment fragment;

    DurationTickHandler(AudioRecorderFragment audioRecorderFragment) {
        this.fragment = audioRecorderFragment;
    }

    @Override
    public final void handleMessage(Message message) {
        int elapsed = (Integer)this.fragment.elapsedText.getTag();
        int remaining = (Integer)this.fragment.remainingText.getTag();
        // Counters start at 0 and 60, so the 62nd tick sees 61 > 60; RecorderInfoListener sets 60
        // and 0 to reach this branch at once.
        if (elapsed > remaining) {
            this.fragment.elapsedText.setTag(60);
            this.fragment.remainingText.setTag(0);
            this.fragment.resetDisplay();
            if (this.fragment.rootView.getVisibility() == 0) {
                NotificationCenter.getInstance().notifyWithoutData(ChatRoomActivity.eventChatRoomKick);
            }
            return;
        }
        Logger.logMessage(new StringBuilder("progress duration : ").append(elapsed).toString());
        this.fragment.durationBar.setProgress(elapsed);
        TextView textView = this.fragment.elapsedText;
        textView.setText(AudioRecorderFragment.formatTime(elapsed));
        textView = this.fragment.remainingText;
        remaining = (Integer)this.fragment.remainingText.getTag();
        elapsed++;
        // With elapsed 15 the bar shows 15, the label 0:15 and this label -0:45, since 60 − 16 + 1
        // = 45.
        textView.setText(new StringBuilder("-").append(AudioRecorderFragment.formatTime(remaining - elapsed + 1)).toString());
        this.fragment.elapsedText.setTag(elapsed);
    }
}
