/*
 * Tracks whether this lock-screen incoming-message screen is showing. A static flag becomes
 * Visible in onResume and returns to Invisible in onCreate, onStop and onDestroy, and
 * getVisibility exposes it. onStart and onNewIntent each post an IncomingMessageRunnable 800 ms
 * later. A launch replayed from the recent-apps history is finished at once and replaced by
 * SplashActivity when the instance is destroyed.
 */
package com.kakao.talk.activity.message;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.kakao.skeleton.activity.Visibility;
import com.kakao.skeleton.log.Logger;
import com.kakao.talk.R;
import com.kakao.talk.activity.SplashActivity;
import com.kakao.talk.receiver.ScreenReceiver;

public class IncomingMessageActivity extends Activity {

  /**
   * Static, so it reflects the lifecycle of whichever instance changed it last.
   */
  private static Visibility visibility = Visibility.Invisible;

  public static Visibility getVisibility() {
    return visibility;
  }

  /**
   * Makes finish idempotent: a second call only logs.
   */
  private boolean finished = false;

  /**
   * Set only on a history launch. onDestroy reads it to start SplashActivity.
   */
  private boolean restartSplash = false;

  Activity activity;

  private void scheduleCheck() {
    // Each call posts its own runnable, so when both onStart and onNewIntent run, two checks are
    // pending.
    new Handler().postDelayed(new IncomingMessageRunnable(this), 800);
  }

  @Override
  public void finish() {
    if (finished) {
      Logger.info("-- already finished %s %s", getClass().getSimpleName(), hashCode());
      return;
    }

    super.finish();
    finished = true;
    Logger.info("-- onFinish %s %s", getClass().getSimpleName(), hashCode());
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    Logger.info("++ onCreate %s %s", getClass().getSimpleName(), hashCode());

    super.onCreate(savedInstanceState);
    activity = this;

    if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY) != 0) {
      restartSplash = true;
      finish();
      return;
    }

    visibility = Visibility.Invisible;

    // With the screen already on, the activity stays without the incoming_message layout.
    if (ScreenReceiver.isScreenOn()) {
      Logger.debug("wasScreenOn %s", ScreenReceiver.isScreenOn());
      return;
    }

    setContentView(R.layout.incoming_message);
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    Logger.info("-- onDestroy %s %s", getClass().getSimpleName(), hashCode());

    visibility = Visibility.Invisible;

    // The splash screen is started only once the history-launched instance is fully destroyed.
    if (restartSplash) {
      startActivity(SplashActivity.createIntent(this));
    }
  }

  @Override
  protected void onNewIntent(final Intent intent) {
    super.onNewIntent(intent);
    Logger.info("++ onNewIntent %s %s", getClass().getSimpleName(), hashCode());

    activity = this;

    scheduleCheck();
  }

  @Override
  protected void onResume() {
    super.onResume();
    Logger.info("++ onResume %s %s", getClass().getSimpleName(), hashCode());
    visibility = Visibility.Visible;
  }

  @Override
  protected void onStart() {
    super.onStart();
    Logger.info("++ onStart %s %s", getClass().getSimpleName(), hashCode());

    scheduleCheck();
  }

  @Override
  protected void onStop() {
    super.onStop();
    Logger.info("++ onStop %s %s", getClass().getSimpleName(), hashCode());

    visibility = Visibility.Invisible;
  }

}
