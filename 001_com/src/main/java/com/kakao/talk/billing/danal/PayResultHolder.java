/*
 * Holds the Uri passed from DanalResultRcvActivity to DanalPayActivity.onRestart, which clears it.
 */
package com.kakao.talk.billing.danal;

import android.net.Uri;

public final class PayResultHolder {
    public static Uri resultUri;
}
