/*
 * Click handler that shows a progress dialog, then posts ResolveImagesRunnable as a heavy task
 * with SetResultRunnable as its result runnable on the shared TaskQueue.
 */
package com.kakao.talk.activity.gallery;

import android.view.View;
import android.view.View.OnClickListener;

import com.kakao.talk.R;
import com.kakao.talk.appmanager.TaskQueue;

final class DoneClickListener implements OnClickListener {
	final SelectedImagesListActivity activity;

	DoneClickListener(SelectedImagesListActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(final View v) {
		// SetResultRunnable dismisses this progress dialog.
		activity.dialogHelper.showProgress(R.string.text_for_preparing, true);

		TaskQueue.getInstance().postHeavyTaskForResult(new ResolveImagesRunnable(activity), new SetResultRunnable(activity));
	}
}
