package com.kakao.talk.activity.setting;

public class RefundCreditActivity$RefundCreditScriptInterface {
    final RefundCreditActivity activity;

    public RefundCreditActivity$RefundCreditScriptInterface(RefundCreditActivity activity) {
        this.activity = activity;
    }

    /**
     * Ends the refund flow with RESULT_OK so the caller sees it completed.
     */
    public void close() {
        activity.setResult(-1);
        activity.finish();
    }
}
