/*
 * Mutable record for one image load, holding its inputs (view, URL, category, size, cache flag,
 * handler) plus the outputs filled in along the way: the bitmap and the HTTP status.
 */
package com.kakao.talk.image;

import android.graphics.Bitmap;
import android.os.Handler;
import android.widget.ImageView;

final public class ImageRequest {
	public String url;
	public String category;
	public ImageView imageView;
	public int width;
	public int height;
	public Bitmap bitmap;
	public boolean useCache;
	public Handler handler;
	/**
	 * -1 means no status has been recorded yet; DownloadTask sets it, and notifyListener forwards
	 * it when loading fails.
	 */
	public int httpStatus = -1;

	public ImageRequest(ImageView imageView, String url, String category, Handler handler, boolean useCache) {
		this.imageView = imageView;
		this.url = url;
		this.category = category;
		this.useCache = useCache;
		this.handler = handler;
	}

	public String toString() {
		return String.format("url => %s, category => %s, bitmap => %s, cache => %s, handler => %s, httpStatus => %s", url, category, bitmap, useCache, handler, httpStatus);
	}
}
