/*
 * Callback that passes its result callback to LocoManager.retry with force set to true.
 */
package com.kakao.talk.loco;

final class RetryLoginTask implements LocoCallback {
    private boolean force;
    private ResultCallback callback;
    private LocoManager owner;

    RetryLoginTask(final LocoManager owner, final ResultCallback resultCallback) {
        this.owner = owner;
        this.callback = resultCallback;
        this.force = true;
    }

    @Override
    public final void execute() {
        LocoManager.retry(this.owner, this.callback, this.force);
    }
}
