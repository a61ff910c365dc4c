/*
 * Key listener for the matching progress dialog. It returns true for every key, so all key events
 * are consumed, and it turns a back key release into a dismissal followed by the fragment's cancel
 * handling, which stops matching.
 */
package com.kakao.talk.activity.friend;

import android.content.DialogInterface;
import android.view.KeyEvent;

final class FindFriendProgressKeyListener
  implements DialogInterface.OnKeyListener
{
  final FindFriendProgressDialogFragment fragment;
  
  FindFriendProgressKeyListener(FindFriendProgressDialogFragment fragment)
  {
    this.fragment = fragment;
  }
  
  public final boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event)
  {
    // Back key released: close the dialog and cancel matching
    if ((event.getAction() == 1) && (keyCode == 4))
    {
      this.fragment.dismissAllowingStateLoss();
      this.fragment.onCancel(dialog);
    }
    return true;
  }
}
