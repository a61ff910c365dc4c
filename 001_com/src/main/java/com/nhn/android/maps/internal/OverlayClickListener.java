/*
 * Reacts to item selection on a map overlay by updating the BalloonManager's balloon and its
 * current POI overlay. A null item on an overlay other than the current one only notifies that
 * overlay. Otherwise any active balloon is dismissed and a selectable item goes to handleTap. The
 * stored overlay is then replaced, the previous one is deselected if it differs, and the map view
 * is redrawn.
 */
package com.nhn.android.maps.internal;

import com.nhn.android.maps.ItemSelectListener;
import com.nhn.android.maps.MapMarker;
import com.nhn.android.maps.NMapItemOverlay;
import com.nhn.android.maps.poi.PoiItem;
import com.nhn.android.maps.listener.BalloonManager;
import com.nhn.android.maps.listener.PoiDataOverlay;

public final class OverlayClickListener implements ItemSelectListener {
   final BalloonManager owner;

   public OverlayClickListener(BalloonManager owner) {
      this.owner = owner;
   }

   @Override
   public void onItemSelected(NMapItemOverlay mapOverlay, MapMarker mapItem) {
      boolean isInside = true;
      // This branch is the only one that leaves the balloon and the stored overlay untouched.
      if (BalloonManager.getPoiOverlay(owner) != mapOverlay && mapItem == null) {
         if (mapOverlay instanceof PoiDataOverlay) {
            ((PoiDataOverlay)mapOverlay).notifyDeselected((PoiItem)mapItem);
         }
      } else {
         PoiDataOverlay poiDataOverlay;
         boolean isSelectable;
         boolean hasBalloon;

         // Read before any dismissal, so handleTap learns whether a balloon existed when the tap
         // arrived.
         hasBalloon = BalloonManager.getBalloon(owner) != null;

         if (BalloonManager.getActiveBalloon(owner) != null) {
            // Selecting an item on the current overlay clears the stored overlay before
            // dismissBalloon runs.
            if (BalloonManager.getPoiOverlay(owner) == mapOverlay && mapItem != null) {
               PoiDataOverlay poiData = null;
               BalloonManager.setPoiOverlay(owner, poiData);
            }
            owner.dismissBalloon();
         }

         // A null item or a non-PoiItem is always selectable; a PoiItem is selectable only when it
         // is highlightable.
         if (mapItem == null || !(mapItem instanceof PoiItem)) {
            isSelectable = true;
         } else {
            isSelectable = ((PoiItem)mapItem).isHighlightable();
         }

         if (isSelectable) {
            // isInside stays true when the item is not selectable, so the overlay is still
            // notified and the view redrawn.
            isInside = BalloonManager.handleTap(owner, mapOverlay, mapItem, hasBalloon);
         }

         // Read after handleTap, which may have changed it, and kept so the previous overlay can
         // be deselected below.
         poiDataOverlay = BalloonManager.getPoiOverlay(owner);

         // The stored overlay is cleared only when there is no item and no active balloon;
         // otherwise the tapped overlay becomes current.
         if (mapItem == null && BalloonManager.getActiveBalloon(owner) == null) {
            PoiDataOverlay poiData = null;
            BalloonManager.setPoiOverlay(owner, (PoiDataOverlay)poiData);
         } else {
            BalloonManager.setPoiOverlay(owner, (PoiDataOverlay)mapOverlay);
         }

         if (poiDataOverlay != null && poiDataOverlay != mapOverlay) {
            poiDataOverlay.deselect();
         }

         if (isInside) {
            if (mapOverlay instanceof PoiDataOverlay) {
               PoiDataOverlay poiData = (PoiDataOverlay)mapOverlay;
               poiData.notifyDeselected((PoiItem)mapItem);
               // A POI that is not highlightable is deselected right after the notification.
               if (!isSelectable) {
                  poiData.deselect();
               }
            }
            BalloonManager.getMapView(owner).invalidate();
         }
      }
   }
}
