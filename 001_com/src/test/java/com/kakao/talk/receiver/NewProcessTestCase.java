package com.kakao.talk.receiver;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;

import org.junit.After;
import org.junit.Before;

import com.kakao.talk.AppTestCase;


/**
 * Test base: Robolectric ends each test with the application's onTerminate, whose disposal quits
 * TaskQueue's static queues, while the classes stay loaded for the next test. Each test starts
 * them again, as a new process would have them.
 */
public abstract class NewProcessTestCase extends AppTestCase {
	@Before
	public void startQueuesAgain() throws Exception {
		Class<?> queue = Class.forName("com.kakao.talk.appmanager.TaskQueue");
		Constructor<?> named = queue.getDeclaredConstructor(String.class);
		named.setAccessible(true);
		String[][] fields = { { "heavyTaskQueue", "HeavyTaskQueue" }, { "remoteQueue", "remoteTaskQueue" },
				{ "bitmapQueue", "bitmapTaskQueue" }, { "locoQueue", "locoHandlerThread" }, { "chatRoomQueue", "chatRoomTaskQueue" } };
		for (String[] field : fields) {
			set(queue, field[0], named.newInstance(field[1]));
		}
		Constructor<?> db = Class.forName("com.kakao.talk.appmanager.DbTaskExecutor").getDeclaredConstructor(String.class);
		db.setAccessible(true);
		set(queue, "dbQueue", db.newInstance("dbTaskQueue"));
	}

	/** The HTTP queue is made anew, so a request recorder of this test stays with it. */
	@After
	public void dropTheHttpQueue() throws Exception {
		set(Class.forName("com.kakao.skeleton.http.HttpTaskQueue"), "instance", null);
	}

	private static void set(Class<?> type, String name, Object value) throws Exception {
		Field field = type.getDeclaredField(name);
		field.setAccessible(true);
		field.set(null, value);
	}
}
