package com.kakao.talk.util;

import com.kakao.talk.appmanager.TaskQueue;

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
}
