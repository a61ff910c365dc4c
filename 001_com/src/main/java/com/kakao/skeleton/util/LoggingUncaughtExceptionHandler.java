/*
 * Uncaught-exception handler, installed by NamedThreadFactory, that logs the thread name and
 * exception message at fatal level along with the throwable.
 */
package com.kakao.skeleton.util;

import com.kakao.skeleton.log.Logger;

final class LoggingUncaughtExceptionHandler implements
        Thread.UncaughtExceptionHandler {
	final NamedThreadFactory factory;

	LoggingUncaughtExceptionHandler(NamedThreadFactory factory) {
		this.factory = factory;
	}

	@Override
    public final void uncaughtException(Thread thread, Throwable ex) {
		Logger.fatal(
				String.format("Thread:%s, Desc:%s", new Object[]{
						thread.getName(), ex.getMessage()}), ex);
	}
}
