/*
 * Passes decode results to the view on its Looper: a negative message code shows the fallback
 * frame and any other code calls onDecoderReady, whether or not animatedView is set.
 */
package com.kakao.talk.util;

import android.os.Handler;
import android.os.Message;

final class GifViewHandler extends Handler {
	final GIFDecodedView view;

	GifViewHandler(GIFDecodedView owner) {
		this.view = owner;
	}
	
	@Override
	public final void handleMessage(Message msg) {
		if(view.animatedView != null) {
			if(msg.what < 0) {
				view.useFallbackFrame();
			}else {
				view.onDecoderReady();
			}
		}else {
			if(msg.what < 0) {
				view.useFallbackFrame();
			}else {
				view.onDecoderReady();
			}
		}
	}

}
