/*
 * Positive button of the location settings dialog. It starts the system location source settings
 * screen from the fragment and leaves the host activity open.
 */
package com.kakao.talk.activity.friend;

import android.content.DialogInterface;
import android.content.Intent;

final class LocationSettingsPositiveListener
  implements DialogInterface.OnClickListener
{
  final LocationSettingsDialogFragment fragment;
  
  LocationSettingsPositiveListener(LocationSettingsDialogFragment fragment)
  {
    this.fragment = fragment;
  }
  
  @Override
  public final void onClick(DialogInterface dialog, int which)
  {
    Intent intent = new Intent("android.settings.LOCATION_SOURCE_SETTINGS");
    this.fragment.startActivity(intent);
  }
}
