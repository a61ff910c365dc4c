/*
 * Holds one chat row's time and count labels, badge, thumbnail, profile image and name label
 * together.
 */
package com.kakao.talk.activity.chat.item;

import android.widget.ImageView;
import android.widget.TextView;

final class ViewHolderCount {
    TextView timeText;
    ImageView badge;
    TextView countText;
    ImageView thumbnail;
    ImageView profileImage;
    TextView nameText;
}
