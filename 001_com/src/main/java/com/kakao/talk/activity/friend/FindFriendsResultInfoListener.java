/*
 * Opens the full-size profile image of the friend shown on the find-friend result screen. It
 * passes that friend's account name and display name, and uses the screen's activity field as the
 * context.
 */
package com.kakao.talk.activity.friend;

import android.view.View;
import android.view.View.OnClickListener;

import com.kakao.talk.activity.ActivityNavigator;

final class FindFriendsResultInfoListener
  implements View.OnClickListener
{
  final FindFriendsResultActivity activity;
  
  FindFriendsResultInfoListener(FindFriendsResultActivity activity)
  {
    this.activity = activity;
  }
  
  @Override
  public final void onClick(View view)
  {
    ActivityNavigator.openFullProfileImage(this.activity.activity, this.activity.friend.getAccountName(), this.activity.friend.getDisplayName());
  }
}
