package com.kakao.talk;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;

import android.app.Activity;
import android.content.Intent;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/**
 * Base of every test: the manifest's GlobalApplication starts as the app does, with the hidden
 * string table left empty (HiddenTableLeftEmpty); its signature and integrity checks still fail.
 * The start command (AppStart) does not use it.
 * Robolectric ends each test with the application's onTerminate, whose disposeAll quits
 * TaskQueue's static queues (on a phone the process ends there); the classes stay loaded for the
 * next test, so its queues are started again here, as a new process has them.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = HiddenTableLeftEmpty.class, instrumentedPackages = "com.kakao.skeleton.StringTable")
public abstract class AppTestCase {
	@Before
	public void restartQueues() throws Exception {
		Class<?> queue = Class.forName("com.kakao.talk.appmanager.TaskQueue");
		Constructor<?> named = queue.getDeclaredConstructor(String.class);
		named.setAccessible(true);
		String[][] fields = { { "heavyTaskQueue", "HeavyTaskQueue" }, { "remoteQueue", "remoteTaskQueue" },
				{ "bitmapQueue", "bitmapTaskQueue" }, { "locoQueue", "locoHandlerThread" }, { "chatRoomQueue", "chatRoomTaskQueue" } };
		for (String[] f : fields) {
			set(queue, f[0], named.newInstance(f[1]));
		}
		Constructor<?> db = Class.forName("com.kakao.talk.appmanager.DbTaskExecutor").getDeclaredConstructor(String.class);
		db.setAccessible(true);
		set(queue, "dbQueue", db.newInstance("dbTaskQueue"));
		// kept across disposal, on the old LOCO queue's looper
		set(Class.forName("com.kakao.talk.loco.ChatMessageHandler"), "instance", null);
	}

	/** The HTTP queue is made anew, so a request recorder of this test stays with it. */
	@After
	public void dropTheHttpQueue() throws Exception {
		set(Class.forName("com.kakao.skeleton.http.HttpTaskQueue"), "instance", null);
	}

	/** Opens a screen as its caller's intent starts it and lets what it posts run. */
	protected static <T extends Activity> T open(Class<T> screen, Intent intent) {
		T activity = Robolectric.buildActivity(screen, intent).setup().get();
		ShadowLooper.idleMainLooper();
		return activity;
	}

	private static void set(Class<?> type, String name, Object value) throws Exception {
		Field f = type.getDeclaredField(name);
		f.setAccessible(true);
		f.set(null, value);
	}
}
