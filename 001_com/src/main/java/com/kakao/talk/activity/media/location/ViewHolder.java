/*
 * Caches a list row's title and address views; LocationAdapter stores it in the row's tag.
 */
package com.kakao.talk.activity.media.location;

import android.widget.TextView;

final class ViewHolder {
    final LocationAdapter adapter;
    TextView titleView;
    TextView addressView;

    ViewHolder(LocationAdapter adapter) {
        this.adapter = adapter;
    }
}
