/*
 * Holds the views of a multi-image chat row. MultiImageItem fills it once when it inflates the row
 * and later reads it back from the row's view tag.
 */
package com.kakao.talk.activity.chat.item;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

final class ViewHolderFile {
    ViewGroup container;
    View divider;
    ImageView badge;
    TextView countText;
    ImageView icon;
    ImageView thumbnail;
    ImageView profileImage;
    TextView nameText;
    TextView messageText;
    TextView timeText;
}
