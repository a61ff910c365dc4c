package com.kakao.talk.notice;

import android.app.Activity;
import android.app.AlertDialog;

/**
 * Shows a notice that the server attaches to a reply (e.g. during registration) once, as a dialog
 * with an OK button. setData keeps the text until present shows it.
 */
public final class NoticePresenter {
	private static final NoticePresenter instance = new NoticePresenter();

	private String data;

	private NoticePresenter() {
	}

	public static NoticePresenter getInstance() {
		return instance;
	}

	public final synchronized void setData(String data) {
		this.data = data;
	}

	/** Does nothing when there is no notice or the activity is closing. */
	public final synchronized void present(Activity activity) {
		if (data == null || data.length() == 0 || activity == null || activity.isFinishing()) {
			return;
		}
		new AlertDialog.Builder(activity).setMessage(data).setPositiveButton(android.R.string.ok, null).show();
		data = null;
	}
}
