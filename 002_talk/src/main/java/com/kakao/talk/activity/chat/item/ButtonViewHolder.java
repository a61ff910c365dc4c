/*
 * Plain holder for a row's name, date and count texts and its action button.
 */
package com.kakao.talk.activity.chat.item;

import android.widget.Button;
import android.widget.TextView;

final class ButtonViewHolder {
    TextView nameText;
    TextView dateText;
    TextView countText;

    Button actionButton;

    ButtonViewHolder() {}
}
