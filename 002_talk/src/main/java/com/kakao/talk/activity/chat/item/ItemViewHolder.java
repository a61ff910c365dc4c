/*
 * Plain holder for a row's container and thumbnail and its title, subtitle, date and count texts.
 */
package com.kakao.talk.activity.chat.item;

import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

public final class ItemViewHolder {
    TextView countText;
    TextView dateText;
    ImageView thumbnail;
    TextView subtitleText;
    TextView titleText;
    ViewGroup container;

    /**
     * Protected on a final class, so only code in this package can create one.
     */
    protected ItemViewHolder() {
    }
}
