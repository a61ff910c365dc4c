/*
 * Adds the gift button to the shared chat item holder fields.
 */
package com.kakao.talk.activity.chat.ui;

import android.widget.Button;

public final class OtherUserViewHolder extends ChatItemViewHolder {

    Button giftButton;

    protected OtherUserViewHolder() {
    }
}
