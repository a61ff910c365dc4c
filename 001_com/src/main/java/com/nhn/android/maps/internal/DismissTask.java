/*
 * Passed by InfoWindowPlacer to animateToGeoPoint as its Runnable. When run while balloon hiding
 * is suppressed, it clears that flag and shows the active balloon, if there is one.
 */
package com.nhn.android.maps.internal;

import com.nhn.android.maps.listener.BalloonManager;

final class DismissTask
  implements Runnable
{
  final InfoWindowPlacer placer;

  DismissTask(InfoWindowPlacer placer)
  {
    this.placer = placer;
  }

  @Override
  public final void run()
  {
    if (BalloonManager.isSuppressed(this.placer.map))
    {
      BalloonManager.setSuppressHide(this.placer.map, false);
      if (BalloonManager.getActiveBalloon(this.placer.map) != null)
        BalloonManager.getActiveBalloon(this.placer.map).show();
    }
  }
}
