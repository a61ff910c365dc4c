/*
 * Holds the title, icon, thumbnail and link views for the card that OtherUserUndefinedItem fills
 * and binds.
 */
package com.kakao.talk.activity.chat.ui;

import android.widget.ImageView;
import android.widget.TextView;

public final class UndefinedViewHolder extends ChatItemViewHolder {
    TextView titleView;
    ImageView iconView;
    ImageView thumbView;
    TextView linkView;

    protected UndefinedViewHolder() {}
}
