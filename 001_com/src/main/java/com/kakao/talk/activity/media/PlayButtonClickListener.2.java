package com.kakao.talk.activity.media;

import android.view.View;

import com.kakao.talk.application.GlobalApplication;

final class PlayButtonClickListener implements View.OnClickListener {
	final ChatMediaFragment fragment;

	PlayButtonClickListener(ChatMediaFragment fragment) {
		this.fragment = fragment;
	}

	@Override public final void onClick(View v) {
		// The play action runs 500 ms after the tap, through DelayedPlayRunnable.
		GlobalApplication.getInstance2().getHandler().postDelayed(new DelayedPlayRunnable(this), 500);

	}
}
