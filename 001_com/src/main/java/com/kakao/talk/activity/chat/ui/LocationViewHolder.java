/*
 * Adds the bubble view and the place name and address text views that location rows use.
 */
package com.kakao.talk.activity.chat.ui;

import android.view.View;
import android.widget.TextView;

public final class LocationViewHolder extends ChatViewHolder {
    View bubble;
    TextView nameView;
    TextView addressView;

    protected LocationViewHolder() {
       super();
    }
}
