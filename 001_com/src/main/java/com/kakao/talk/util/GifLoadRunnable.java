/*
 * Downloads a missing emoticon into the task's cache file and decodes it, then releases the path's
 * latch so that waiting tasks read the result from GifDecoderCache.
 */
package com.kakao.talk.util;

import com.kakao.skeleton.log.LogCategory;
import com.kakao.skeleton.log.Logger;
import com.kakao.skeleton.device.DeviceConfig;
import com.kakao.talk.config.Constants;
import com.kakao.talk.net.FileDownloader;
import com.kakao.talk.url.ApiClient;

final class GifLoadRunnable implements Runnable {
	final GifDecodeHandler handler;

	GifLoadRunnable(GifDecodeHandler handle) {
		this.handler = handle;
	}
	@Override
	public final void run() {
		GifDecodeTask task = handler.owner;
		try {
			FileDownloader download = new FileDownloader(task.emoticon.getServerPath());
			download.putHeaders(ApiClient.getHeaders());
			// The screen resolution header is sent only when a value is known and is not "0x0".
			String res = DeviceConfig.getInstance().getScreenResolution();
			if (res != null) {
				if (!res.equals("0x0")) {
					download.putHeader(Constants.HEADER_SCREEN_RESOLUTION, res);
				}
			}
			download.downloadTo(task.cacheFile);
			task.decodeFile(task.cacheFile, task.view);
		} catch (Exception e) {
			task.onDecodeError(e);
		}catch (OutOfMemoryError e) {
			System.gc();
			task.onDecodeError(e);
		} finally {
			// 다운로드와 decode가 끝났으므로 대기 중인 작업을 위해 래치의 카운트를 내린다.
			GifLatch l = GifDecodeTask.pendingLatches.remove(task.emoticon.getServerPath());
			if(l != null){
				Logger.log(LogCategory.GIF, "Withdraw a latch : %d", --GifDecodeTask.latchCount);
				l.latch.countDown();
			}
		}
	}
}
