/*
 * Callback that passes its result callback to LocoManager.retry with force set to false.
 */
package com.kakao.talk.loco;

final class RetryLoginNoForceTask implements LocoCallback {
    private boolean force;
    private ResultCallback callback;
    private LocoManager owner;

    RetryLoginNoForceTask(final LocoManager owner, final ResultCallback resultCallback) {
        this.owner = owner;
        this.callback = resultCallback;
        this.force = false;
    }

    @Override
    public final void execute() {
        LocoManager.retry(this.owner, this.callback, this.force);
    }
}
