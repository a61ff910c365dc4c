/*
 * Opens an app link on click, trying four steps in turn: the osInfo note URI if IntentUtils finds
 * a handler, then a confirm dialog that opens the osInfo hint, then the plain url, and finally a
 * message naming the app. activity and owner are package-visible so OpenUrlRunnable can read them
 * when the dialog is confirmed.
 */
package com.kakao.talk.activity.chat.item;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.kakao.talk.R;
import com.kakao.talk.application.GlobalApplication;
import com.kakao.talk.util.IntentUtils;
import com.kakao.talk.background.NotificationHelper;
import com.kakao.skeleton.log.Logger;

final class InstallUrlClickListener implements View.OnClickListener {
	final Activity activity;
	final AppLinkView owner;

	InstallUrlClickListener(AppLinkView view, Activity activity) {
		super();
		owner = view;
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(owner.osInfo.note));
		// NEW_TASK is needed because this first attempt starts from the application context, not
		// from an activity.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

		if (IntentUtils.isAvailable(GlobalApplication.getInstance(), intent)) {
			GlobalApplication.getInstance().startActivity(intent);
			return;
		}

		String installUrl = owner.osInfo.hint;
		Logger.debug("++ installUrl : " + installUrl);
		// A null or empty hint falls through to the plain url, and an empty url falls through
		// further to the plain message.
		if (installUrl != null && !installUrl.equals("")) {
			String message = String.format(activity.getString(R.string.already_launched_app_go_install), owner.appName);
			NotificationHelper notice = new NotificationHelper(activity);
			notice.showCustomButtonDialog(message, new OpenUrlRunnable(this), activity.getString(R.string.Move_url), activity.getString(R.string.Cancel));
		} else if (owner.url != null && !owner.url.equals("")) {
			intent = new Intent(Intent.ACTION_VIEW, Uri.parse(owner.url));
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			activity.startActivity(intent);
		} else {
			String message = String.format(activity.getString(R.string.already_launched_app_go_install), owner.appName);
			NotificationHelper notice = new NotificationHelper(activity);
			notice.showMessage(message);
		}

	}
}
