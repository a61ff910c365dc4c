/*
 * Builds image loader options for placeholder images: each call creates a fresh loader that takes
 * its default drawable from the current theme at call time, with rounding and animation on.
 * Profile and group images decode as RGB_565, 2 bytes per pixel with no alpha.
 */
package com.kakao.talk.util;

import android.graphics.Bitmap;

import com.kakao.talk.appmanager.ThemeManager;
import com.kakao.talk.appmanager.ThemeResource;
import com.kakao.talk.config.Constants;
import com.kakao.talk.imageloader.ImageLoader;
import com.kakao.talk.imageloader.ImageRequestBuilder;

public final class DefaultImageOptions {
    public static ImageLoader profileImageOptions() {
        return new ImageRequestBuilder(ThemeManager.getInstance().getDrawable2(ThemeResource.GENERAL_DEFAULT_PROFILE_IMAGE))
                .setConfig(Bitmap.Config.RGB_565)
                .setRounded(true)
                .setAnimate(true)
                .build();
    }

    public static ImageLoader groupImageOptions() {
        return new ImageRequestBuilder(ThemeManager.getInstance().getDrawable2(ThemeResource.GENERAL_DEFAULT_GROUP_IMAGE))
                .setConfig(Bitmap.Config.RGB_565)
                .setRounded(true)
                .setAnimate(true)
                .build();
    }

    public static ImageLoader gameIconOptions() {
        // Game icons take their bitmap config from Constants rather than the fixed RGB_565.
        return new ImageRequestBuilder(ThemeManager.getInstance().getDrawable2(ThemeResource.GENERAL_DEFAULT_GAME_ICON))
                .setConfig(Constants.GAME_ICON_BITMAP_CONFIG)
                .setRounded(true)
                .setAnimate(true)
                .build();
    }
}
