/*
 * Caches one chat-plus cell's child views, so ChatPlusAdapter looks them up once per inflated cell
 * rather than on every bind.
 */
package com.kakao.talk.activity.chat.plus;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

final class ChatPlusViewHolder {
    TextView badgeText;
    ImageView profileImage;
    View rootView;
    TextView subtitleText;
    TextView titleText;

    ChatPlusViewHolder() {
    }
}
