package com.kakao.talk.appmanager;

import android.graphics.drawable.Drawable;

import com.kakao.talk.util.LruResourceCache;

/** Drawable 을 담는 LRU 캐시입니다. */
final class DrawableLruCache<K, V> extends LruResourceCache<String, Drawable> {

	boolean evicting; // trim 중인지 여부를 나타내는 플래그입니다.
	final ThemeManager owner;

	public DrawableLruCache(final ThemeManager owner, final int maxSize) {
		super(maxSize);
		this.owner = owner;
	}

	public final void trim() {
		evicting = true;
		trimToSize();
		evicting = false;
	}
}
