/*
 * Carries an image save request (source path, mime type, optional bitmap, listener) and the saved
 * flag that ImageSaveWorker sets and ImageSaveNotifier reads.
 */
package com.kakao.talk.util;

import android.graphics.Bitmap;

final class ImageSaveTask {
	String path;
	boolean saved = false;
	Bitmap bitmap;
	TaskCallback listener;
	String mimeType;

	public ImageSaveTask(String path, TaskCallback listener, String mimeType) {
		this.path = path;
		this.listener = listener;
		this.mimeType = mimeType;
	}
}
