/*
 * Shows a message dialog whose positive button opens the system location source settings. Its
 * negative button finishes the host activity, and so does cancelling the dialog.
 */
package com.kakao.talk.activity.friend;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

public final class LocationSettingsDialogFragment
  extends DialogFragment
{
  @Override
  public final void onCancel(DialogInterface dialog)
  {
    super.onCancel(dialog);
    getActivity().finish();
  }
  
  @Override
  public final Dialog onCreateDialog(Bundle savedInstanceState)
  {
    // A non-cancelable dialog does not close on back or on an outside touch, so the user must
    // press a button.
    setCancelable(false);
    return new AlertDialog.Builder(getActivity()).setMessage(2131559502).setPositiveButton(2131558470, new LocationSettingsPositiveListener(this)).setNegativeButton(2131558455, new LocationSettingsCancelListener(this)).create();
  }
}
