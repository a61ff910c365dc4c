/*
 * Holds the map of pending sending logs, keyed by a long id, and triggers resend passes. start
 * queues a pass on a serial executor, which posts it to the main-looper ResendHandler that does
 * the work.
 */
package com.kakao.talk.resend;

import android.os.Handler;
import android.os.Looper;

import com.kakao.skeleton.util.ExecutorFactory;
import com.kakao.skeleton.util.NamedThreadFactory;
import com.kakao.talk.db.model.ChatSendingLog;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;

public final class ResendScheduler {
	final Map<Long, Set<ChatSendingLog>> pending;
	/**
	 * This one handler is shared by every scheduler instance.
	 */
	static Handler handler = new ResendHandler(Looper.getMainLooper());
	private final ExecutorService executor;

	public ResendScheduler(Map<Long, Set<ChatSendingLog>> logs) {
		this.pending = logs;
		executor = ExecutorFactory.newSerialExecutor(new NamedThreadFactory(
				"ResendScheduler", (byte) 0));
	}

	public final void start() {
		executor.execute(new SchedulePassRunnable(this));
	}

	public final void stop() {
		executor.shutdown();
	}
}
