/*
 * Builds one shake search result from a server user object and its shake ID, choosing the friend
 * record and the starting state. If FriendManager already has the user, the result starts at state
 * 2 with the stored record. Otherwise the record is parsed from the response and the state is -1.
 */
package com.kakao.talk.activity.friend;

import com.kakao.skeleton.json.ReadableException;
import com.kakao.skeleton.json.ReadableObject;
import com.kakao.talk.appmanager.FriendManager;
import com.kakao.talk.config.Constants;
import com.kakao.talk.db.model.Friend;

final class FriendSearchResult
{
  Friend friend;
  ReadableObject response;
  String shakeId;
  // -1: not requested, 0: request sent, 2: already a friend
  int state;
  
  public FriendSearchResult(ReadableObject response, String shakeId)
  {
    this.shakeId = shakeId;
    this.response = response;
    Friend existingFriend;
    Friend parsedFriend;
    try
    {
      existingFriend = FriendManager.getInstance().getFriend(response.getLong(Constants.USER_ID));
      parsedFriend = new Friend();
    }
    catch (ReadableException e)
    {
      parsedFriend = null;
      this.state = -1;
      this.friend = parsedFriend;
      return;
    }
    try
    {
      parsedFriend.updateFromCommon(response);
      if (existingFriend == null)
      {
        this.state = -1;
        this.friend = parsedFriend;
        return;
      }
      // A user already known locally keeps the stored record and gets state 2, even if parsing
      // fails.
      this.state = 2;
      this.friend = existingFriend;
      return;
    }
    catch (ReadableException e)
    {
      // When the user is unknown and parsing fails, control falls through to state -1 with the
      // record that updateFromCommon failed on.
      if (existingFriend != null)
      {
        this.state = 2;
        this.friend = existingFriend;
        return;
      }
    }
    this.state = -1;
    this.friend = parsedFriend;
  }
}
