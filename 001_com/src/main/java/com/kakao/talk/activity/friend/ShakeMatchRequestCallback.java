/*
 * Handles the response to a shake matching request. While the activity's matching flag is set, the
 * response is ignored. On success it hands the response to handleMatchResponse and dismisses the
 * progress dialog. When the call finishes, a request that did not succeed while not matching
 * dismisses the dialog, restarts the animations and resumes listening. Message 2 goes to the
 * activity's handler in every case.
 */
package com.kakao.talk.activity.friend;

import android.os.Message;

import com.kakao.skeleton.json.ReadableObject;
import com.kakao.skeleton.log.Logger;
import com.kakao.talk.net.ApiResponseHandler;
import com.kakao.talk.net.ResponseParser;

final class ShakeMatchRequestCallback
  extends ApiResponseHandler
{
  final ShakeMatchRunnable parent;
  boolean succeeded;
  
  ShakeMatchRequestCallback(ShakeMatchRunnable parent)
  {
    this.parent = parent;
  }
  
  @Override
  public final boolean shouldHandleResult(int status, ResponseParser parser)
  {
    ReadableObject response = (ReadableObject)parser;
    if (this.parent.activity.matching) {
      return false;
    }
    switch (ResultCode.fromCode(status))
    {
    case Success:
      Logger.debug("matching ok" + response.toJson().toString());
      this.parent.handleMatchResponse(response);
      this.parent.activity.dismissProgressDialog();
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
    if ((!this.succeeded) && (!this.parent.activity.matching))
    {
      this.parent.activity.dismissProgressDialog();
      this.parent.activity.startAnimations();
      this.parent.activity.listening = true;
    }
    this.parent.activity.handler.sendEmptyMessage(2);
  }
}
