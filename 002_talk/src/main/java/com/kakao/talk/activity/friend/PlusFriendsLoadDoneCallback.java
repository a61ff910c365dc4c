/*
 * Success callback for reloading plus friends that switches the footer from its loading state to
 * done. It sets the reload message, hides the loading icon, shows the done image and enables the
 * footer again. A ProfileLoadRunnable built from this callback is posted to the application's
 * handler, so it runs later on that handler's thread.
 */
package com.kakao.talk.activity.friend;

import android.graphics.drawable.AnimationDrawable;
import android.widget.ImageView;
import android.widget.TextView;

import com.kakao.talk.R;
import com.kakao.talk.application.GlobalApplication;
import com.kakao.talk.image.ErrorReporter;
import com.kakao.talk.net.ApiResponse;
import android.view.View;

final class PlusFriendsLoadDoneCallback extends ErrorReporter {
	private ShowAllPlusFriendsActivity activity;
	private TextView statusText;
	private ImageView iconImage;
	final AnimationDrawable animation;
	private ImageView doneImage;

	PlusFriendsLoadDoneCallback(ShowAllPlusFriendsActivity activity, TextView statusText, ImageView iconImage, AnimationDrawable animation, ImageView doneImage) {
		super();
		this.activity = activity;
		this.statusText = statusText;
		this.iconImage = iconImage;
		this.animation = animation;
		this.doneImage = doneImage;
	}

	@Override
	public final boolean onSuccess(ApiResponse response) {
		statusText.setText(R.string.message_for_friends_reload);
		iconImage.setVisibility(View.GONE);
		GlobalApplication.getInstance().getHandler().post(new ProfileLoadRunnable(this));
		doneImage.setVisibility(View.VISIBLE);
		// Enabling the footer again lets it be tapped for another reload.
		activity.footerView.setEnabled(true);
		return true;
	}
}
