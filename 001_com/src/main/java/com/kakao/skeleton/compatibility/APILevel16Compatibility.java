/*
 * Builds on APILevel11Compatibility and changes only setBackground, which calls View.setBackground
 * and skips null views.
 */
package com.kakao.skeleton.compatibility;

import android.graphics.drawable.Drawable;
import android.view.View;

/**
 * API 레벨 16
 */
public class APILevel16Compatibility
        extends APILevel11Compatibility {

    @Override
    public final void setBackground(View view, Drawable drawable) {
        if (view != null) view.setBackground(drawable);
    }
}
