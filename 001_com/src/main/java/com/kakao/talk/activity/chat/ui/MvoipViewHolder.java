/*
 * Holder for Mvoip rows, adding the call start button.
 */
package com.kakao.talk.activity.chat.ui;

import android.widget.Button;

public final class MvoipViewHolder extends ChatItemViewHolder {
    Button button;

    protected MvoipViewHolder() {
    }
}
