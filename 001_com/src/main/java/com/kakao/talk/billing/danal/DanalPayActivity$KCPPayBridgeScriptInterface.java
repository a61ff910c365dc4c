/*
 * Exposed to the page as KCPPayApp. launchMISP posts a LaunchMispRunnable carrying its argument to
 * the activity's handler instead of acting on the calling thread.
 */
package com.kakao.talk.billing.danal;

class DanalPayActivity$KCPPayBridgeScriptInterface {
    final DanalPayActivity activity;

    DanalPayActivity$KCPPayBridgeScriptInterface(final DanalPayActivity activity) {
        super();
        this.activity = activity;
    }

    public void launchMISP(final String s) {
        this.activity.handler.post(new LaunchMispRunnable(this, s));
    }
}
