/*
 * Handles a picked POI item by opening a PoiListBalloon for it and panning the map so the balloon
 * fits above the item. The item's position is turned into screen pixels, raised by the item bounds
 * height times its anchor Y and by the balloon's vertical offset, then mapped back to geographic
 * coordinates as the animation target. Hiding is suppressed for the pan, and the DismissTask
 * handed to the animation lifts that and shows the balloon.
 */
package com.nhn.android.maps.internal;

import android.graphics.Point;
import android.graphics.Rect;

import com.nhn.android.maps.poi.PoiItem;
import com.nhn.android.maps.geo.LonLatPoint;
import com.nhn.android.maps.listener.BalloonManager;
import com.nhn.android.maps.listener.ItemSelectListener;
import com.nhn.android.maps.listener.PoiDataOverlay;
import com.nhn.android.maps.listener.PoiListBalloon;

public final class InfoWindowPlacer
  implements ItemSelectListener
{
  final BalloonManager map;

  public InfoWindowPlacer(BalloonManager manager)
  {
    this.map = manager;
  }

  @Override
  public final void onItemPicked(PendingRequestQueue data, PoiDataOverlay overlay, PoiItem item)
  {
    Rect bounds = overlay.getItemBounds((PoiItem) item);
    // The new balloon must be made active first, because the offset step below reads its vertical
    // offset from the active balloon.
    BalloonManager.setActiveBalloon(this.map, new PoiListBalloon(BalloonManager.getMapView(this.map).getContext(), BalloonManager.getMapView(this.map), data, BalloonManager.getConfig(this.map), this.map));
    // Offsets are applied in screen pixels, rotation included, and then mapped back. For example,
    // a bounds height of 40 with anchor 1.0 lifts the point 40 px.
    Point point = BalloonManager.getMapView(this.map).getFloatingViewManager().geoToScreen(item.getPoint(), new Point());
    point.y = (int) (point.y - bounds.height() * item.getAnchorY());
    point.y -= BalloonManager.getActiveBalloon(this.map).getVerticalOffset();
    LonLatPoint target = BalloonManager.getMapView(this.map).getFloatingViewManager().unprojectToGeo(point.x, point.y);
    // Set before the animation starts so that DismissTask, which only acts while this flag is on,
    // finds it set when it runs.
    BalloonManager.setSuppressHide(this.map, true);
    BalloonManager.getMapView(this.map).getViewController().animateToGeoPoint(target, new DismissTask(this));
  }
}
