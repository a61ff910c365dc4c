/*
 * Handles the response to the request that obtains a shake ID. While the activity's matching flag
 * is set, the response is ignored. On success the returned shake ID is stored in the activity's
 * loadingMessage field, which ShakeMatchRunnable later sends with the matching request.
 */
package com.kakao.talk.activity.friend;

import android.os.Message;

import com.kakao.skeleton.json.ReadableObject;
import com.kakao.skeleton.log.Logger;
import com.kakao.talk.config.Constants;
import com.kakao.talk.net.ApiResponseHandler;
import com.kakao.talk.net.ResponseParser;

final class ShakeMatchRequestHandler
  extends ApiResponseHandler
{
  final FindFriendByShakeActivity activity;
  boolean succeeded;
  
  ShakeMatchRequestHandler(FindFriendByShakeActivity activity)
  {
    this.activity = activity;
  }
  
  @Override
  public final boolean shouldHandleResult(int status, ResponseParser parser)
  {
    ReadableObject response = (ReadableObject)parser;
    if (this.activity.matching) {
      return false;
    }
    switch (ResultCode.fromCode(status))
    {
    case Success:
      Logger.debug("getShakeId ok " + response.toJson().toString());
      this.activity.loadingMessage = response.getString(Constants.SHAKE_ID);
      this.succeeded = true;
      break;
    default:
      break;
    }
    return super.shouldHandleResult(status, response);
  }
  
  @Override
  protected final void onFinished(Message message)
  {
    // A failure while not matching dismisses the progress dialog, restarts the animations and sets
    // the listening flag again.
    if ((!this.succeeded) && (!this.activity.matching))
    {
      this.activity.dismissProgressDialog();
      this.activity.startAnimations();
      this.activity.listening = true;
    }
  }
}
