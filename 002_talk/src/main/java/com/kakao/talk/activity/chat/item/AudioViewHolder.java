/*
 * Plain holder of an audio row's container, icon and text views; package code sets and reads its
 * fields directly.
 */
package com.kakao.talk.activity.chat.item;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

final class AudioViewHolder {
    View container;
    ImageView icon;
    TextView label;
    TextView sizeText;
    TextView statusText;
    TextView timeText;

    AudioViewHolder() {}
}
