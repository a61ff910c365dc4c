/*
 * Starts a find-by-ID search from the keyboard of the search field. It returns true to consume the
 * action when a search starts and false otherwise. The null check is needed because an editor
 * action can arrive without a key event.
 */
package com.kakao.talk.activity.friend;

import android.view.KeyEvent;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;

final class FindFriendsEditorActionListener
  implements TextView.OnEditorActionListener
{
  final FindFriendsActivity activity;
  
  FindFriendsEditorActionListener(FindFriendsActivity activity)
  {
    this.activity = activity;
  }
  
  public final boolean onEditorAction(TextView view, int actionId, KeyEvent event)
  {
    // IME "done" action or the Enter key starts the search
    if ((actionId == 6) || ((event != null) && (event.getKeyCode() == 66)))
    {
      FindFriendsActivity.searchFromInput(this.activity);
      return true;
    }
    return false;
  }
}
