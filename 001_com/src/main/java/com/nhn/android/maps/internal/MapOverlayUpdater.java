/*
 * Keeps the manager's single tap balloon in step with POI overlay events. A tap on a visible item,
 * when neither a balloon nor a balloon view exists, first tries to build a balloon view and
 * otherwise creates a balloon overlay. Clearing removes the balloon overlay from the map, redraws
 * if it was there, and then asks the manager to drop any balloon view.
 */
package com.nhn.android.maps.internal;

import android.graphics.Rect;

import com.nhn.android.maps.poi.PoiItem;
import com.nhn.android.maps.listener.BalloonManager;
import com.nhn.android.maps.listener.PoiDataOverlay;
import com.nhn.android.maps.listener.PoiOverlayListener;

public final class MapOverlayUpdater
  implements PoiOverlayListener
{
  final BalloonManager map;

  public MapOverlayUpdater(BalloonManager manager)
  {
    this.map = manager;
  }

  @Override
  public final void onClear()
  {
    if (BalloonManager.getBalloon(this.map) != null)
    {
      // The map is redrawn only when the overlay was actually removed.
      if (this.map.removeOverlay(BalloonManager.getBalloon(this.map))) {
        BalloonManager.getMapView(this.map).postInvalidate();
      }
      BalloonManager.setBalloon(this.map, null);
    }
    BalloonManager.removeBalloonViewOf(this.map);
  }

  @Override
  public final void onTap(PoiDataOverlay overlay, PoiItem item)
  {
    // Taps are ignored while a balloon or balloon view already exists, so a second tap does not
    // add another one.
    if ((BalloonManager.getBalloon(this.map) == null) && (BalloonManager.getBalloonView(this.map) == null) && (item != null))
    {
      Rect bounds = overlay.getItemBounds((PoiItem) item);
      if (!item.isHidden())
      {
        BalloonManager.setBalloonView(this.map, BalloonManager.buildBalloonViewOf(this.map, overlay, item, bounds));
        // A null result from buildBalloonViewOf means no view was built, so the balloon overlay is
        // created instead.
        if (BalloonManager.getBalloonView(this.map) == null)
          BalloonManager.setBalloon(this.map, BalloonManager.createBalloonOf(this.map, overlay, item, bounds));
        BalloonManager.getMapView(this.map).postInvalidate();
      }
    }
  }
}
