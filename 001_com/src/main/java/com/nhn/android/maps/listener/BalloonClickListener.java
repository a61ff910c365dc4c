/*
 * Click handler that dismisses its list balloon, which removes the popup and deselects the POI.
 * PoiListBalloon.show attaches it only to a balloon view other than the list itself.
 */
package com.nhn.android.maps.listener;

import android.view.View;
import android.view.View.OnClickListener;

final class BalloonClickListener implements OnClickListener {

    final PoiListBalloon balloon;

    BalloonClickListener(PoiListBalloon poiListBalloon) {
        this.balloon = poiListBalloon;
    }

    @Override
    public final void onClick(View view) {
        this.balloon.dismiss();
    }

}
