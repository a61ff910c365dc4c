/*
 * Last step of the find-authentication chain. After the friends refresh succeeds, it disables the
 * today tab and calls showPasscode, reaching the activity through each parent link.
 */
package com.kakao.talk.activity;

import com.kakao.talk.net.ApiResponseHandler;
import com.kakao.talk.net.ResponseParser;

final class FindAuthDoneTask extends ApiResponseHandler {
  final FindAuthSyncTask parentTask;

  FindAuthDoneTask(FindAuthSyncTask parentTask) {
    super(true);
    this.parentTask = parentTask;
  }

  @Override
  public final boolean onSuccess(ResponseParser result) {
    parentTask.parentRunnable.parentTask.clickListener.activity.database.disableTodayTab();
    parentTask.parentRunnable.parentTask.clickListener.activity.showPasscode();
    return true;
  }
}
