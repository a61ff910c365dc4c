/*
 * ImageLoader variant whose decodeAndCache turns a downloaded stream into a rounded bitmap, stamps
 * it with the screen's default density, and stores that decoded bitmap in the repository instead
 * of the raw bytes; one instance is created lazily.
 */
package com.kakao.talk.image;

import android.graphics.Bitmap;

import com.kakao.talk.background.BitmapUtils;
import com.kakao.talk.background.ResourceException;
import com.kakao.talk.background.ResourceRepository;
import com.kakao.talk.background.ScreenUtils;
import com.kakao.skeleton.log.Logger;

import java.io.InputStream;

final public class BitmapLoader extends ImageLoader {

	private static BitmapLoader instance;

	private BitmapLoader() {
		super();
	}

	public static BitmapLoader getInstance() {
		if (instance == null)
			instance = new BitmapLoader();
		return instance;
	}

	@Override
	protected final Bitmap decodeAndCache(ImageRequest data, InputStream inStream) {
		Bitmap bitmap = BitmapUtils.decodeRoundedStream(inStream);
		if (bitmap != null)
			bitmap.setDensity(ScreenUtils.defaultSize);
		
		try {
			// A failed save is only logged, so the caller still receives the decoded bitmap, and a
			// null bitmap from decoding is handed to saveBitmap unchanged.
			ResourceRepository.getInstance().saveBitmap(data.url, data.category, bitmap);
		} catch (ResourceException e) {
			Logger.errorStack(e);
		}
		
		return bitmap;
	}
}
