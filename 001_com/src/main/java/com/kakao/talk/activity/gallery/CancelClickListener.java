/*
 * Click handler that closes the SelectedImagesListActivity it holds by calling finish, without
 * setting any result.
 */
package com.kakao.talk.activity.gallery;

import android.view.View;
import android.view.View.OnClickListener;

final class CancelClickListener implements OnClickListener {
	final SelectedImagesListActivity activity;

	CancelClickListener(SelectedImagesListActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(final View v) {
		activity.finish();
	}
}
