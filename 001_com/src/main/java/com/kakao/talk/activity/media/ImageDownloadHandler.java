/*
 * Receives the outcome of one gallery page's full-size image download. On success it records the
 * cached file in the gallery activity under the page number. When progress ends it hides and stops
 * the spinner. On error it alerts only for the page on screen.
 */
package com.kakao.talk.activity.media;

import android.graphics.drawable.AnimationDrawable;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;

import com.kakao.talk.R;
import com.kakao.talk.application.GlobalApplication;
import com.kakao.talk.net.BaseMessageHandler;
import com.kakao.talk.util.FileCache;
import com.kakao.talk.util.NotificationHelper;

import java.io.File;

final class ImageDownloadHandler extends BaseMessageHandler {
	final ImagePageFragment fragment;
	final AnimationDrawable animation;
	final ImageView progressView;

	ImageDownloadHandler(ImagePageFragment fragment, ImageView progressView, AnimationDrawable animation) {
		this.fragment = fragment;
		this.progressView = progressView;
		this.animation = animation;
	}

	@Override
	public final boolean processMessage(Message msg) {
		// A result that arrives after the fragment has been detached is dropped by returning
		// false.
		if (!this.fragment.isActive()) return false;
		final File file = FileCache.getCacheFile(this.fragment.mediaInfo.imageUrl, this.fragment.category);
		this.fragment.galleryActivity.setFileAt(file, this.fragment.pageNum);
		return true;
	}

	@Override
	protected final void dismissProgress(Message msg) {
		super.dismissProgress(msg);
		this.progressView.setVisibility(View.GONE);
		GlobalApplication.getInstance().getHandler().post(new DownloadAnimationStopRunnable(this));
	}

	@Override
	public final boolean showErrorMessage(Message msg) {
		// The status is stored on the media info even when no alert follows.
		this.fragment.mediaInfo.statusCode = getHttpStatus();
		if (this.fragment.pageNum == this.fragment.galleryActivity.currentIndex) {
			// 200 and 206 raise no alert. A 404 on the current page shows the expired-file
			// message, any other status the generic one, and a neighbouring page shows nothing.
			if (this.fragment.mediaInfo.statusCode != 200 && this.fragment.mediaInfo.statusCode != 206) {
				if (this.fragment.mediaInfo.statusCode == 404) {
					NotificationHelper.showAlert(R.string.expired_file_error_message);
				} else {
					NotificationHelper.showAlert(R.string.error_message);
				}
			}
		}
		return false;
	}
}
