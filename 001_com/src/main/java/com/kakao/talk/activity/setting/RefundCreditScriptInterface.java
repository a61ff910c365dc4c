/*
 * Object given to the refund page's JavaScript. Its close method finishes the refund screen with
 * RESULT_OK, so the launching activity sees success.
 */
package com.kakao.talk.activity.setting;

import android.app.Activity;

public class RefundCreditScriptInterface {
    final RefundCreditActivity activity;

    public RefundCreditScriptInterface(RefundCreditActivity activity) {
        this.activity = activity;
    }

    public void close() {
        activity.setResult(Activity.RESULT_OK);
        activity.finish();
    }
}
