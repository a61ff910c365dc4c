package com.kakao.talk.appmanager;

import android.graphics.drawable.Drawable;

import android.support.v4.util.LruCache;

/** Drawable 을 담는 LRU 캐시입니다. */
final class DrawableLruCache<K, V> extends LruCache<String, Drawable> {

	boolean evicting; // trim 중인지 여부를 나타내는 플래그입니다.
	final ThemeManager owner;

	public DrawableLruCache(final ThemeManager owner, final int maxSize) {
		super(maxSize);
		this.owner = owner;
	}

	public final void trim() {
		evicting = true;
		evictAll();
		evicting = false;
	}
}
