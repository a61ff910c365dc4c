package com.kakao.talk.util;

import java.util.function.BooleanSupplier;

import org.robolectric.shadows.ShadowLooper;

/**
 * Test helper: waits for the app's queues (AppTestCase starts them again for each test).
 */
public final class AppQueues {
	private AppQueues() {
	}

	/** Lets the queues and the main looper run until done holds (at most 5 s). */
	public static void await(BooleanSupplier done) throws InterruptedException {
		ShadowLooper.idleMainLooper();
		for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
			Thread.sleep(20);
			ShadowLooper.idleMainLooper();
		}
	}
}
