package com.kakao.talk.activity.friend;

import android.view.View;
import android.view.View.OnClickListener;

final class FindFriendsClickListener
  implements View.OnClickListener
{
  final FindFriendsActivity activity;
  
  FindFriendsClickListener(FindFriendsActivity activity)
  {
    this.activity = activity;
  }
  
  @Override
  public final void onClick(View view)
  {
    // Disabled first so repeat taps cannot start a second search. FindFriendsCallback enables it
    // again.
    this.activity.searchButton.setEnabled(false);
    FindFriendsActivity.startSearch(this.activity);
  }
}
