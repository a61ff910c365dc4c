/*
 * Starts the screen that IntentFactory builds for the shown friend's ID and permission, then
 * closes the result screen with RESULT_OK.
 */
package com.kakao.talk.activity.friend;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

import com.kakao.skeleton.log.Logger;
import com.kakao.talk.util.IntentFactory;
import com.kakao.talk.util.NotificationHelper;
import android.app.Activity;

final class FindFriendsResultShortcutListener
  implements View.OnClickListener
{
  final FindFriendsResultActivity activity;
  
  FindFriendsResultShortcutListener(FindFriendsResultActivity activity)
  {
    this.activity = activity;
  }
  
  @Override
  public final void onClick(View view)
  {
    try
    {
      Intent intent = IntentFactory.createFriendIntent(this.activity.activity, this.activity.friend.getId(), this.activity.friend.getPermission());
      this.activity.startActivity(intent);
    }
    catch (Exception e)
    {
      Logger.error(e);
      NotificationHelper.showNetworkError();
    }
    this.activity.setResult(Activity.RESULT_OK);
    this.activity.finish();
  }
}
