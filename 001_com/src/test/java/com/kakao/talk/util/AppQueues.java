package com.kakao.talk.util;

import com.kakao.talk.appmanager.TaskQueue;

import java.util.function.BooleanSupplier;

import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/**
 * Test helper: disposing an application (ServiceLocator.clear runs TaskQueue.run, at the start of
 * each test's application and at its end) stops the app's static task queues for good. On a
 * device the process ends right after; tests share one process, so a test starts them again.
 */
public final class AppQueues {
	private AppQueues() {
	}

	public static void restart() {
		for (String queue : new String[] {"heavyTaskQueue", "remoteQueue", "bitmapQueue", "locoQueue", "chatRoomQueue"}) {
			ReflectionHelpers.setStaticField(TaskQueue.class, queue,
					ReflectionHelpers.callConstructor(TaskQueue.class, ClassParameter.from(String.class, queue)));
		}
		Class<?> db = ReflectionHelpers.loadClass(TaskQueue.class.getClassLoader(), "com.kakao.talk.appmanager.DbTaskExecutor");
		ReflectionHelpers.setStaticField(TaskQueue.class, "dbQueue",
				ReflectionHelpers.callConstructor(db, ClassParameter.from(String.class, "dbTaskQueue")));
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
