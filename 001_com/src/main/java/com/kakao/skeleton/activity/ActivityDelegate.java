/*
 * Keeps the lifecycle bookkeeping for one activity. The host activity calls the matching method
 * from its own callbacks, and the delegate records a LifecycleState, a Visibility flag and a
 * resumed flag, updates the current-activity entry in ActivityStatusManager, and logs each step.
 * Notification handlers go through a NotificationRegistry built in the constructor and are dropped
 * on finish, destroy or unbindNotifications. onCreate must run first: it fills compat and
 * registers the screen-off handler that VisibilityHandler uses to mark a paused screen invisible.
 * On destroy, the window's view tree is walked to detach drawables, listeners and children.
 */
package com.kakao.skeleton.activity;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.ActivityManager.RunningTaskInfo;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.kakao.skeleton.application.BaseGlobalApplication;
import com.kakao.skeleton.compatibility.BaseCompatibility;
import com.kakao.skeleton.log.Logger;
import com.kakao.skeleton.util.DialogHelper;
import com.kakao.skeleton.util.KeyboardUtils;
import com.kakao.skeleton.util.NotificationHandlerBase;
import com.kakao.skeleton.util.NotificationRegistry;
import com.kakao.talk.application.GlobalApplication;
import com.kakao.talk.config.ServerHosts;

import java.util.List;
import org.apache.commons.lang3.StringUtils;

public class ActivityDelegate {
	/**
	 * 화면 flag
	 */
	protected Visibility visibility = Visibility.Invisible;

	// 화면 잠금 여부
	protected boolean locked = false;

	/**
	 * Stays null until onCreate, so dispatchKeyDown, dispatchKeyUp and cleanupWindow must not run
	 * before it.
	 */
	protected BaseCompatibility compat;

	/**
	 * 액티비티 lifecycle 별로 호출여부를 지정해놓는다
	 */
	protected LifecycleState lifecycleState;

	// 액티비티 notification 관리용 매니져
	protected NotificationRegistry receiverManager;

	// 액티비티 참조
	protected Activity activity;

	// 리줌상태
	private boolean resumed;

	/**
	 * 해당 델리게이트 소속 액티비티가 파괴되었는지 여부
	 */
	private boolean destroyed;

	/**
	 * Set in onCreate only in non-release builds; onPostCreate subtracts it from the current time
	 * to measure how long creation took.
	 */
	long startTimeMillis;

	/**
	 * Creation time in milliseconds above which onPostCreate logs a warning; for example, 45 ms
	 * elapsed exceeds 30 and is logged, while exactly 30 is not.
	 */
	private final int slowThreshold = 30;

	/**
	 * The host passed in must also be an Activity, or this cast throws ClassCastException; the
	 * registry receives the host as its Cancelable.
	 */
	public ActivityDelegate(ActivityHost host) {
		this.activity = (Activity) host;
		receiverManager = new NotificationRegistry(host);
	}

	/**
	 * Walks a view tree depth-first, clearing background drawable callbacks and backgrounds so
	 * drawables no longer point back at views; null input returns at once.
	 */
	private void releaseView(View v) {
		if (null == v) {
			return;
		}

		Drawable d = v.getBackground();
		if (null != d) {
			d.setCallback(null);
		}

		BaseCompatibility.getInstance().setBackground(v, null);

		// WebView is excluded here so it reaches its own branch and is destroyed rather than
		// recursed into.
		if (v instanceof ViewGroup && !(v instanceof WebView)) {
			ViewGroup vg = (ViewGroup) v;
			int len = vg.getChildCount();
			for (int i = 0; i < len; ++i) {
				View child = vg.getChildAt(i);
				releaseView(child);
			}

			// AdapterView is skipped because its removeAllViews throws
			// UnsupportedOperationException; its children were still released above.
			if (!(v instanceof AdapterView<?>)) {
				vg.removeAllViews();
			}

		} else if (v instanceof ImageView) {
			ImageView ivw = (ImageView) v;
			d = ivw.getDrawable();
			if (null != d) {
				d.setCallback(null);
			}
			ivw.setImageDrawable(null);
		} else if (v instanceof WebView) {
			((WebView) v).destroyDrawingCache();
			((WebView) v).destroy();
		} else {
			// for safe
			try {
				// Plain views have their listeners, tag, animation and other references cleared
				// one at a time, each in its own try so one failing setter does not stop the rest.
				v.setOnClickListener(null);
			} catch (Exception e) {
			}
			try {
				v.setOnCreateContextMenuListener(null);
			} catch (Exception e) {
			}
			try {
				v.setOnFocusChangeListener(null);
			} catch (Exception e) {
			}
			try {
				v.setOnKeyListener(null);
			} catch (Exception e) {
			}
			try {
				v.setOnLongClickListener(null);
			} catch (Exception e) {
			}
			try {
				v.setOnClickListener(null);
			} catch (Exception e) {
			}
			try {
				v.setTouchDelegate(null);
			} catch (Exception e) {
			}
			try {
				BaseCompatibility.getInstance().setBackground(v, null);
			} catch (Exception e) {
			}
			try {
				v.setAnimation(null);
			} catch (Exception e) {
			}
			try {
				v.setContentDescription(null);
			} catch (Exception e) {
			}
			try {
				v.setTag(null);
			} catch (Exception e) {
			}
		}
	}

	public final void onConstructed() {
		Logger.debug("++ onConstructor %s %s", activity.getClass().getSimpleName(), activity.hashCode());
	}

	public final void onActivityResult(int requestCode, int resultCode) {
		// Marks this activity as current as soon as a result is delivered to it.
		ActivityStatusManager.getInstance().setCurrentActivity(activity);
		Logger.debug("onActivityResult %s %s, requestCode %s, resultCode %s", activity.getClass().getSimpleName(),
				activity.hashCode(), requestCode, resultCode);
	}

	public final void onStartActivity(Intent intent) {
		Logger.debug("++ startActivity %s %s %s", activity.getClass().getSimpleName(), activity.hashCode(), intent);
	}

	public final void onStartActivityForResult(Intent intent, int requestCode) {
		Logger.debug("++ startActivityForResult %s %s %s, %s", activity.getClass().getSimpleName(), activity.hashCode(),
				intent, requestCode);
	}

	public final void onConfigurationChanged(Configuration newConfig) {
		Logger.debug("onConfigurationChanged %s %s %s", activity.getClass().getSimpleName(), activity.hashCode(), newConfig);
	}

	/**
	 * Registers the screen-off handler. Records the start time only in non-release builds, for
	 * onPostCreate to measure.
	 */
	public void onCreate(Bundle savedInstanceState) {
		Logger.debug("-- onCreate(%s) %s %s", activity.getTaskId(), activity.getClass().getSimpleName(), activity.hashCode());
		compat = BaseCompatibility.getInstance();
		// Screen-off notifications go to VisibilityHandler, which changes visibility only while
		// paused; it stays registered until unregisterAll runs.
		receiverManager.register("ScreenReceiver.NOTIFICATION_SCREEN_OFF", new VisibilityHandler(this));
		this.lifecycleState = LifecycleState.onCreate;

		if (ServerHosts.nonReleaseBuild) {
			startTimeMillis = System.currentTimeMillis();
		}
	}

	public final void applyViewSettings(View view) {
		Context context = activity.getApplicationContext();
		KeyboardUtils.showSoftInput(context, view);
	}

	public final void setVisibility(Visibility visible) {
		this.visibility = visible;
	}

	public final void unbindNotification(String notification) {
		receiverManager.unregister(notification);
	}

	/**
	 * 알림 핸들러를 등록한다.
	 */
	public final void bindNotification(String name, NotificationHandlerBase notificationHandler) {
		receiverManager.register(name, notificationHandler);
	}

	public final boolean dispatchKeyDown(int keyCode, KeyEvent event) {
		return compat.onKeyDown((ActivityHost) activity, keyCode, event);
	}

	protected final void onPostCreate() {

		long elapsedTime = startTimeMillis;

		// In non-release builds, elapsed time runs from onCreate; for example, a start of 1000 and
		// a current time of 1045 give 45, which is above 30, so a warning is logged.
		if (ServerHosts.nonReleaseBuild) {
			elapsedTime = System.currentTimeMillis() - startTimeMillis;
			if (elapsedTime > slowThreshold) {
				Logger.warn(String.format("[%sms elapsed] %s", elapsedTime, activity.getClass().getSimpleName()));
			}
		}

		Logger.debug("++ onPostCreate(%s) %s %s", activity.getTaskId(), // TaskId
				activity.getClass().getSimpleName(), // ShortClsName
				activity.hashCode()); // HashCode

		// Only in mock, non-release builds: reports the creation to TaskMonitor and logs up to 10
		// running tasks whose top activity is in this app's package.
		if (ServerHosts.mockMode && ServerHosts.nonReleaseBuild) {
			TaskMonitor.getInstance(activity).onCreated(activity);
			ActivityManager am = (ActivityManager) activity.getSystemService(Activity.ACTIVITY_SERVICE);
			List<RunningTaskInfo> tasks = am.getRunningTasks(10);
			for (RunningTaskInfo taskInfo : tasks) {
				ComponentName pkgName = taskInfo.topActivity;
				String topActivity = pkgName.toShortString();
				// ComponentName.toShortString yields "{package/class}", so the "{package/" prefix
				// matches only components of this application's package.
				if (StringUtils.startsWith(pkgName.toShortString(), "{" + GlobalApplication.getInstance2().getPackageName() + "/")) {
					Logger.debug("TaskInfo id:%s, %s(%s), TopActivity %s at %s", taskInfo.id, taskInfo.baseActivity.toShortString(),
							taskInfo.numRunning, topActivity, activity.getClass().getSimpleName());
				}
			}
		}
	}

	public final void resetViewSettings(View view) {
		Context context = activity.getApplicationContext();
		KeyboardUtils.hideSoftInput(context, view);
	}

	public final boolean dispatchKeyUp(int keyCode, KeyEvent event) {
		return compat.onKeyUp((ActivityHost) activity, keyCode, event);
	}

	/**
	 * Sets the lock flag; the next back press then clears it and releases the application-wide lock.
	 */
	public final void clearLock() {
		Logger.verbose("clear lock");
		locked = true;
	}

	/**
	 * 백 버튼 공통 처리 후 consumeBackPress 결과를 리턴한다.
	 */
	public final boolean onBackPressed() {
		// The application-wide lock is released only when this activity's own flag is set, which
		// clearLock does.
		if (locked) {
			locked = false;
			BaseGlobalApplication.getInstance().setLocked(false);
		}

		// Subclasses override consumeBackPress for their own handling, after the lock step above.
		return consumeBackPress();
	}

	/**
	 * onBackPressed 에서 공통 처리 로직을 끝낸 후 override된 Activity에서 각각 구현하도록한다.
	 */
	protected boolean consumeBackPress() {
		return false;
	}

	public final Visibility getVisibility() {
		return visibility;
	}

	public final boolean isResumed() {
		return resumed;
	}

	/**
	 * Marks the delegate destroyed, removes all handlers and the status entry, then releases the
	 * window's view tree.
	 */
	public void onDestroy() {
		lifecycleState = LifecycleState.onDestroy;
		Logger.debug("-- onDestroy %s %s", activity.getClass().getSimpleName(), activity.hashCode());
		if (ServerHosts.mockMode && ServerHosts.nonReleaseBuild) {
			TaskMonitor.getInstance(activity).onDestroyed(activity);
		}
		Logger.info("unbindAllNotification " + activity.getClass().getSimpleName());
		receiverManager.unregisterAll();

		ActivityStatusManager.getInstance().clearActivity(activity);

		// Set before the view release so isActive already reports false even if releasing views
		// throws.
		this.destroyed = true;

		// Failures while releasing views are logged and swallowed so destruction still completes.
		try {
			View view = activity.getWindow().getDecorView();
			releaseView(view);
		} catch (Exception e) {
			Logger.logException(e);
		}
	}

	/**
	 * Dismisses the shared dialog, marks the screen Invisible and removes all handlers as the
	 * activity finishes.
	 */
	public final void onFinish() {
		DialogHelper.dismissDialog();
		Logger.debug("-- onFinish %s %s", activity.getClass().getSimpleName(), activity.hashCode());
		visibility = Visibility.Invisible;
		receiverManager.unregisterAll();
	}

	public final void onRestart() {
		// Requests a fresh layout of the content root on restart; skipped when the lookup returns
		// null.
		ViewGroup e = (ViewGroup) activity.findViewById(android.R.id.content);
		if (null != e) {
			e.requestLayout();
		}
		Logger.debug("-- onRestart %s %s", activity.getClass().getSimpleName(), activity.hashCode());
	}

	public final void onStart() {
		Logger.debug("-- onStart %s %s", activity.getClass().getSimpleName(), activity.hashCode());
		this.lifecycleState = LifecycleState.onStart;
	}

	/**
	 * onResume 에서 공통 처리 로직을 끝낸 후 override된 Activity에서 각각 구현하도록한다.
	 */
	public void onResume() {
		// Visible, resumed and current-activity state are all set here; onPause clears only the
		// resumed flag.
		visibility = Visibility.Visible;
		this.lifecycleState = LifecycleState.onResume;
		this.resumed = true;

		Logger.debug("-- onResume %s %s", activity.getClass().getSimpleName(), activity.hashCode());

		ActivityStatusManager.getInstance().setCurrentActivity(activity);

		if (ServerHosts.mockMode && ServerHosts.nonReleaseBuild) {
			TaskMonitor.getInstance(activity).onResumed(activity);
		}
	}

	public final void onPause() {
		Logger.debug("-- onPause %s %s", activity.getClass().getSimpleName(), activity.hashCode());
		// Visibility stays Visible while paused; it becomes Invisible on onStop,
		// onSaveInstanceState, onFinish, or a screen-off notification received in this state.
		visibility = Visibility.Visible;
		this.lifecycleState = LifecycleState.onPause;
		this.resumed = false;
	}

	public final void onStop() {
		Logger.debug("-- onStop %s %s", activity.getClass().getSimpleName(), activity.hashCode());
		visibility = Visibility.Invisible;
		this.lifecycleState = LifecycleState.onStop;
		// Removes the activity from ActivityStatusManager once it stops; onResume sets it again.
		ActivityStatusManager.getInstance().clearActivity(activity);
	}

	public final void onSaveInstanceState() {
		Logger.debug("-- onSaveInstanceState %s %s", activity.getClass().getSimpleName(), activity.hashCode());
		visibility = Visibility.Invisible;
	}

	public final void onNewIntent() {
		Logger.debug("-- onNewIntent %s %s", activity.getClass().getSimpleName(), activity.hashCode());
	}

	public final void hideKeyboard() {
		KeyboardUtils.hideKeyboard(activity);
	}

	/**
	 * 옵션 메뉴가 호출되었음을 기록한다.
	 */
	public final void onCreateOptionsMenu() {
		Logger.debug("onCreateOptionsMenu %s, %s", activity.getClass().getSimpleName(), activity.hashCode());
	}

	/**
	 * Runs the compatibility layer's back handling only while the screen is not Invisible; an
	 * IllegalStateException from it is logged instead of propagated.
	 */
	public final void cleanupWindow() {
		if (visibility == Visibility.Invisible) {
			return;
		}

		try {
			compat.handleBackPressed(activity);
		} catch (IllegalStateException e) {
			Logger.logException(e);
		}
	}

	/**
	 * Receiver를 모두 해제한다.
	 */
	public final void unbindNotifications() {
		if (null != receiverManager) {
			Logger.info("unbindAllNotification " + activity.getClass().getSimpleName());
			receiverManager.unregisterAll();
		}
	}

	/**
	 * 해당 델리게이트 소속 액테비티가 종료되었는지 여부를 활성화와 반대로 리턴한다.
	 * 
	 * @see #isActive()
	 */
	public final boolean isFinished() {
		return !isActive();
	}

	/**
	 * 해당 델리게이트 소속 액테비티가 활성화되었는지 리턴한다.
	 * 
	 * @see #isFinished()
	 */
	public final boolean isActive() {
		// False when there is no activity, when it is finishing, or once onDestroy has run on this
		// delegate.
		return activity != null && !activity.isFinishing() && !destroyed;
	}

	public final void onRestoreInstanceState() {
		Logger.debug("-- onRestoreInstanceState %s %s", activity.getClass().getSimpleName(), activity.hashCode());
	}

}
