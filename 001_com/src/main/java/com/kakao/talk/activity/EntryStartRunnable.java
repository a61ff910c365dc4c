/*
 * Task that opens the market intent for the app, then finishes the activity and terminates the
 * app.
 */
package com.kakao.talk.activity;

import android.content.ActivityNotFoundException;

import com.kakao.skeleton.application.ApplicationHelper;
import com.kakao.skeleton.log.Logger;
import com.kakao.talk.util.IntentFactory;

final class EntryStartRunnable implements Runnable {
  final BaseEntryActivity activity;

  EntryStartRunnable(BaseEntryActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void run() {
    try {
      activity.startActivity(IntentFactory.createMarketIntentForApp());
    } catch (ActivityNotFoundException anfe) {
      Logger.error(anfe);
    }
    activity.finish();
    ApplicationHelper.getInstance().terminateApp();
  }
}
