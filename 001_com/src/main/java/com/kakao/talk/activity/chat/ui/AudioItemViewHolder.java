/*
 * Row widgets for voice messages; VoiceMessagePlayer swaps iconView's play/pause image and writes
 * the remaining time into durationText.
 */
package com.kakao.talk.activity.chat.ui;

import android.widget.ImageView;
import android.widget.TextView;

public final class AudioItemViewHolder extends ChatViewHolder {
    ImageView iconView;
    TextView durationText;

    protected AudioItemViewHolder() {
    }
}
