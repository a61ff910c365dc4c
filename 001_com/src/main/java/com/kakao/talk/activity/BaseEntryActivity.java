/*
 * Base for entry screens that run start-up checks before handing over to the subclass through
 * onEntryReady. onCreate pairs three application messages with handlers through sendRequest. It
 * then shows the setup message, runs the retry step at once when offline, or shows crash reports
 * with the retry step as callback. The static helpers take the activity as an argument: startEntry
 * schedules a refresh on the handler, and loadEntryData asks for a config update once the
 * application is ready. finishEntryPreparation chooses between onEntryReady, a retry message and
 * the authenticator screen.
 */
package com.kakao.talk.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.kakao.skeleton.application.ApplicationHelper;
import com.kakao.talk.R;
import com.kakao.talk.application.CrashHandler;
import com.kakao.talk.application.GlobalApplication;
import com.kakao.talk.config.ServerHosts;
import com.kakao.talk.appmanager.LocoConfigLoader;
import com.kakao.talk.appmanager.RegistrationStep;
import com.kakao.talk.loco.ConnectionManager;
import com.kakao.talk.receiver.NetworkConnectivityReceiver;

/**
 * 카카오톡의 엔트리 화면을 그리는 Activity의 기본 클래스.
 * <p/>
 * 엔트리 준비작업을 수행하고,
 * 성공 시 {@link #onEntryReady()} 메소드를 호출합니다.
 *
 */
public abstract class BaseEntryActivity extends BaseActivity {
	/**
	 * When false, loadEntryData shows no loading progress; only disableFinishOnBack clears it.
	 */
	protected boolean finishOnBack = true;

	static void startEntry(BaseEntryActivity activity) {
		activity.prepare();
		long delay;
		// With quick start the refresh is posted at once; otherwise it waits 500 ms.
		if (activity.database.isQuickStart()) {
			delay = 0L;
		} else {
			delay = 500L;
		}
		activity.handler.postDelayed(new EntryRefreshRunnable(activity), delay);
	}

	static void loadEntryData(BaseEntryActivity activity) {
		boolean ready;
		if (GlobalApplication.getInstance().isReady()) {
			ready = true;
		} else {
			activity.dialogHelper.showMessageResourceWithCallback(R.string.base_entry_load_entry_data, new EntryCleanupRunnable(activity));
			ready = false;
		}
		if (ready) {
			// Progress is shown only while finishOnBack is still true.
			if (activity.finishOnBack) {
				activity.dialogHelper.showProgress(R.string.loading, false);
			}
			LocoConfigLoader.getInstance().requestConfigUpdate(new EntryLoadHandler(activity));
		}
	}

	static void finishEntryPreparation(BaseEntryActivity activity) {
		if (activity.database.getRegistrationStep() == RegistrationStep.AllDone) {
			boolean needsRetry = false;
			// A retry is needed only when the receiver reports no connection while
			// ApplicationHelper reports the network up and ConnectionManager still requires a
			// connection. In that case the user gets a message whose callback retries.
			if (!NetworkConnectivityReceiver.isConnected()) {
				if (ApplicationHelper.getInstance().isNetworkConnected() && ConnectionManager.isConnectionRequired()) {
					needsRetry = true;
				}
			}
			if (needsRetry) {
				activity.dialogHelper.dismissProgress();
				activity.dialogHelper.showMessageResourceWithCallback(R.string.base_entry_finish_entry_preparation, new EntryRetryRunnable(activity));
				return;
			}
			// Progress is not dismissed on this path.
			activity.onEntryReady();
			return;
		}
		activity.dialogHelper.dismissProgress();
		// Request code 12 is matched in onActivityResult. RESULT_OK continues to onEntryReady, and
		// any other result finishes the screen.
		ActivityNavigator.startAuthenticator(activity, 12);
	}

	protected final void disableFinishOnBack() {
		this.finishOnBack = false;
	}

	/**
	 * 준비작업이 모두 끝난 후 호출됩니다. 엔트리 화면에서 다음 화면으로 전환을 위한 훅 콜 입니다.
	 */
	protected abstract void onEntryReady();

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case 12:
			if( resultCode == Activity.RESULT_OK) {
				onEntryReady();
				return;
			}
			finish();
			return;
		default:
			// Other request codes are dropped without calling the superclass.
			return;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.dialogHelper.log("This is a debug mode (" + ServerHosts.environment + "), Don't release it !!!");
		sendRequest(GlobalApplication.initializedMessage, new EntryFinishHandler(this));
		sendRequest(GlobalApplication.initFailedMessage, new EntryToastHandler(this));
		sendRequest(GlobalApplication.versionUpdateMessage, new EntryErrorHandler(this));
		Runnable retryRunnable = new EntryRetryRunnable(this);
		// When the first run is done the setup message is shown, and the crash-report path below
		// runs only when it is not done.
		if (this.database.isFirstRunDone())
			this.dialogHelper.showMessageResourceWithCallback(R.string.main_setup, new EntryProgressDismissRunnable(this));
		else {
			// When offline, the retry runnable runs right away and the crash-report step is
			// skipped.
			if (!ApplicationHelper.getInstance().isNetworkConnected()) {
				retryRunnable.run();
				return;
			}
			// Reports are deleted before showReports runs whenever the installed version code
			// differs from the running one.
			if (this.database.getInstalledVersionCode() != GlobalApplication.getInstance().getCurrentVersionCode()) {
				CrashHandler.deleteReports(this);
			}
			CrashHandler.showReports(this, retryRunnable);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		this.dialogHelper.dismissProgress();
	}
}
