/*
 * Holds an icon with a title label and a subtitle label for one row.
 */
package com.kakao.talk.activity.chat.item;

import android.widget.ImageView;
import android.widget.TextView;

final class ViewHolderTitle {
    ImageView icon;
    TextView titleText;
    TextView subtitleText;
}
