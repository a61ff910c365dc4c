package com.kakao.talk.image;

/**
 * Cache lookup of a queued request right before it would be downloaded: an earlier download of
 * the same URL may have stored it meanwhile.
 */
final class StringTarget extends ImageTarget {
	StringTarget(ImageLoader loader, ImageRequest data) {
		super(loader, data);
	}
}
