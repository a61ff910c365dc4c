package com.kakao.talk.receiver;

import com.kakao.skeleton.http.HttpTask;
import com.kakao.skeleton.http.HttpTaskQueue;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

import android.os.Handler;
import android.os.Message;

import org.apache.http.NameValuePair;
import org.json.JSONObject;
import org.robolectric.shadows.ShadowLooper;

/**
 * Test helper: keeps the HTTP requests the app queues instead of running them (none could be
 * sent: the request-key header name is hidden), so a test reads the request a job builds.
 */
public final class Requested implements Executor {
	private final List<HttpTask> tasks = new ArrayList<HttpTask>();

	public static Requested capture() {
		Requested requested = new Requested();
		try {
			Field executor = HttpTaskQueue.class.getDeclaredField("executor");
			executor.setAccessible(true);
			executor.set(HttpTaskQueue.getInstance(), requested);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
		return requested;
	}

	@Override
	public void execute(Runnable task) {
		tasks.add((HttpTask) task);
		HttpTaskQueue.getInstance().onTaskFinished();
	}

	public int count() {
		return tasks.size();
	}

	private Object field(String name) {
		try {
			Field field = HttpTask.class.getDeclaredField(name);
			field.setAccessible(true);
			return field.get(tasks.get(tasks.size() - 1));
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	/** The last request's url. */
	public String url() {
		return (String) field("url");
	}

	/** The last request: its method and path on its host, e.g. "Post account/settings". */
	public String last() {
		String path = url().replaceFirst("^\\w+://[^/]*/", "").replaceFirst("\\?.*", "");
		return field("method") + " " + path.replaceFirst("^android/", "");
	}

	/**
	 * Hands the last request's handler the server's reply, as HttpTask does when one comes (none
	 * can, the request can't be sent); for a job whose controls show only after that reply.
	 */
	public void answer(JSONObject reply) {
		Handler handler = (Handler) field("handler");
		handler.sendMessage(Message.obtain(handler, 2, reply));
		ShadowLooper.idleMainLooper();
	}

	/** A parameter of the last request; several values are joined with ','. */
	public String param(String name) {
		StringBuilder values = null;
		for (Object pair : (List<?>) field("params")) {
			if (((NameValuePair) pair).getName().equals(name)) {
				values = values == null ? new StringBuilder() : values.append(',');
				values.append(((NameValuePair) pair).getValue());
			}
		}
		return values == null ? null : values.toString();
	}
}
