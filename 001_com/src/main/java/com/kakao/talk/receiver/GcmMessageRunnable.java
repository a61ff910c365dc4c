package com.kakao.talk.receiver;

/**
 * Restart completion: hands a GCM payload that arrived before the application was initialized on
 * to MessengerService.
 */
final class GcmMessageRunnable implements Runnable {
	final GCMIntentService service;
	final String payload;

	GcmMessageRunnable(GCMIntentService service, String payload) {
		this.service = service;
		this.payload = payload;
	}

	@Override
	public final void run() {
		service.sendToMessenger(payload);
	}
}
