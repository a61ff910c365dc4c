/*
 * Plain holder for an image row's icon, thumbnail, title and subtitle views.
 */
package com.kakao.talk.activity.chat.item;

import android.widget.ImageView;
import android.widget.TextView;

final class ImageItemViewHolder {
    ImageView iconView;
    TextView titleText;
    ImageView thumbnail;
    TextView subtitleText;

    ImageItemViewHolder() {}
}
