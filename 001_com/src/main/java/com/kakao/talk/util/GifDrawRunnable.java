/*
 * Shows the view's current frame again without advancing the frame source.
 */
package com.kakao.talk.util;

final class GifDrawRunnable implements Runnable {
	final GIFDecodedImageView view;

	GifDrawRunnable(GIFDecodedImageView owner) {
		this.view = owner;
	}

	@Override
	public final void run() {
		GIFDecodedImageView.showFrame(view);

	}
}
