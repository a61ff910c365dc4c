/*
 * Holds a per-thread start time so each pool worker times its own task between beforeExecute and
 * afterExecute.
 */
package com.kakao.skeleton.util;

final class ExecutionMonitor {
	final ThreadLocal<Long> startTime = new ThreadLocal();
}
