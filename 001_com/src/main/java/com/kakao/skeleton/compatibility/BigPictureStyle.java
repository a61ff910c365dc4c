/*
 * Style that holds a single bitmap in a field visible within the package.
 */
package com.kakao.skeleton.compatibility;

import android.graphics.Bitmap;

/**
 * 큰 pic 스타일
 */
public final class BigPictureStyle extends NotificationStyle {
    Bitmap bigPicture;
}
