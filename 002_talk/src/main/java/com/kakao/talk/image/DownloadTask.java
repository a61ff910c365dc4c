/*
 * Runnable that fetches one ImageRequest's URL on a worker thread, passes the stream to the owning
 * loader's decodeAndCache, and records the HTTP status and bitmap on the request. On every path
 * the stream and downloader are closed in the finally block, and then the PostTaskRunnable built
 * in the constructor is posted to the owner's main-thread handler.
 */
package com.kakao.talk.image;

import com.kakao.skeleton.log.Logger;
import com.kakao.talk.receiver.NetworkConnectivityReceiver;

import java.io.InputStream;

final class DownloadTask implements Runnable {

	private Downloader downloader;
	private Runnable postTask;

	public ImageRequest request;
	final ImageLoader owner;

	public DownloadTask(ImageLoader owner, ImageRequest data) {
		super();
		this.owner = owner;
		postTask = new PostTaskRunnable(this);
		request = data;
	}

	private void releaseDownloader() {
		try {
			if (downloader != null)
				downloader.close();
		} catch (Exception e) {
		}
	}

	@Override
	public final void run() {
		downloader = null;
		InputStream inStream = null;
        try {
			Logger.debugArgs("download image [%s] %s", request.category, request.url);

			if (request.url != null) {
				downloader = new Downloader(request.url);
				downloader.setConnectTimeout(5000);
				downloader.setReadTimeout(10000);
				downloader.setSecured(NetworkConnectivityReceiver.isSecuredRequired());

				inStream = downloader.openStream();
				// The status is read right after opening, so it is recorded even when no stream
				// comes back.
				request.httpStatus = downloader.getStatusCode();

				if (inStream != null)
					request.bitmap = owner.decodeAndCache(request, inStream);
				else
					Logger.warnArgsDefault("inStream is null %s", request.url);

				Logger.debugArgs("downloaded [%s] %s bitmap %s bytes", request.category, request.url, (request.bitmap == null) ? "null" : request.bitmap.getRowBytes());
			}
        } catch (Exception e) {
        	// A null downloader here means the Downloader constructor itself threw, and 503 is
        	// reported in place of a server status.
        	if (downloader != null)
        		request.httpStatus = downloader.getStatusCode();
        	else
        		request.httpStatus = 503;

        	Logger.warnStack(e);
		} finally {
			if(inStream != null) {
				try {
					inStream.close();
				} catch (Exception e) {
					Logger.errorStack(e);
				}
			}
			releaseDownloader();
			downloader = null;
        }
        
        // Posted outside the try so it also runs after failures and when the URL is null, in which
        // case httpStatus stays at -1.
        owner.mainHandler.post(postTask);		
	}

}
