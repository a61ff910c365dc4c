package com.kakao.talk.activity.friend;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

/**
 * Progress dialog shown during matching. The host must be a FindFriendByShakeActivity, because
 * cancelling calls its cancelMatching.
 */
public final class FindFriendProgressDialogFragment
  extends DialogFragment
{
  @Override
  public final void onCancel(DialogInterface dialog)
  {
    super.onCancel(dialog);
    ((FindFriendByShakeActivity)getActivity()).cancelMatching();
  }
  
  @Override
  public final Dialog onCreateDialog(Bundle savedInstanceState)
  {
    // Not cancelable, so the back key is handled by FindFriendProgressKeyListener.
    setCancelable(false);
    ProgressDialog progressDialog = new ProgressDialog(getActivity());
    progressDialog.setMessage(getString(2131558520));
    progressDialog.setOnKeyListener(new FindFriendProgressKeyListener(this));
    return progressDialog;
  }

  /**
   * Closes the dialog even after the activity saved its state: dismissing the dialog removes the
   * fragment with a commit that allows state loss.
   */
  public final void dismissAllowingStateLoss()
  {
    Dialog dialog = getDialog();
    if (dialog != null) {
      dialog.dismiss();
    } else if (getFragmentManager() != null) {
      getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
    }
  }
}
