/*
 * Polls the server for the state of add requests sent from the shake result screen. Each run
 * either posts the activity's timeout task again 3 seconds later or sends the pending friend IDs
 * and shake IDs along with the search ID. FindRequestCallback then passes a successful response to
 * handleFindResponse, which marks rows as added.
 */
package com.kakao.talk.activity.friend;

import com.kakao.skeleton.json.ReadableArray;
import com.kakao.skeleton.json.ReadableObject;
import com.kakao.skeleton.log.Logger;
import com.kakao.talk.config.Constants;
import com.kakao.talk.url.ApiClient;

final class FindRequestRunnable
  implements Runnable
{
  final FindFriendByShakeResultActivity activity;
  
  FindRequestRunnable(FindFriendByShakeResultActivity activity)
  {
    this.activity = activity;
  }
  
  final void handleFindResponse(ReadableObject response)
  {
    boolean changed = false;
    ReadableArray requests = response.getArray(Constants.REQUESTS);
    int count = requests.size();
    for (int index = 0; index < count; index++)
    {
      ReadableObject request = requests.getObject(index);
      String userId = request.getString(Constants.USER_ID);
      String shakeId = request.getString(Constants.SHAKE_ID);
      int addState = request.getInt(Constants.ADD_STATE);
      Logger.debug("find_request : " + userId + ", addState = " + addState);
      // Only users that are in this screen's results and have add state 1 are marked. Other states
      // and unknown users are ignored.
      if ((this.activity.resultsById.containsKey(userId)) && (addState == 1))
      {
        FindFriendByShakeResultActivity.onFriendAdded(this.activity, userId, shakeId);
        changed = true;
      }
    }
    // The list is redrawn once after the loop, and only if a row changed.
    if (changed) {
      this.activity.adapter.notifyDataSetChanged();
    }
  }
  
  @Override
  public final void run()
  {
    boolean retryLater = true;
    if (this.activity.isFinishing()) {
      return;
    }
    // A poll needs window focus and two non-empty pending sets of equal size. For example, 2
    // friend IDs with 1 shake ID waits another 3 seconds.
    if ((this.activity.hasWindowFocus()) && (!this.activity.pendingNumbers.isEmpty()) && (!this.activity.pendingIds.isEmpty()) && (this.activity.pendingIds.size() == this.activity.pendingNumbers.size())) {
      retryLater = false;
    }
    if (retryLater)
    {
      this.activity.uiHandler.postDelayed(this.activity.timeoutTask, 3000L);
      return;
    }
    ApiClient.requestFindRequests(new FindRequestCallback(this), this.activity.searchId, this.activity.pendingIds, this.activity.pendingNumbers);
  }
}
