/*
 * Caches the title and detail text views of one inflated country row, so CountryCodesAdapter can
 * rebind recycled rows without looking the views up again.
 */
package com.kakao.talk.activity.registration;

import android.view.View;
import android.widget.TextView;

import com.kakao.talk.R;

public final class CountryChildViewHolder {
    public TextView detailView;
    public TextView titleView;

    public CountryChildViewHolder(View root) {
        this.titleView = (TextView) root.findViewById(R.id.title);
        this.detailView = (TextView) root.findViewById(R.id.detail);
    }
}
