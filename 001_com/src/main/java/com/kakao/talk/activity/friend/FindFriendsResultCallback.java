/*
 * Handles a successful response on the find-friend result screen. If the main tab activity is not
 * running, it first marks the chat tab as pending and starts that activity. It then reports
 * RESULT_OK and closes the result screen.
 */
package com.kakao.talk.activity.friend;

import com.kakao.talk.activity.main.MainTabActivity;
import com.kakao.talk.net.ApiResponseHandler;
import com.kakao.talk.net.ResponseParser;
import android.app.Activity;

final class FindFriendsResultCallback
  extends ApiResponseHandler
{
  final FindFriendsResultActivity activity;
  
  FindFriendsResultCallback(FindFriendsResultActivity activity)
  {
    super(true);
    this.activity = activity;
  }
  
  @Override
  public final boolean onSuccess(ResponseParser parser)
  {
    if (!MainTabActivity.isRunning())
    {
      MainTabActivity.setPendingChatTab();
      this.activity.startActivity(MainTabActivity.createIntent(this.activity.getApplicationContext()));
    }
    this.activity.setResult(Activity.RESULT_OK);
    this.activity.finish();
    return true;
  }
}
