/*
 * Creates non-daemon threads named prefix-1, prefix-2 and so on, all in one thread group, each
 * given an uncaught-exception handler that logs failures.
 */
package com.kakao.skeleton.util;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

public final class NamedThreadFactory implements ThreadFactory {
	private final ThreadGroup group;
	private final AtomicInteger threadNumber;
	private final String namePrefix;
	private final int priority;
	private final boolean useLogHandler;

	public NamedThreadFactory(String prefix) {
		// Priority 0 tells newThread to keep the inherited priority.
		this(prefix, 0);
	}

	public NamedThreadFactory(String prefix, byte useLogHandler) {
		this(prefix);
	}

	public NamedThreadFactory(String prefix, char priority) {
		// Priority 4 is one below Thread.NORM_PRIORITY.
		this(prefix, 4);
	}

	private NamedThreadFactory(String prefix, int priority) {
		this.threadNumber = new AtomicInteger(1);
		// The group comes from the SecurityManager when one is installed, otherwise from the
		// constructing thread.
		final SecurityManager s = System.getSecurityManager();
		this.group =
				(s != null) ? s.getThreadGroup() : Thread.currentThread()
						.getThreadGroup();
		this.namePrefix = prefix + "-";
		this.priority = priority;
		this.useLogHandler = true;
	}

	@Override
    public final Thread newThread(Runnable r) {
		// The AtomicInteger keeps numbers unique across concurrent calls; stack size 0 lets the VM
		// choose.
		final Thread t =
				new Thread(this.group, r,
						this.namePrefix + this.threadNumber.getAndIncrement(),
						0L);
		// A new thread inherits daemon status from its creator, so it is reset here.
		if (t.isDaemon()) {
			t.setDaemon(false);
		}
		if (this.priority != 0) {
			t.setPriority(this.priority);
		}
		if (useLogHandler) {
			t.setUncaughtExceptionHandler(new LoggingUncaughtExceptionHandler(
					this));
		}
		return t;
	}
}
