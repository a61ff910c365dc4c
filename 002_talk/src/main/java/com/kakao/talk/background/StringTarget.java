package com.kakao.talk.background;

import android.graphics.Bitmap;

import com.kakao.talk.util.TaskCallback;

/**
 * An image to save into the gallery, by path or as a bitmap, the listener to tell and how the
 * save went.
 */
final class StringTarget {
	final String path;
	Bitmap bitmap;
	final TaskCallback listener;
	boolean succeeded = false;

	StringTarget(String path, TaskCallback listener) {
		this.path = path;
		this.listener = listener;
	}
}
