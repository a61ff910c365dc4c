/*
 * Sends the shake matching request with the shake ID held in the activity's loadingMessage field,
 * unless the activity is finishing. ShakeMatchRequestCallback passes a successful response back to
 * handleMatchResponse, which opens the results or reports that nothing was found.
 */
package com.kakao.talk.activity.friend;

import android.content.Intent;

import com.kakao.skeleton.json.ReadableObject;
import com.kakao.talk.config.Constants;
import com.kakao.talk.mediaselect.MessageDialogFragment;
import com.kakao.talk.url.ApiClient;
import com.kakao.talk.util.IntentFactory;

final class ShakeMatchRunnable
  implements Runnable
{
  final FindFriendByShakeActivity activity;
  
  ShakeMatchRunnable(FindFriendByShakeActivity activity)
  {
    this.activity = activity;
  }
  
  final void handleMatchResponse(ReadableObject response)
  {
    if (response.getArray(Constants.MATCHED_USERS).size() == 0)
    {
      // An empty match list shows the not-found dialog only while the activity's cancelled flag is
      // clear, and markCancelled runs before the dialog is shown.
      if (!this.activity.cancelled)
      {
        FindFriendByShakeActivity.markCancelled(this.activity);
        MessageDialogFragment.newInstance(2131559501).show(this.activity.getSupportFragmentManager(), "not_found_dialog");
      }
    }
    else
    {
      // A non-empty list opens the result screen with request code 100, passing the whole response
      // as JSON together with the shake ID.
      Intent intent = IntentFactory.createFindFriendByShakeResultIntent(this.activity.getApplicationContext(), response.toJson().toString(), this.activity.loadingMessage);
      this.activity.startActivityForResult(intent, 100);
    }
    // The animations and listening restart in both cases.
    this.activity.startAnimations();
    this.activity.listening = true;
  }
  
  @Override
  public final void run()
  {
    if (this.activity.isFinishing()) {
      return;
    }
    ApiClient.requestShakeMatching(new ShakeMatchRequestCallback(this), this.activity.loadingMessage);
  }
}
