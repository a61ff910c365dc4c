/*
 * Exposed to the page as kakaoTalk. close and fail finish the activity with code 0 and an empty
 * message, while success finishes with code -1, which returns redirectionUrl.
 */
package com.kakao.talk.billing.danal;

class DanalPayActivity$DanalPayScriptInterface {
    final DanalPayActivity activity;

    DanalPayActivity$DanalPayScriptInterface(final DanalPayActivity activity) {
        super();
        this.activity = activity;
    }

    public void close() {
        this.activity.finishWithResult(0, "");
    }

    public void fail() {
        this.activity.finishWithResult(0, "");
    }

    public void success() {
        this.activity.finishWithResult(-1, "");
    }
}
