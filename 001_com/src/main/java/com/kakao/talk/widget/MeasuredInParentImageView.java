/*
 * Sizes an image view from the width and height in its layout params, shrinking the height by the
 * same ratio when the parent offers less width than desired. The desired size is captured whenever
 * setLayoutParams runs, and onMeasure uses it only when both values are positive. Bitmaps can
 * optionally be given rounded corners, chosen by a boolean read from XML attributes.
 */
package com.kakao.talk.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View.MeasureSpec;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;

import com.kakao.talk.StyleableIds;
import com.kakao.talk.util.BitmapUtils;

/**
 * 오리지널 비율대로 이미지를 확대/축소하면서 부모 ViewGroup에 맞춰서 이미지뷰를 그립니다.
 */
public class MeasuredInParentImageView extends ImageView {
	/**
	 * Corner radius in pixels passed to BitmapUtils.toRoundedCorners when rounding is on.
	 */
	private final int DEFAULT_RADIOUS_PX = 12;
	private int desiredWidth;
	private int desiredHeight;
	private boolean rounding;
	
	public MeasuredInParentImageView(final Context context) {
		super(context);
	}

	public MeasuredInParentImageView(final Context context, final AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs, StyleableIds.RatingBarAttrs);
		// Index 0 of the obtained attribute array decides rounding; without that attribute it
		// stays false.
		rounding = a.getBoolean(0, false);
		a.recycle();
	}

	@Override
	protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
        // Both must be positive, so MATCH_PARENT or WRAP_CONTENT sizes fall back to normal
        // measuring.
        if (desiredWidth > 0 && desiredHeight > 0) {
            int width = MeasureSpec.getSize(widthMeasureSpec);
            if (width < desiredWidth) {
                // For params of 400x300 and an offered width of 200, the ratio is 0.5 and the
                // height becomes exactly 150.
                float ratio = (float) width / desiredWidth;
                super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec((int)(desiredHeight * ratio), MeasureSpec.EXACTLY));
                return;
            }
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

    @Override
    public void setImageBitmap(Bitmap bitmap) {
        if (bitmap == null) {
            super.setImageBitmap(null);
            return;
        }
        if (rounding) {
            // Rounding makes a new bitmap, so a null bitmap is handled first and passed through
            // unchanged.
            bitmap = BitmapUtils.toRoundedCorners(bitmap, DEFAULT_RADIOUS_PX);
        }
        super.setImageBitmap(bitmap);
    }

    @Override public void setLayoutParams(LayoutParams params) {
        super.setLayoutParams(params);
        desiredWidth = params.width;
        desiredHeight = params.height;
    }
}
