/*
 * Cancellation flag; GuardedHandler drops incoming messages while isCancelled returns true.
 */
package com.kakao.skeleton.util;

public abstract interface Cancelable {
	public abstract boolean isCancelled();
}
