// Stand-in for the obfuscated netty ChannelFuture that the app calls as org.a.a.b.p: the outcome of a channel operation; own code.
package org.a.a.b;

import java.util.concurrent.CountDownLatch;

public class p {
    private final CountDownLatch done = new CountDownLatch(1);
    private volatile Throwable cause;

    public void succeed() {
        done.countDown();
    }

    public void fail(Throwable failure) {
        cause = failure;
        done.countDown();
    }

    public boolean isDone() {
        return done.getCount() == 0;
    }

    public boolean isSuccess() {
        return isDone() && cause == null;
    }

    public Throwable getCause() {
        return cause;
    }

    /** Waits until the operation is done. */
    public p await() throws InterruptedException {
        done.await();
        return this;
    }
}
