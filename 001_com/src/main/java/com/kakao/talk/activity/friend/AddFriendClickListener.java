/*
 * Handles a tap on the add button of one shake search row. It skips the row if its friend ID or
 * shake ID is already pending. Otherwise it records both as pending, sets the row to state 0 so it
 * shows as sent, redraws the list and sends the add request.
 */
package com.kakao.talk.activity.friend;

import android.view.View;
import android.view.View.OnClickListener;

import com.kakao.talk.db.model.Friend;

final class AddFriendClickListener
  implements View.OnClickListener
{
  final FriendResultAdapter adapter;
  final Friend friend;
  final int position;
  
  AddFriendClickListener(FriendResultAdapter adapter, int position, Friend friend)
  {
    this.adapter = adapter;
    this.position = position;
    this.friend = friend;
  }
  
  @Override
  public final void onClick(View view)
  {
    FriendSearchResult result = this.adapter.getItemAt(this.position);
    String friendId = String.valueOf(this.friend.getId());
    // A repeat tap on a row whose request is still pending sends nothing, because both IDs stay in
    // the pending sets until the request fails.
    if ((this.adapter.activity.pendingIds.contains(friendId)) || (this.adapter.activity.pendingNumbers.contains(result.shakeId))) {
      return;
    }
    this.adapter.activity.pendingIds.add(friendId);
    this.adapter.activity.pendingNumbers.add(result.shakeId);
    result.state = 0;
    this.adapter.activity.resultsById.put(friendId, result);
    this.adapter.notifyDataSetChanged();
    FindFriendByShakeResultActivity.requestAddFriend(this.adapter.activity, result);
  }
}
