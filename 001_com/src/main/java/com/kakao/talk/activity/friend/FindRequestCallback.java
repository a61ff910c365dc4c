/*
 * Handles the response to a poll for the state of pending add requests on the shake result screen.
 * On success it applies the returned states through the runnable that sent the poll. It then posts
 * the activity's timeout task again on the UI handler, 3 seconds (3000 ms) later.
 */
package com.kakao.talk.activity.friend;

import com.kakao.skeleton.json.ReadableObject;
import com.kakao.skeleton.log.Logger;
import com.kakao.talk.net.ApiResponseHandler;
import com.kakao.talk.net.ResponseParser;

final class FindRequestCallback
  extends ApiResponseHandler
{
  final FindRequestRunnable parent;
  
  FindRequestCallback(FindRequestRunnable parent)
  {
    this.parent = parent;
  }
  
  @Override
  public final boolean shouldHandleResult(int status, ResponseParser parser)
  {
    ReadableObject response = (ReadableObject)parser;
    switch (ResultCode.fromCode(status))
    {
    case Success:
      Logger.debug("find_request ok : " + response.toJson().toString());
      this.parent.handleFindResponse(response);
      // A failed poll skips this repost.
      this.parent.activity.uiHandler.postDelayed(this.parent.activity.timeoutTask, 3000L);
      break;
    default:
      break;
    }
    return super.shouldHandleResult(status, response);
  }
}
