/*
 * Drives the matching progress bar through handler messages. Message 0 shows the bar and starts
 * ticking, 1 advances it one step every 100 ms, and 2 hides and resets it. Messages 0 and 1 are
 * ignored while the activity is matching. The activity is held through a weak reference, so a
 * queued message does not keep it in memory.
 */
package com.kakao.talk.activity.friend;

import android.os.Handler;
import android.os.Message;

import com.kakao.talk.widget.CustomDownloadProgressBar;

import java.lang.ref.WeakReference;
import android.view.View;

final class ShakeProgressHandler
  extends Handler
{
  private final WeakReference<FindFriendByShakeActivity> activityRef;
  private int lastProgress;
  
  public ShakeProgressHandler(FindFriendByShakeActivity activity)
  {
    this.activityRef = new WeakReference<FindFriendByShakeActivity>(activity);
  }
  
  @Override
  public final void handleMessage(Message message)
  {
    FindFriendByShakeActivity activity = this.activityRef.get();
    if (activity != null)
    {
      CustomDownloadProgressBar progressBar = activity.progressBar;
      boolean matching = activity.matching;
      if ((message.what == 0) && (!matching))
      {
        progressBar.setVisibility(View.VISIBLE);
        this.lastProgress = 0;
        // This first tick has arg1 0, which matches the lastProgress just reset to 0.
        sendEmptyMessage(1);
        return;
      }
      if ((message.what == 1) && (!matching))
      {
        int progress = message.arg1;
        // Only the most recently scheduled tick advances the bar
        if (progress == this.lastProgress)
        {
          // Ticks run from 0 to 100, which takes 101 delays of 100 ms, about 10 seconds; the tick
          // with arg1 101 then posts the activity's matchTask. After a restart through message 0,
          // an old queued tick with arg1 37 meets a lastProgress near 1 and is dropped.
          if (progress > 100)
          {
            post(activity.matchTask);
            return;
          }
          progressBar.setProgress(progress);
          this.lastProgress = progress + 1;
          sendMessageDelayed(obtainMessage(1, this.lastProgress, 0), 100L);
          return;
        }
      }
      else if (message.what == 2)
      {
        progressBar.setVisibility(View.GONE);
        progressBar.setProgress(0);
        return;
      }
    }
  }
}
