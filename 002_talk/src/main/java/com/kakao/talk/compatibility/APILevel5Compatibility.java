/*
 * Implements the platform layer with EXIF support and key tracking. Orientation is read from the
 * image file's EXIF tag, and back presses go to the activity's own onBackPressed. The back key is
 * handled as a tracked key-down and key-up pair. Rotation is still reported as unavailable, but
 * subclasses may override it.
 */
package com.kakao.talk.compatibility;

import android.app.Activity;
import android.media.ExifInterface;
import android.view.KeyEvent;

import com.kakao.talk.activity.BaseActivity;
import com.kakao.skeleton.log.Logger;

import java.io.IOException;

public class APILevel5Compatibility extends ApiCompatibility {
	@Override
	public int getRotation() {
		return -1;
	}

	@Override
	public final int getExifOrientation(String path) throws IOException {
		ExifInterface exifInterface = null;
		exifInterface = new ExifInterface(path);
		// Yields 0 when the file has no orientation tag; the ExifInterface constructor throws
		// IOException if the file cannot be read.
		final int exifOrientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, 0);
		return exifOrientation;
	}

	@Override
	public final boolean handleBackPressed(Activity activity) {
		Logger.debugFormatDefault("-- onBackPressed %s %s", activity.getClass().getSimpleName(), activity.hashCode());
		activity.onBackPressed();
		return false;
	}

	@Override
	public final boolean onKeyDown(BaseActivity activity, int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Tracking on key-down lets onKeyUp act only on a completed press.
			event.startTracking();
			return true;
		}
		return false;
	}

	@Override
	public final boolean onKeyUp(BaseActivity activity, int keyCode, KeyEvent event) {
		// Untracked or cancelled key-ups never reach handleKeyEvent.
		if (keyCode != KeyEvent.KEYCODE_BACK || !event.isTracking() || event.isCanceled()) {
			return false;
		}
		activity.handleKeyEvent(event);
		return true;
	}

	@Override
	public void reset() {
	}

	@Override
	public boolean isBackKeyEnabled() {
		return true;
	}
}
