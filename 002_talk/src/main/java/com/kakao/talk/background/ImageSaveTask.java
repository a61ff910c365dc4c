package com.kakao.talk.background;

import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.format.DateFormat;

import com.kakao.talk.R;
import com.kakao.talk.application.GlobalApplication;
import com.kakao.skeleton.log.Logger;

/**
 * 이미지저장 task
 * task 실행 결과는 {@link StringTarget#succeeded}에 설정
 *
 */
final class ImageSaveTask implements Runnable {
	private StringTarget saveRequest;

	ImageSaveTask(StringTarget saveRequest) {
		this.saveRequest = saveRequest;
	}

	@Override
	public final void run() {
		String stored = null;
		// A bitmap takes precedence over a path. If neither is set, nothing is inserted and succeeded
		// ends false.
		if (this.saveRequest.bitmap != null) {
			stored = MediaStore.Images.Media.insertImage(GlobalApplication.getInstance().getContentResolver(), this.saveRequest.bitmap,
					String.format("%s_%s", GlobalApplication.getInstance().getString(R.string.app_name), DateFormat.format("yyyy_MM_dd HH:mm", System.currentTimeMillis()).toString()),
					null);
		} else if (this.saveRequest.path != null) {
			try {
				final String dir = this.saveRequest.path;
				stored = MediaStore.Images.Media.insertImage(GlobalApplication.getInstance().getContentResolver(), dir,
						String.format("%s_%s", GlobalApplication.getInstance().getString(R.string.app_name), DateFormat.format("yyyy_MM_dd HH:mm", System.currentTimeMillis()).toString()),
						null);
			} catch (Exception e) {
				Logger.errorStack(e);
			}
		}

		// insertImage returns the new item's URI as a string, or null when nothing was stored.
		// Only a non-null result marks the request succeeded and triggers a media scan, so callers can
		// read succeeded once run() returns.
		if (stored != null) {
			this.saveRequest.succeeded = true;
			MediaPathResolver.scanMedia(GlobalApplication.getInstance(), Uri.parse(stored));
		} else {
			this.saveRequest.succeeded = false;
		}
	}
}
