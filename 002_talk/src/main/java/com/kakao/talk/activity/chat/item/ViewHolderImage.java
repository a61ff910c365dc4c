/*
 * Groups a container, the text labels, the badge and the image views of one chat row in one
 * package-visible object.
 */
package com.kakao.talk.activity.chat.item;

import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

final class ViewHolderImage {
    ViewGroup container;
    TextView timeText;
    ImageView badge;
    TextView countText;
    ImageView thumbnail;
    ImageView profileImage;
    TextView nameText;
    ImageView icon;
    TextView messageText;
}
