/*
 * Receives the API response for the blocked friends list and passes the array under the
 * BLOCKED_FRIENDS key to the list activity for display. The handler given at construction goes to
 * the base response handler.
 */
package com.kakao.talk.activity.friend;

import android.os.Handler;

import com.kakao.skeleton.json.ReadableObject;
import com.kakao.talk.config.Constants;
import com.kakao.talk.net.ApiResponseHandler;
import com.kakao.talk.net.ResponseParser;

final class BlockedFriendsCallback
  extends ApiResponseHandler
{
  final BlockedFriendsListActivity activity;
  
  BlockedFriendsCallback(BlockedFriendsListActivity activity, Handler handler)
  {
    super(handler);
    this.activity = activity;
  }
  
  @Override
  public final boolean onSuccess(ResponseParser parser)
  {
    ReadableObject response = (ReadableObject)parser;
    BlockedFriendsListActivity.showBlockedFriends(this.activity, response.getArray(Constants.BLOCKED_FRIENDS));
    return true;
  }
}
