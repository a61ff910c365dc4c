package com.kakao.talk.image;

import android.graphics.Bitmap;

/**
 * 메모리 관리(referencing counting down이 들어간)용 Bitmap Wrapper
 *
 */
public final class CachedBitmap {
	
	public final Bitmap bitmap;
	private int refCount;
	
	boolean inCache;
	
	CachedBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
	}
	
	public boolean isUnused() {
		synchronized (this) { return refCount == 0; }
		
	}
	
	/**
	 * 참조 카운트를 하나 올린다.
	 */
	public void acquire() {
		synchronized (this) { ++refCount; }
	}
	
	public void release() {
		synchronized (this) {
			if (refCount > 0)
				--refCount;
		}
	}
	
	/*
	 * @return 캐시에 들어 있는 경우 true
	 */
	public boolean isCached() {
		return inCache;
	}
	
}
