/*
 * Task that sends the confirm-find-authentication request with true as the second argument and
 * routes its response to a FindAuthSyncTask.
 */
package com.kakao.talk.activity;

import com.kakao.talk.url.ApiClient;

final class FindAuthSyncRunnable implements Runnable {
  final FindAuthRequestTask parentTask;

  FindAuthSyncRunnable(FindAuthRequestTask parentTask) {
    this.parentTask = parentTask;
  }

  @Override
  public final void run() {
    ApiClient.requestConfirmFindAuthentication(new FindAuthSyncTask(this), true);
  }
}
