/*
 * Row click handler for the POI list. It forwards the clicked row's position to
 * PoiListBalloon.selectItem, which reports that row's item to its overlay's event listener.
 */
package com.nhn.android.maps.listener;

import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

final class BalloonItemClickListener implements OnItemClickListener {

    final PoiListBalloon balloon;

    BalloonItemClickListener(PoiListBalloon poiListBalloon) {
        this.balloon = poiListBalloon;
    }

    @Override
    public final void onItemClick(AdapterView<?> list, View view, int position, long id) {
        this.balloon.selectItem(position);
    }

}
