/*
 * A transparent screen that, on onStart and on each new intent, posts LaunchTransparentMessageTask
 * after 800 ms. It records in the static visibility field whether it is between onResume and
 * onStop. When the screen is not interactive, it sets a layout with a black background. When
 * launched from recents, it finishes and starts the app again from the splash screen.
 */
package com.kakao.talk.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import com.kakao.skeleton.activity.Visibility;
import com.kakao.skeleton.log.Logger;
import com.kakao.talk.R;
import com.kakao.talk.receiver.ScreenReceiver;

public class TransparentIncomingMessageActivity extends Activity {
	/**
	 * Static, so every instance writes the same value. onCreate, onStop and onDestroy set it to
	 * Invisible.
	 */
	private static Visibility visibility = Visibility.Invisible;
	Activity activity;
	private boolean finished = false;
	private boolean restartApp = false;

	private void scheduleLaunch() {
		// The handler binds to the calling thread's looper. Lifecycle callbacks run on the main
		// thread, so the task also runs there.
		Handler uiHandler = new Handler();
		uiHandler.postDelayed(new LaunchTransparentMessageTask(this), 800);
	}

	@Override
	public void finish() {
		// This guard makes repeated finish calls log and return without calling super again.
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


		// 최근 목록에서 실행되었으면 종료 후 Splash 부터 다시 시작한다
		if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY) != 0) {
			// onDestroy reads this flag to start the launcher intent.
			restartApp = true;
			finish();
			return;
		}
		visibility = Visibility.Invisible;
		if (ScreenReceiver.isInteractive()) {
			Logger.debug("wasScreenOn %s", ScreenReceiver.isInteractive());
			// With an interactive screen it returns before setContentView, so no layout is set.
			return;
		}
		setContentView(R.layout.transparent_message_activity);

		if (!ScreenReceiver.isInteractive()) {
			View view = findViewById(R.id.transparent_message_background);
			// The screen is off here, so the background is set to black.
			view.setBackgroundResource(android.R.color.black);
			return;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		Logger.info("-- onDestroy %s %s", getClass().getSimpleName(), hashCode());
		visibility = Visibility.Invisible;
		if (restartApp) {
			// The launcher intent carries NEW_TASK, so it can start while this activity is being
			// destroyed.
			startActivity(SplashActivity.createLauncherIntent());
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		Logger.info("++ onNewIntent %s %s", getClass().getSimpleName(), hashCode());
		activity = this;
		scheduleLaunch();
		return;
	}

	@Override
	protected void onResume() {
		super.onResume();
		Logger.info("++ onResume %s %s", getClass().getSimpleName(), hashCode());
		visibility = Visibility.Visible;
		return;
	}

	@Override
	protected void onStart() {
		super.onStart();
		Logger.info("++ onStart %s %s", getClass().getSimpleName(), hashCode());
		scheduleLaunch();
		return;
	}

	@Override
	protected void onStop() {
		super.onStop();
		Logger.info("++ onStop %s %s", getClass().getSimpleName(), hashCode());
		visibility = Visibility.Invisible;
	}
}
