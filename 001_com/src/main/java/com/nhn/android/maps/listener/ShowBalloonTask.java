/*
 * Deferred step of handleTap for custom balloon views. It makes the manager's current balloon view
 * visible and calls its BalloonLayout.show. It passes hide mode when map mode is off and passes
 * the manager's showCallout flag as play mode. The view is read when the task runs, so it must
 * still be set then and must implement BalloonLayout.
 */
package com.nhn.android.maps.listener;

import android.view.View;

import com.nhn.android.maps.NMapView;

final class ShowBalloonTask implements Runnable {

    final BalloonManager balloonManager;

    ShowBalloonTask(BalloonManager manager) {
        balloonManager = manager;
    }

    @Override
    public final void run() {
        BalloonManager.getBalloonView(balloonManager).setVisibility(View.VISIBLE);
        BalloonLayout balloonLayout = (BalloonLayout) BalloonManager.getBalloonView(balloonManager);
        NMapView mapView = BalloonManager.getMapView(balloonManager);
        balloonLayout.show(mapView,
        !BalloonManager.getMapView(balloonManager).isMapModeEnabled(), balloonManager.showCallout);
    }
}
