/*
 * Forwards a callout tap to its overlay. A PoiDataOverlay is told that the tapped marker, cast to
 * PoiItem, was selected, and taps on other overlay types do nothing.
 */
package com.nhn.android.maps.internal;

import com.nhn.android.maps.MapMarker;
import com.nhn.android.maps.OverlayBase;
import com.nhn.android.maps.poi.PoiItem;
import com.nhn.android.maps.listener.BalloonManager;
import com.nhn.android.maps.listener.CalloutTapListener;
import com.nhn.android.maps.listener.PoiDataOverlay;

public final class CalloutClickAdapter implements CalloutTapListener {
   final BalloonManager owner;

   public CalloutClickAdapter(BalloonManager owner) {
      this.owner = owner;
   }

   @Override
   public void onCalloutTap(OverlayBase o, MapMarker data) {
      // A null marker is rejected with IllegalArgumentException before any overlay is touched.
      if (data == null) {
         throw new IllegalArgumentException("NMapCalloutOverlay.OnClickListener should have a valid overlayItem.");
      }

      if (o instanceof PoiDataOverlay) {
         ((PoiDataOverlay)o).notifySelected((PoiItem)data);
      }
   }
}
