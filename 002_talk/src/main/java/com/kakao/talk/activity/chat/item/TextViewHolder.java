/*
 * Caches the container, image and text views of one chat row so they are looked up once per
 * inflated view.
 */
package com.kakao.talk.activity.chat.item;

import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

final class TextViewHolder {
    ViewGroup container;
    ImageView image;
    TextView title;
    TextView date;
    TextView count;

    TextViewHolder() {
        super();
    }
}
