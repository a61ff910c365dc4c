/*
 * Dismisses the progress dialog, returns the selected list under "selectedImageList" with
 * RESULT_OK, and finishes the activity.
 */
package com.kakao.talk.activity.gallery;

import android.app.Activity;
import android.content.Intent;

import java.util.ArrayList;

final class SetResultRunnable implements Runnable {
	final SelectedImagesListActivity activity;

	SetResultRunnable(SelectedImagesListActivity activity) {
		this.activity = activity;
	}

	@Override
    public final void run() {
		activity.dialogHelper.dismissProgress();

		Intent intent = new Intent();

		// The cast relies on the list being the ArrayList read from the intent extra.
		intent.putParcelableArrayListExtra("selectedImageList", (ArrayList<ImageItem>) activity.selectedImages);

		activity.setResult(Activity.RESULT_OK, intent);
		activity.finish();
    }
}
