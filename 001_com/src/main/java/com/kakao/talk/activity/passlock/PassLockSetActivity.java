/*
 * Asks for a new four-digit code twice and stores it only when both entries match. firstPassCode
 * holds the first entry between the two rounds and is kept in the saved state across recreation. A
 * mismatch resets it, so the user starts again from the first entry. On success the code is stored
 * in AppSettings, the app is marked unlocked and the screen finishes.
 */
package com.kakao.talk.activity.passlock;

import android.os.Bundle;

import com.kakao.talk.R;
import com.kakao.talk.application.GlobalApplication;
import com.kakao.talk.appmanager.AppSettings;
import com.kakao.talk.appmanager.ThemeManager;
import com.kakao.talk.appmanager.ThemeResource;

/**
 * 비밀번호 잠금을 새로 설정하거나 변경하는 화면
 */
public class PassLockSetActivity extends PassLockBaseActivity {
	private static String EXTRA_SAVED_NEW_PASS = "SAVED_NEW_PASS";
    public static String EXTRA_NEW_PASSLOCK = "NEW_PASSLOCK";
    	
	/**
	 * null means the first entry is still awaited; any other value means the next entry is the
	 * confirmation.
	 */
	String firstPassCode = null;
	
	@Override
	protected final void onPassCodeEntered(String typedCode) {
		if (firstPassCode == null) {
			// 처음 입력된 것이면 메시지 변경.
			firstPassCode = typedCode;
			getDescriptionView().setText(R.string.message_for_reconfirm_pass);
			clearPassCode();
		} else {
			// 두번째 입력.
			if (firstPassCode.equals(typedCode)) {
				// 일치 여부 확인
				AppSettings.getInstance().setHashedPhone(firstPassCode);
				// Marking the app unlocked keeps launchIfLocked from demanding the code that was
				// just set.
				GlobalApplication.getInstance().setLocked(false);
				finish();
			} else {
				// 일치하지 않으면 메시지 원상 복구.
				firstPassCode = null;
				// Because firstPassCode is null again, the next four digits count as a new first
				// entry.
				getDescriptionView().setText(R.string.message_for_incorrect_re_enter_pass);
				clearPassCode();
				vibrateError();
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		getTitleView().setText(R.string.title_for_pass_lock);
		getTitleView().setTextColor(ThemeManager.getInstance().getThemeColor(ThemeResource.PASSLOCK_TITLE_FONT_COLOR.getResourceName()));
		getDescriptionView().setText(R.string.description_for_pass_lock);
		getDescriptionView().setTextColor(ThemeManager.getInstance().getThemeColor(ThemeResource.PASSLOCK_DESCRIPTION_FONT_COLOR.getResourceName()));
		// A first entry saved during confirmation is restored, so recreating the screen keeps it
		// waiting for the confirmation instead of starting over.
		if (savedInstanceState != null) {
			firstPassCode = savedInstanceState.getString(EXTRA_SAVED_NEW_PASS);
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// Nothing is saved while the first entry is still awaited, so a restore leaves
		// firstPassCode null.
		if (firstPassCode != null) outState.putString(EXTRA_SAVED_NEW_PASS, firstPassCode.toString());
		super.onSaveInstanceState(outState);
	}
}
