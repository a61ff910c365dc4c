/*
 * Starts an intent on behalf of callers as the root of the task, then finishes. createIntent
 * stores the target in the static pendingIntent and returns an intent for this activity.
 * handleIntent then starts the pending target with merged extras, or finishes if there is none.
 * After each resume, a timer schedules TaskRootFinishTask after one second. A resume that follows
 * a pause, without a new intent in between, finishes the activity.
 */
package com.kakao.talk.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.kakao.skeleton.log.Logger;
import com.kakao.talk.appmanager.AppSettings;
import com.kakao.talk.appmanager.ItemManager;

import java.util.Timer;

/**
 * 태스크의 루트로 실행되어, 대기 중인 Intent 를 넘겨받아 실행한 뒤 종료된다.
 */
public class TaskRootActivity extends BaseActivity {

	/**
	 * Shared across instances. createIntent sets it under the class lock, and handleIntent clears
	 * it after each start attempt.
	 */
	private static Intent pendingIntent = null;
	/**
	 * Set in onCreate and cleared in onDestroy. createIntentIfNeeded reads it to decide whether to
	 * route through this activity.
	 */
	private static boolean instanceRunning = false;

	private boolean active = true;
	private Timer timer = null;
	private boolean startSplash = false;

	public static Intent createIntent(Context context, Intent intent) {
		synchronized (TaskRootActivity.class) {
			final Intent rootIntent = new Intent(context, TaskRootActivity.class);
			rootIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
			// An intent that targets this activity itself is not stored, so any earlier
			// pendingIntent is kept.
			if (!rootIntent.getComponent()
			    .equals(intent.getComponent())) {
				pendingIntent = intent;
			}
			Logger.debug("forwardIntent %s, %s",
			    intent.getComponent().getClassName(), Logger.classTag(TaskRootActivity.class));
			return rootIntent;
		}
	}

	public static Intent createIntentIfNeeded(Context context, Intent intent) {
		synchronized (TaskRootActivity.class) {
			if (!instanceRunning) {
				return createIntent(context, intent);
			}
		}
		// While an instance is running, the caller gets its own intent back unchanged.
		return intent;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		instanceRunning = true;
		super.onCreate(savedInstanceState);
		if (AppSettings.getInstance()
		    .isPreviewEnabled()) {
			ItemManager.getInstance()
			    .refreshAsync();
		}
		handleIntent(getIntent());
	}

	@Override
	protected void onDestroy() {
		instanceRunning = false;
		if (startSplash) {
			// After leaving because of a launch from recents, the app restarts from the splash
			// screen in a new task.
			startActivity(SplashActivity.createLauncherIntent());
		}
		super.onDestroy();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		active = true;
		handleIntent(intent);
	}

	private void handleIntent(Intent intent) {
   synchronized (this) {
			if (intent.getBooleanExtra("EXTRA_TASKROOT_SHUTDOWN", false)) {
			finish();
		} else if (pendingIntent == null) {
			// 최근 목록에서 실행되었으면 종료 후 Splash 부터 다시 시작한다
			if ((intent.getFlags() & Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY) != 0) {
				startSplash = true;
			}
			finish();
		} else {
			// The pending intent's extras are laid over this intent's extras, so on a duplicate
			// key the pending value wins. For example, A=1 here and A=2 pending gives A=2.
			Bundle bundle = intent.getExtras();
			if (bundle != null) {
				Bundle pendingExtras = pendingIntent.getExtras();
				if (pendingExtras != null) {
					bundle.putAll(pendingExtras);
				}
				pendingIntent.putExtras(bundle);
			}
			try {
				this.startActivity(pendingIntent);
			} catch (Exception e) {
				Logger.error(e);
				finish();
			} finally {
				// Cleared whether or not the start succeeded, so each pending intent is started at
				// most once.
				pendingIntent = null;
			}
		}
    }
	}
	@Override
	protected void onPause() {
		super.onPause();
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		// The next onResume finishes the activity unless onNewIntent sets active back to true
		// first.
		active = false;
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (!active) {
			finish();
			return;
		}
		if (timer != null) {
			timer.cancel();
		}
		// Any earlier timer is cancelled first, so only one finish task is scheduled, 1000 ms
		// after this resume.
		timer = new Timer();
		timer.schedule(new TaskRootFinishTask(this), 1000);
	}
}
