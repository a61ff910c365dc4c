package com.kakao.talk.url;

import com.kakao.skeleton.http.HttpTask;
import com.kakao.skeleton.http.HttpTaskQueue;

import java.lang.reflect.Field;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.apache.http.NameValuePair;
import org.robolectric.shadows.ShadowLooper;

/**
 * Test helper: HTTP requests can't be sent (the request-key header name is hidden), so the queue
 * keeps each request the app builds instead of running it.
 */
public final class HttpSent {
	private final BlockingQueue<HttpTask> sent = new LinkedBlockingQueue<>();

	public static HttpSent install() throws Exception {
		HttpSent h = new HttpSent();
		Executor keep = r -> h.sent.add((HttpTask) r);
		set(HttpTaskQueue.getInstance(), "executor", keep);
		return h;
	}

	/**
	 * The next request whose url contains path (others are skipped), or null after 5 s; the main
	 * looper runs while none is there.
	 */
	public HttpTask next(String path) throws Exception {
		for (int i = 0; i < 100; i++) {
			HttpTask t = sent.poll();
			if (t == null) {
				ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
				t = sent.poll(50, TimeUnit.MILLISECONDS);
			}
			if (t != null && url(t).contains(path)) {
				return t;
			}
		}
		return null;
	}

	public static String url(HttpTask t) throws Exception {
		return (String) get(t, "url");
	}

	/** The value of the first parameter of that name. */
	public static String param(HttpTask t, String name) throws Exception {
		for (Object p : (List<?>) get(t, "params")) {
			if (((NameValuePair) p).getName().equals(name)) {
				return ((NameValuePair) p).getValue();
			}
		}
		return null;
	}

	private static Object get(Object o, String name) throws Exception {
		Field f = o.getClass().getDeclaredField(name);
		f.setAccessible(true);
		return f.get(o);
	}

	private static void set(Object o, String name, Object v) throws Exception {
		Field f = o.getClass().getDeclaredField(name);
		f.setAccessible(true);
		f.set(o, v);
	}
}
