/*
 * Every method synchronizes on the class, so register, unregister and dispatch never interleave;
 * each answer is posted to the observer's own handler rather than called directly.
 */
package com.kakao.talk.billing.iabv2;

/**
 * Passes the store's answers on to the one registered PurchaseObserver, on its handler's thread.
 * Answers with no observer registered are dropped.
 */
public final class ResponseHandler {
	/**
	 * Registering again replaces the previous observer, so only the latest one hears answers.
	 */
	private static PurchaseObserver observer;

	private ResponseHandler() {
	}

	public static synchronized void register(PurchaseObserver purchaseObserver) {
		observer = purchaseObserver;
	}

	public static synchronized void unregister() {
		observer = null;
	}

	static synchronized void billingSupported(final boolean supported) {
		// The observer is captured under the lock, so an unregister after posting does not stop
		// the runnable; it still reaches this target.
		final PurchaseObserver target = observer;
		if (target != null) {
			target.post(new Runnable() {
				@Override
				public void run() {
					target.onBillingSupported(supported);
				}
			});
		}
	}

	static synchronized void requestPurchaseResponse(final ResponseCode responseCode) {
		final PurchaseObserver target = observer;
		if (target != null) {
			target.post(new Runnable() {
				@Override
				public void run() {
					target.onRequestPurchaseResponse(responseCode);
				}
			});
		}
	}

	static synchronized void restoreTransactionsResponse() {
		final PurchaseObserver target = observer;
		if (target != null) {
			target.post(new Runnable() {
				@Override
				public void run() {
					target.onRestoreTransactionsResponse();
				}
			});
		}
	}
}
