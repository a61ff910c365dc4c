/*
 * Runnable that makes GoogleMapActivity look up and show the address at the current map centre.
 */
package com.kakao.talk.activity.media.location;

final class RecenterCallback implements Runnable {
    final GoogleMapActivity activity;

    RecenterCallback(GoogleMapActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        activity.showCenterAddress();
    }
}
