/*
 * Bundles the text, image and container views of one chat row with a timestamp and the audio item
 * that created it, which is passed in at construction.
 */
package com.kakao.talk.activity.chat.item;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public final class ChatItemHolder {
    TextView nameText;
    TextView messageText;
    TextView timeText;
    ImageView profileImage;
    View container;
    ImageView badge;
    TextView countText;
    ImageView thumbnail;

    long timestamp;

    private AbstractAudioItem parent;

    protected ChatItemHolder(AbstractAudioItem parent) {
        this.parent = parent;
    }
}
