package com.kakao.talk.activity.friend;

import android.view.View;
import android.view.View.OnClickListener;

import com.kakao.talk.appmanager.FriendManager;
import com.kakao.talk.appmanager.LogFilterMode;
import com.kakao.talk.appmanager.PageTracker;
import com.kakao.talk.config.Constants;
import com.kakao.talk.action.Action;

final class FindFriendsResultInviteListener
  implements View.OnClickListener
{
  final FriendManager friendManager;
  final FindFriendsResultActivity activity;
  
  FindFriendsResultInviteListener(FindFriendsResultActivity activity, FriendManager friendManager)
  {
    this.activity = activity;
    this.friendManager = friendManager;
  }
  
  @Override
  public final void onClick(View view)
  {
    // Plus friends log a tracking action first. The host's activity field must be an Action,
    // or the cast throws.
    if (this.activity.friend.isPlusFriend()) {
      PageTracker.getInstance().trackAction((Action)this.activity.activity, 1, Constants.PLUS_FRIEND_ADD, String.valueOf(this.activity.friend.getId()), LogFilterMode.INCLUSION);
    }
    // The friend is loaded asynchronously, and the activity's handler receives the result.
    this.friendManager.getFriendAsync(this.activity.handler, this.activity.friend.getId());
  }
}
