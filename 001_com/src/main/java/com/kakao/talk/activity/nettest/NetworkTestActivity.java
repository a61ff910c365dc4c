/*
 * Runs a server connection test on demand and mirrors its progress in dialogs. testButtonClicked
 * builds a LocoAnalyzer from the app's server config, with this activity as its listener, and
 * starts it. The analyzer then reports back through onTestStarted, onStatus, onPortTest and
 * onFail. onTestStarted creates testDialog, which the status and port callbacks update only while
 * it is showing. onFail swaps that dialog for a prompt whose buttons decide whether a report is
 * sent. netTester is shared with the listener classes, which read its report and best port, and
 * stopTest halts it on Cancel or when the activity stops.
 */
package com.kakao.talk.activity.nettest;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.View;

import com.kakao.talk.R;
import com.kakao.talk.activity.setting.BaseSettingActivity;
import com.kakao.talk.appmanager.AppSettings;
import com.kakao.talk.appmanager.DeviceIdentifier;
import com.kakao.talk.loco.LocoAnalyzer;
import com.kakao.talk.loco.LocoAnalyzerListener;
import com.kakao.talk.util.NotificationHelper;

/**
 * 네트워크 접속 테스트 화면
 */
public class NetworkTestActivity extends BaseSettingActivity implements LocoAnalyzerListener {
	LocoAnalyzer netTester;
	AlertDialog testDialog;
	protected NotificationHelper progressDialog;

	final void stopTest() {
		if (netTester != null)
			netTester.stop();
	}

	@Override
	public final void onStatus(String status) {
		// After Cancel has closed testDialog and set it to null, status text is dropped here
		// instead of reaching a closed dialog.
		if (this.testDialog != null && this.testDialog.isShowing()) {
			this.testDialog.setMessage(status);
		}
	}

	@Override
	public final void onPortTest(int currentIndex) {
		if (this.testDialog != null && this.testDialog.isShowing()) {
			// The title shows the current count over netTester.getPortCount(). For example, 2 and 5
			// give "... (2/5)".
			this.testDialog.setTitle(
					String.format("%s (%d/%d)", new Object[]{getString(R.string.message_for_connecting_to_server), Integer.valueOf(currentIndex), Integer.valueOf(this.netTester.getPortCount())}));
		}
	}

	@Override
	public final void onTestStarted() {
		this.testDialog = new AlertDialog.Builder(this.activity).setTitle(R.string.message_for_connecting_to_server).setMessage(R.string.message_for_connecting_to_server)
				.setNegativeButton(R.string.Cancel, new CancelTestListener(this)).create();
		this.testDialog.show();
	}

	@Override
	public final void onFail() {
		// The retry prompt appears only when the progress dialog is still up. OK goes to
		// RetryTestListener, which uploads the report; Cancel goes to NoRetryListener, which only
		// builds and logs it.
		if (this.testDialog != null && this.testDialog.isShowing()) {
			this.testDialog.cancel();
			new AlertDialog.Builder(this.activity)
					.setMessage(R.string.error_message_for_disconnected_from_server)
					.setPositiveButton(R.string.OK, new RetryTestListener(this))
					.setNegativeButton(R.string.Cancel, new NoRetryListener(this)).show();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.network_test);

		if (DeviceIdentifier.getInstance().needsBlackBackground())
			findViewById(R.id.main).setBackgroundColor(getResources().getColor(R.color.black));
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Halts any running test whenever the activity is stopped; stopTest does nothing if no
		// test was ever started.
		stopTest();
	}

	public void testButtonClicked(View view) {
		// If the analyzer cannot be built, the error is printed and no test starts; netTester
		// keeps whatever value it had before.
		try {
			this.netTester = new LocoAnalyzer(AppSettings.getInstance().getServerConfig(), this);
		} catch (Exception e) {
			e.printStackTrace();
			return;
		}
		if (this.netTester != null)
			this.netTester.start();
	}
}
