/*
 * Dialog click listener that confirms a pending JavaScript dialog result whichever button was
 * pressed, so the page's script goes on as if the user accepted.
 */
package com.kakao.talk.activity.cscenter;

import android.content.DialogInterface;
import android.webkit.JsResult;

final class JsResultConfirmListener implements DialogInterface.OnClickListener {
    final MobileChromeClient owner;
    final JsResult result;

    JsResultConfirmListener(MobileChromeClient owner, JsResult result) {
        this.owner = owner;
        this.result = result;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        result.confirm();
    }
}
