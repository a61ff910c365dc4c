/*
 * IvrStatusHandler posts this after a NoIVRRecord reply; when it runs, the fragment polls the IVR
 * status again.
 */
package com.kakao.talk.activity.authenticator;

final class RetryIvrRunnable implements Runnable {
    final IvrStatusHandler statusHandler;

    RetryIvrRunnable(IvrStatusHandler statusHandler) {
        this.statusHandler = statusHandler;
    }

    @Override
    public final void run() {
        this.statusHandler.fragment.requestIvrCall();
    }
}
