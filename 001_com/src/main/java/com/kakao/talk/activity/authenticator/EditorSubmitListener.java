/*
 * Submits the phone number from the keyboard: editor action id 6, or a key event with key code 66,
 * triggers PhoneNumberFragment.submit.
 */
package com.kakao.talk.activity.authenticator;

import android.view.KeyEvent;
import android.widget.TextView;

final class EditorSubmitListener implements TextView.OnEditorActionListener {
	final PhoneNumberFragment activity;

	EditorSubmitListener(PhoneNumberFragment activity) {
		this.activity = activity;
	}

	@Override
	public final boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		if (actionId == 6 || (event != null && event.getKeyCode() == 66)) {
			// A key press delivers both down and up events. Submitting only on down, or when there
			// is no event, keeps one press from submitting twice, while both events are still
			// consumed.
			if (event == null || event.getAction() == KeyEvent.ACTION_DOWN) {
				PhoneNumberFragment.submit(activity);
			}
			return true;
		}
		return false;
	}
}
