package com.kakao.talk.util;

import android.os.Handler;
import android.os.Message;

import com.kakao.skeleton.http.HttpTask;
import com.kakao.skeleton.http.HttpTaskQueue;
import com.kakao.skeleton.json.ReadableFactory;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executor;

import org.apache.http.NameValuePair;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

/**
 * Test helper: the app's HTTP queue keeps the tasks handed to its worker instead of running them
 * (no request can be sent: the request-key header name is hidden), so a test reads each request
 * as the app built it.
 */
public final class SentRequests {
	private final List<HttpTask> tasks = new ArrayList<>();

	/** Also starts the app's task queues again (AppQueues), which the requests' handlers use. */
	public static SentRequests capture() {
		AppQueues.restart();
		SentRequests sent = new SentRequests();
		HttpTaskQueue queue = new HttpTaskQueue();
		ReflectionHelpers.setField(queue, "executor", (Executor) task -> sent.tasks.add((HttpTask) task));
		ReflectionHelpers.setStaticField(HttpTaskQueue.class, "instance", queue);
		return sent;
	}

	public int size() {
		return tasks.size();
	}

	/** Path of the last request, e.g. "account/passcode". */
	public String lastPath() {
		String url = lastUrl();
		return url.substring(url.indexOf("/android/") + 9);
	}

	public String lastUrl() {
		return ReflectionHelpers.getField(last(), "url");
	}

	/** Params of the last request; a repeated name keeps its last value. */
	public Map<String, String> lastParams() {
		Map<String, String> params = new LinkedHashMap<>();
		for (NameValuePair pair : ReflectionHelpers.<List<NameValuePair>>getField(last(), "params")) {
			params.put(pair.getName(), pair.getValue());
		}
		return params;
	}

	public String lastMethod() {
		return String.valueOf(ReflectionHelpers.<Object>getField(last(), "method"));
	}

	/** Hands the last request's handler the server's reply, as the worker would. */
	public void reply(String json) {
		reply(last(), json);
	}

	/** Replies to the last request whose url contains path. */
	public void reply(String path, String json) {
		for (int i = tasks.size() - 1; i >= 0; i--) {
			if (ReflectionHelpers.<String>getField(tasks.get(i), "url").contains(path)) {
				reply(tasks.get(i), json);
				return;
			}
		}
		throw new AssertionError("no request to " + path);
	}

	private static void reply(HttpTask task, String json) {
		Handler handler = ReflectionHelpers.getField(task, "handler");
		handler.sendMessage(Message.obtain(handler, 2, ReadableFactory.fromJson(json)));
		ShadowLooper.idleMainLooper();
	}

	private HttpTask last() {
		if (tasks.isEmpty()) {
			throw new AssertionError("no request was built");
		}
		return tasks.get(tasks.size() - 1);
	}
}
