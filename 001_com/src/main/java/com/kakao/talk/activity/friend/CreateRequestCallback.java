/*
 * Handles the response to an add-friend request sent from a shake result row. On success it marks
 * the row as added when the returned add state is nonzero, and flags the request as succeeded.
 * When the call finishes, a request that did not succeed is undone: the friend and shake IDs leave
 * the pending sets and the row goes back to state -1, so its add button shows again.
 */
package com.kakao.talk.activity.friend;

import android.os.Message;

import com.kakao.skeleton.json.ReadableObject;
import com.kakao.skeleton.log.Logger;
import com.kakao.talk.config.Constants;
import com.kakao.talk.net.ApiResponseHandler;
import com.kakao.talk.net.ResponseParser;

final class CreateRequestCallback
  extends ApiResponseHandler
{
  final FindFriendByShakeResultActivity activity;
  final FriendSearchResult entry;
  boolean succeeded;
  
  CreateRequestCallback(FindFriendByShakeResultActivity activity, FriendSearchResult entry)
  {
    this.activity = activity;
    this.entry = entry;
  }
  
  @Override
  public final boolean shouldHandleResult(int status, ResponseParser parser)
  {
    ReadableObject response = (ReadableObject)parser;
    switch (ResultCode.fromCode(status))
    {
    case Success:
      Logger.debug("create_request ok : " + response.toJson().toString());
      // An add state of 0 leaves the row pending, and any other value is handled as added.
      if (response.getObject(Constants.REQUEST).getInt(Constants.ADD_STATE) != 0)
      {
        FindFriendByShakeResultActivity.onFriendAdded(this.activity, String.valueOf(this.entry.friend.getId()), this.entry.shakeId);
        this.activity.adapter.notifyDataSetChanged();
      }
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
    if (!this.succeeded)
    {
      this.activity.pendingIds.remove(String.valueOf(this.entry.friend.getId()));
      this.activity.pendingNumbers.remove(this.entry.shakeId);
      this.entry.state = -1;
      this.activity.adapter.notifyDataSetChanged();
    }
  }
}
