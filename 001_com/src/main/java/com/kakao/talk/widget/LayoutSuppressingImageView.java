/*
 * Keeps an image view from pushing layout requests up to its parents and releases the cached
 * bitmap tagged on it once it leaves the window.
 */
package com.kakao.talk.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.kakao.talk.R;
import com.kakao.talk.image.CachedBitmap;

public class LayoutSuppressingImageView extends ImageView {

	public LayoutSuppressingImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void requestLayout() { // 여러 View에서 recycle하며 사용하는 경우, 내부 이미지 자체의 크기들과 관계없이 안밀리게 함.
		forceLayout();
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// The bitmap is tagged onto the view under R.id.tag_cachedbitmap; if that tag was never
		// set, nothing is released.
		final CachedBitmap bitmap = (CachedBitmap)getTag(R.id.tag_cachedbitmap);
		if (bitmap != null) {
			bitmap.release();
		}
	}
}
