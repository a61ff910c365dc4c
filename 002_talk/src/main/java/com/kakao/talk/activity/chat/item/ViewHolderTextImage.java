/*
 * Groups a container, the name, message, time and count labels, a badge and two image views for
 * one chat row.
 */
package com.kakao.talk.activity.chat.item;

import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

final class ViewHolderTextImage {
    ViewGroup container;
    TextView nameText;
    TextView messageText;
    TextView timeText;
    ImageView badge;
    TextView countText;
    ImageView thumbnail;
    ImageView profileImage;
}
