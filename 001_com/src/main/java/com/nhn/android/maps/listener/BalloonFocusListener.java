/*
 * Focus handler that dismisses its list balloon as soon as the watched view gains focus; losing
 * focus does nothing. PoiListBalloon.show attaches it only to a balloon view other than the list.
 */
package com.nhn.android.maps.listener;

import android.view.View;
import android.view.View.OnFocusChangeListener;

final class BalloonFocusListener implements OnFocusChangeListener {

    final PoiListBalloon balloon;

    BalloonFocusListener(PoiListBalloon poiListBalloon) {
        this.balloon = poiListBalloon;
    }

    @Override
    public final void onFocusChange(View list, boolean hasFocus) {
        if (hasFocus) {
            this.balloon.dismiss();
        }
    }

}
