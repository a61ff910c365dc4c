/*
 * Completion handler for a thumbnail load. On success it clears the container's background. When
 * progress ends it hides the progress view and posts a stop of its animation to the application
 * handler.
 */
package com.kakao.talk.activity.media;

import android.graphics.drawable.AnimationDrawable;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.kakao.skeleton.compatibility.BaseCompatibility;
import com.kakao.talk.application.GlobalApplication;
import com.kakao.talk.net.BaseMessageHandler;

final class ImageLoadHandler extends BaseMessageHandler {
	final ViewGroup container;
	final ImageView progressView;
	final AnimationDrawable animation;

	ImageLoadHandler(ViewGroup container, ImageView progressView, AnimationDrawable animation) {
		this.container = container;
		this.progressView = progressView;
		this.animation = animation;
	}

	@Override
	public final boolean processMessage(Message msg) {
		// Passing null removes whatever background the container had, such as the white fill the
		// grid cell starts with.
		BaseCompatibility.getInstance().setBackground(this.container, null);
		return true;
	}

	@Override
	protected final void dismissProgress(Message msg) {
		super.dismissProgress(msg);
		this.progressView.setVisibility(View.GONE);
		GlobalApplication.getInstance().getHandler().post(new ImageLoadStopRunnable(this));
	}

	@Override
	public final boolean showErrorMessage(Message msg) {
		// Load errors show no message; this only returns true.
		return true;
	}
}
