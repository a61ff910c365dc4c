/*
 * Holds a file, its callback and a completion flag for FileTaskNotifier.
 */
package com.kakao.talk.util;

import java.io.File;

final class FileTask {
	boolean completed = false;
	TaskCallback callback;
	File file;

	public FileTask(File file, TaskCallback callback) {
		this.file = file;
		this.callback = callback;
	}
}
