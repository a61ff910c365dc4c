/*
 * Runs on the Looper of the GifDecodeTask that created it and decides, under the pendingLatches
 * lock, whether that task starts the download for its server path or waits for one already in
 * progress. The first task registers a one-count latch and queues a GifLoadRunnable; later ones
 * get a GifAwaitRunnable.
 */
package com.kakao.talk.util;

import android.os.Handler;
import android.os.Message;

import com.kakao.skeleton.log.LogCategory;
import com.kakao.skeleton.log.Logger;
import com.kakao.talk.appmanager.TaskQueue;

import java.util.concurrent.CountDownLatch;

final class GifDecodeHandler extends Handler {
	final GifDecodeTask owner;

	GifDecodeHandler(GifDecodeTask owner) {
		this.owner = owner;
	}
	
	@Override
	public final void handleMessage(Message msg) {
		// Holding the lock makes the check and the put one step, so a single loader starts per
		// path.
		synchronized (GifDecodeTask.pendingLatches) {
			if (!GifDecodeTask.pendingLatches.containsKey(owner.emoticon.getServerPath())) {
				GifLatch l = new GifLatch();
				l.latch = new CountDownLatch(1);
				l.view = owner.view;
				l.emoticon = owner.emoticon;
				Logger.log(LogCategory.GIF, "Publish a latch : %d", ++GifDecodeTask.latchCount);
				
				GifDecodeTask.pendingLatches.put(owner.emoticon.getServerPath(), l);
				TaskQueue.getInstance().postBitmapTask(new GifLoadRunnable(this));
			}else{
				// 같은 파일을 다른 작업이 내려받아 decode하는 중이므로 완료되기를 기다린다.
				GifDecodeTask.decodeExecutor.execute(new GifAwaitRunnable(this));
			}
		}
	}
	
}
