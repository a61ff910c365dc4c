package com.kakao.talk.activity.friend;

import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.kakao.talk.R;

/**
 * "More" footer of the plus friends list: while the next page loads, the footer is disabled and
 * its icon turns; PlusFriendsLoadDoneCallback shows the end of the load.
 */
final class FooterClickListener implements View.OnClickListener {
	final FooterViewListener listener;

	FooterClickListener(FooterViewListener listener) {
		this.listener = listener;
	}

	@Override
	public final void onClick(View footer) {
		ShowAllPlusFriendsActivity activity = listener.activity;
		TextView statusText = (TextView) footer.findViewById(R.id.footer_status_text);
		ImageView iconImage = (ImageView) footer.findViewById(R.id.footer_loading_icon);
		ImageView doneImage = (ImageView) footer.findViewById(R.id.footer_done_icon);
		Drawable icon = iconImage.getDrawable();
		AnimationDrawable animation = icon instanceof AnimationDrawable ? (AnimationDrawable) icon : new AnimationDrawable();

		footer.setEnabled(false);
		statusText.setText(R.string.loading);
		doneImage.setVisibility(View.GONE);
		iconImage.setVisibility(View.VISIBLE);
		// Started once the icon is laid out; an AnimationDrawable does not run before that.
		footer.post(new AnimationStartRunnable(activity, animation));
		activity.requestPlusFriends(activity.loadedCount, new PlusFriendsLoadDoneCallback(activity, statusText, iconImage, animation, doneImage));
	}
}
