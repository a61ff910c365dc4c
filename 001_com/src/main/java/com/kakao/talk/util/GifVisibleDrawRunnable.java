/*
 * Advances the view's frame source and shows the new frame, skipping the draw when nextFrame
 * reports that there is no frame.
 */
package com.kakao.talk.util;

final class GifVisibleDrawRunnable implements Runnable {
	final GIFDecodedImageView view;

	GifVisibleDrawRunnable(GIFDecodedImageView owner) {
		this.view = owner;
	}

	@Override
	public final void run() {

		if (!view.frameSource.nextFrame())
			return;

		GIFDecodedImageView.showFrame(view);
	}
}
