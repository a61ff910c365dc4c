/*
 * On confirm success, it sets the activity database to SYNC display mode with private mode on. It
 * then refreshes friends and lets FindAuthDoneTask finish the flow.
 */
package com.kakao.talk.activity;

import com.kakao.talk.appmanager.FriendManager;
import com.kakao.talk.appmanager.SyncMode;
import com.kakao.talk.net.ApiResponseHandler;
import com.kakao.talk.net.ResponseParser;

final class FindAuthSyncTask extends ApiResponseHandler {
  final FindAuthSyncRunnable parentRunnable;

  FindAuthSyncTask(FindAuthSyncRunnable parentRunnable) {
    super(true);
    this.parentRunnable = parentRunnable;
  }

  @Override
  public final boolean onSuccess(ResponseParser result) {
    parentRunnable.parentTask.clickListener.activity.database.setDisplayMode(SyncMode.SYNC);
    parentRunnable.parentTask.clickListener.activity.database.setPrivateMode(true);

    // The response result itself is not read here.
    FriendManager.getInstance().refreshFriends(new FindAuthDoneTask(this));
    return true;
  }
}
