/*
 * Plain holder for a row's container and its title, subtitle and count texts.
 */
package com.kakao.talk.activity.chat.item;

import android.view.View;
import android.widget.TextView;

final class ItemHolder {
    View container;
    TextView titleText;
    TextView subtitleText;
    TextView countText;

    ItemHolder() {}
}
