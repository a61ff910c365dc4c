/*
 * Settings screen for the pass lock: a toggle row that turns it on or off, and a change-password
 * entry enabled only while a code is registered. refreshPassLockState syncs the checkbox and that
 * entry with AppSettings on every resume. When the screen is opened with a code already
 * registered, the first resume shows PassLockActivity, so the lock screen comes before the
 * settings. Later resumes go through launchIfLocked instead.
 */
package com.kakao.talk.activity.passlock;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.kakao.talk.R;
import com.kakao.talk.activity.BaseActivity;
import com.kakao.talk.appmanager.AppSettings;
import com.kakao.talk.appmanager.DeviceIdentifier;

/**
 * 설정의 비밀번호 잠금 화면
 */
public class PassLockPreferenceActivity extends BaseActivity {
	private View toggleRow;
	private TextView changePassText;
	private CheckBox passLockCheckBox;

	private boolean openSetOnResume;
	
	/**
	 * hasRegisteredPhone is treated as "pass lock on". When it is off, the disabled color and
	 * setClickable(false) grey out the change-password entry and block taps on it.
	 */
	final void refreshPassLockState() {
		final boolean passLockEnabled = AppSettings.getInstance().hasRegisteredPhone();
		final int color;
		if (passLockEnabled)
			color = getResources().getColor(R.color.prefs_title_text_color);
		else
			color = getResources().getColor(R.color.prefs_disable_text_color);
		changePassText.setTextColor(color);
		changePassText.setClickable(passLockEnabled);
		passLockCheckBox.setChecked(passLockEnabled);
	}

	@Override
	public final String getUrl() {
		return "S021";
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.passlock_preference);

		if (DeviceIdentifier.getInstance().needsBlackBackground())
			findViewById(R.id.passlock_preference).setBackgroundColor(getResources().getColor(R.color.black));

		toggleRow = findViewById(R.id.toggle_row);
		changePassText = (TextView) findViewById(R.id.change_password);

		// The row, not the checkbox, receives the toggle click; the checkbox only reflects the
		// state set by refreshPassLockState.
		toggleRow.setOnClickListener(new TogglePassLockListener(this));
        changePassText.setOnClickListener(new OpenPassLockSetListener(this));

		passLockCheckBox = (CheckBox) findViewById(R.id.passLock_checkbox);

		// This is decided once at creation; onResume clears it the first time it is used.
		openSetOnResume = AppSettings.getInstance().hasRegisteredPhone();
	}

	@Override
	protected void onResume() {
		super.onResume();
		refreshPassLockState();
		if (openSetOnResume) {
			openSetOnResume = false;
			// This lock screen is shown even when the app is not marked locked, because the check
			// above skips launchIfLocked.
			startActivity(new Intent(this, PassLockActivity.class));
		} else {
			PassLockActivity.launchIfLocked(this);
		}
	}
}
