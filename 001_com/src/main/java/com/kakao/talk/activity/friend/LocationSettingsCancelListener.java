/*
 * Negative button of the location settings dialog. It finishes the activity that hosts the dialog
 * fragment, so declining leaves that screen.
 */
package com.kakao.talk.activity.friend;

import android.content.DialogInterface;

final class LocationSettingsCancelListener
  implements DialogInterface.OnClickListener
{
  final LocationSettingsDialogFragment fragment;
  
  LocationSettingsCancelListener(LocationSettingsDialogFragment fragment)
  {
    this.fragment = fragment;
  }
  
  @Override
  public final void onClick(DialogInterface dialog, int which)
  {
    this.fragment.getActivity().finish();
  }
}
