/*
 * Checks, through put and get alone, that the pool returns a stored bitmap only for an exact width
 * and height match. A get removes the bitmap it returns, and bitmaps past the byte budget are not
 * kept.
 */
package com.kakao.talk.imageloader;

import com.kakao.talk.AppTestCase;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.graphics.Bitmap;

import org.junit.Test;

/** Decoded photos hand their bitmaps back for reuse, within a byte budget. */
public class BitmapPoolTest extends AppTestCase {

	/**
	 * ARGB_8888 uses four bytes per pixel, so a 100 by 100 bitmap is 40000 bytes, the unit the
	 * budget comment counts in.
	 */
	private static Bitmap bitmap(int width, int height) {
		return Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
	}

	@Test
	public void bitmapIsReusedOnlyForTheSameSize() {
		BitmapPool pool = new BitmapPool();
		Bitmap first = bitmap(100, 100);
		pool.put(first);
		// A get with a different height finds nothing and leaves the bitmap in place, so the next
		// exact-size get still returns it.
		assertNull(pool.get(100, 50));
		assertSame(first, pool.get(100, 100));
		assertNull(pool.get(100, 100));
	}

	@Test
	public void poolDropsBitmapsPastItsBudget() {
		BitmapPool pool = new BitmapPool();
		// 13 bitmaps of 40000 bytes fit in 524288; the 14th pushes bitmaps out.
		for (int i = 0; i < 13; i++) {
			pool.put(bitmap(100, 100));
		}
		for (int i = 0; i < 13; i++) {
			assertNotNull(pool.get(100, 100));
		}
		for (int i = 0; i < 14; i++) {
			pool.put(bitmap(100, 100));
		}
		for (int i = 0; i < 13; i++) {
			assertNotNull(pool.get(100, 100));
		}
		assertNull(pool.get(100, 100));
		// A 400 by 400 bitmap is 640000 bytes, more than the whole 524288 budget on its own, so
		// the get after it finds nothing.
		pool.put(bitmap(400, 400));
		assertNull(pool.get(400, 400));
	}
}
