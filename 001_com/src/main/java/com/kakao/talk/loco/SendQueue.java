/*
 * Contract for queuing requests with a callback and timeout, and for later finding a request's
 * callback by its priority provider.
 */
package com.kakao.talk.loco;

public interface SendQueue {

	public void start();

	public void clearAll();

	public void enqueue(PriorityProvider pp, RequestCallback pc, long timeout, Runnable runnable);

	public RequestCallback find(PriorityProvider provider);


} // end of interface SendQueue
