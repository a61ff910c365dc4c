/*
 * Response handler for the resumed download of a listed media item. handleStart builds and shows a
 * progress dialog from 0 to 100, seeded from the bytes already cached. handleOther records the
 * transferred total and forwards the percent to the fragment's ProgressHandler. Success or error
 * closes the dialog and posts the completion or failure runnable, which does the byte bookkeeping.
 */
package com.kakao.talk.activity.media;

import android.app.ProgressDialog;
import android.os.Handler;
import android.os.Message;

import com.kakao.skeleton.http.TransferProgress;
import com.kakao.talk.R;
import com.kakao.talk.application.GlobalApplication;
import com.kakao.talk.net.BaseMessageHandler;
import com.kakao.talk.util.NotificationHelper;

import java.io.File;

final class DownloadProgressCallback extends BaseMessageHandler {
	final ChatMediaFragment fragment;
	final File file;

	DownloadProgressCallback(ChatMediaFragment fragment, File file) {
		this.fragment = fragment;
		this.file = file;
	}

	@Override public final boolean showErrorMessage(Message msg) {

		fragment.canRetry = false;
		if (fragment.progressHandler != null && fragment.progressDialog.isShowing()) {
			fragment.progressDialog.dismiss();
		}
		// The bookkeeping runs half a second later on the application handler, after this method
		// has shown its alert.
		GlobalApplication.getInstance2().getHandler().postDelayed(new DownloadFailedRunnable(this), 500);

		if (getHttpStatus() == 404) {
			NotificationHelper.showAlert(R.string.text_chat_file_not_found);
		} else {
			NotificationHelper.showAlert(R.string.error_message_for_file_load);
		}
		return false;
	}

	@Override public final boolean handleOther(Message msg) {
		// msg.obj is expected to hold a TransferProgress here; receivedBytes takes its total so
		// the completion runnables can compare it with the file length.
		TransferProgress t = (TransferProgress)msg.obj;
		if (fragment.progressHandler != null) {
			fragment.receivedBytes = t.getTotal();
			fragment.progressHandler.sendEmptyMessage(t.getPercent());
		}
		return super.handleOther(msg);
	}

	@Override public final boolean processMessage(Message msg) {
		if (fragment.progressHandler != null && fragment.progressDialog.isShowing()) {
			fragment.progressDialog.dismiss();
		}
		GlobalApplication.getInstance2().getHandler().postDelayed(new DownloadCompleteRunnable(this), 500);

		return false;
	}

	@Override protected final void dismissProgress(Message msg) {
		super.dismissProgress(msg);
	}

	@Override public final boolean handleStart(Message msg) {
		// The handler passed in msg.obj is kept so ProgressDismissListener can signal it when the
		// dialog closes.
		fragment.dismissHandler = (Handler)msg.obj;
		fragment.progressDialog = new ProgressDialog(fragment.galleryActivity);
		fragment.progressDialog.setTitle(fragment.getText(R.string.text_chat_downloading_file));
		fragment.progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		fragment.progressDialog.setMax(100);
		fragment.progressDialog.setButton(fragment.getText(R.string.cancel), new DialogNoopListener(fragment));
		fragment.progressDialog.setOnDismissListener(new ProgressDismissListener(fragment));
		fragment.progressDialog.show();
		// Example: with 3000 of 5000 bytes cached, the bar starts at 60; a zero total starts it at
		// 0 and avoids dividing by zero.
		if (fragment.totalBytes != 0) {
			int percent = (int)(((double)fragment.downloadedBytes / fragment.totalBytes) * 100);
			fragment.progressDialog.setProgress(percent);
		} else {
			fragment.progressDialog.setProgress(0);
		}
		return super.handleStart(msg);
	}

}
