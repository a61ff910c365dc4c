/*
 * Replaces only the clipboard copy, using the android.content.ClipboardManager service; everything
 * else comes from APILevel13Compatibility.
 */
package com.kakao.skeleton.compatibility;

import android.annotation.TargetApi;
import android.content.ClipboardManager;
import android.content.Context;

/**
 * API 레벨 14
 */
@TargetApi(value = 14)
public class APILevel14Compatibility extends APILevel13Compatibility {

    @Override
    public final void copyToClipboard(Context context, CharSequence text) {
        // A null text is ignored rather than handed to setText.
        if (text == null) return ;
        ClipboardManager clipboardManager 
                = (ClipboardManager)context.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboardManager.setText(text);
    }
}
