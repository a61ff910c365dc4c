/*
 * Reports a FileTarget's outcome to its listener when run: onSuccess if succeeded is set,
 * onFailure otherwise, nothing without a listener; both fields are read at run time.
 */
package com.kakao.talk.background;

final class CallbackRunner implements Runnable {
    private FileTarget owner;

    CallbackRunner(FileTarget fileTarget) {
        this.owner = fileTarget;
    }

    @Override
    public final void run() {
        if (this.owner.listener != null) {
            if (!this.owner.succeeded) {
                this.owner.listener.onFailure();
            } else {
                this.owner.listener.onSuccess();
            }
        }
    }
}
