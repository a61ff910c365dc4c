package com.kakao.talk.background;

import com.kakao.talk.util.TaskCallback;

import java.io.File;

/**
 * A file to copy into the media store, the listener to tell and how the copy went.
 */
final class FileTarget {
	final File source;
	final TaskCallback listener;
	boolean succeeded = false;

	FileTarget(File source, TaskCallback listener) {
		this.source = source;
		this.listener = listener;
	}
}
