/*
 * An ExtendedViewPager with a page margin that will not page on multi-touch moves or while
 * flipping is disabled, leaving those moves to the children.
 */
package com.kakao.talk.widget;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.kakao.skeleton.compatibility.BaseCompatibility;

public class ImageGalleryViewPager extends ExtendedViewPager {
    private static final int MARGIN_DP = 30; // 페이지 사이 margin (dp)
    private boolean flipEnabled = true;

    public ImageGalleryViewPager(Context context) {
        super(context);
        init();
    }

    public ImageGalleryViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        Resources r = getContext().getResources();
        // Converts dp to whole pixels. For example, 30 dp at density 2.0 gives 60 px; fractions
        // are truncated.
        int margin = (int)(MARGIN_DP * r.getDisplayMetrics().density);
        setPageMargin(margin);
    }

    public boolean isFlipEnabled() {
        return flipEnabled;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Only move events are refused here. Down and up events, and every non-refused move, still
        // go through the proximity and registered-child checks in ExtendedViewPager.
        if (ev.getAction() == MotionEvent.ACTION_MOVE) {
            if (BaseCompatibility.getInstance().getPointerCount(ev) > 1 || !flipEnabled) {
                return false;
            }
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // The same test as for interception, so a multi-touch or disabled move that reaches this
        // view directly does not page either.
        if (ev.getAction() == MotionEvent.ACTION_MOVE) {
            if (BaseCompatibility.getInstance().getPointerCount(ev) > 1 || !flipEnabled) {
                return false;
            }
        }
        return super.onTouchEvent(ev);
    }

    public void setFlipEnabled(boolean e) {
        flipEnabled = e;
    }

}
