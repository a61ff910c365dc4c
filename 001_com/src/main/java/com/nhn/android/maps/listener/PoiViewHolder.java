/*
 * Holds the four child views of one POI list row, so PoiListAdapter looks them up only when the
 * row is first inflated.
 */
package com.nhn.android.maps.listener;

import android.widget.ImageView;
import android.widget.TextView;

final class PoiViewHolder {

    final PoiListAdapter listAdapter;
    ImageView arrowView;
    TextView subtitleView;
    ImageView iconView;
    TextView titleView;

    PoiViewHolder(PoiListAdapter adapter) {
        listAdapter = adapter;
    }

}
