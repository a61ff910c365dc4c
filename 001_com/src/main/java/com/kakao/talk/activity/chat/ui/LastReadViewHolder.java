/*
 * Adds the indicator icon to the base chat holder fields.
 */
package com.kakao.talk.activity.chat.ui;

import android.widget.ImageView;

final class LastReadViewHolder extends ChatViewHolderBase {

    ImageView iconView;

    LastReadViewHolder() {
    }
}
