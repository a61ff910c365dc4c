package com.kakao.talk.url;

import android.os.Handler;
import android.os.Message;

import com.kakao.skeleton.http.HttpTask;
import com.kakao.skeleton.http.HttpTaskQueue;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.apache.http.NameValuePair;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

/**
 * Test helper: HTTP requests can't be sent (the request-key header name is hidden), so the queue
 * keeps each request the app builds instead of running it.
 */
public final class HttpSent {
	private final BlockingQueue<HttpTask> sent = new LinkedBlockingQueue<>();
	private final List<HttpTask> kept = new CopyOnWriteArrayList<>();

	/** The queue keeps each task and then goes on to the next, as it does when a task has run. */
	public static HttpSent install() {
		HttpSent h = new HttpSent();
		Executor keep = r -> {
			h.kept.add((HttpTask) r);
			h.sent.add((HttpTask) r);
			HttpTaskQueue.getInstance().onTaskFinished();
		};
		ReflectionHelpers.setField(HttpTaskQueue.getInstance(), "executor", keep);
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

	/** How many requests were kept since install (next takes none away). */
	public int size() {
		return kept.size();
	}

	/** The last request kept. */
	public HttpTask last() {
		if (kept.isEmpty()) {
			throw new AssertionError("no request was built");
		}
		return kept.get(kept.size() - 1);
	}

	public static String url(HttpTask t) {
		return ReflectionHelpers.getField(t, "url");
	}

	/** Its path on its host, without "android/" and the query, e.g. "account/passcode". */
	public static String path(HttpTask t) {
		return url(t).replaceFirst("^\\w+://[^/]*/(android/)?", "").replaceFirst("\\?.*", "");
	}

	/** Its method and path, e.g. "Post account/settings". */
	public static String methodAndPath(HttpTask t) {
		return ReflectionHelpers.getField(t, "method") + " " + path(t);
	}

	/** The value of the first parameter of that name. */
	public static String param(HttpTask t, String name) {
		List<String> values = values(t, name);
		return values.isEmpty() ? null : values.get(0);
	}

	/** The values of the parameters of that name, in order. */
	public static List<String> values(HttpTask t, String name) {
		List<String> values = new ArrayList<>();
		for (NameValuePair p : ReflectionHelpers.<List<NameValuePair>>getField(t, "params")) {
			if (name.equals(p.getName())) {
				values.add(p.getValue());
			}
		}
		return values;
	}

	/** Its parameters by name; a repeated name keeps its last value. */
	public static Map<String, String> params(HttpTask t) {
		Map<String, String> params = new LinkedHashMap<>();
		for (NameValuePair p : ReflectionHelpers.<List<NameValuePair>>getField(t, "params")) {
			params.put(p.getName(), p.getValue());
		}
		return params;
	}

	/**
	 * Hands t's handler the server's reply (the JSONObject or ReadableObject its handler reads), as
	 * HttpTask does when one comes; the main looper runs.
	 */
	public static void reply(HttpTask t, Object reply) {
		Handler handler = ReflectionHelpers.getField(t, "handler");
		handler.sendMessage(Message.obtain(handler, 2, reply));
		ShadowLooper.idleMainLooper();
	}
}
