/*
 * Restarts a GIF view's animation on each click and logs any exception from startAnimation under
 * the GIF category, so it does not propagate out of onClick.
 */
package com.kakao.talk.util;

import android.view.View;

import com.kakao.skeleton.log.LogCategory;
import com.kakao.skeleton.log.Logger;

final class GifClickListener implements View.OnClickListener {
	final GIFDecodedView view;

	GifClickListener(GIFDecodedView view) {
		this.view = view;
	}
	
	@Override
	public final void onClick(View v) {
		try {
			view.startAnimation();
		} catch (Exception e) {
			Logger.log(LogCategory.GIF, e);
		}
	}
}
