/*
 * Waits on a worker thread for another task that is already downloading and decoding the same
 * emoticon, then gives this task's view the decoder that task stored in GifDecoderCache.
 */
package com.kakao.talk.util;

import com.kakao.skeleton.log.Logger;

import java.util.concurrent.TimeUnit;

final class GifAwaitRunnable implements Runnable {
	final GifDecodeHandler handler;

	GifAwaitRunnable(GifDecodeHandler owner) {
		this.handler = owner;
	}
	//현재 task에 해당하는 GIF 파일이 다 decode될때까지 await한다.
	@Override
	public final void run() {
		GifLatch l = GifDecodeTask.pendingLatches.get(handler.owner.emoticon.getServerPath());
		// If the loader has already removed the latch, nothing is set on this view.
		if(l != null){
			try {
				// The wait is capped at 5 s; after a timeout the cache is read anyway.
				l.latch.await(5000, TimeUnit.MILLISECONDS);
				GifDecoderCache.getInstance();
				GifDecoder decoder = GifDecoderCache.get(l.emoticon.getServerPath());
				handler.owner.view.setDecoder(decoder);
			} catch (InterruptedException e) {
				Logger.warn(e);
			}
		}
		
	}
}
