/*
 * Posts message 0 carrying the scheduler to the shared ResendHandler, which casts it back to run a
 * pass.
 */
package com.kakao.talk.resend;

final class SchedulePassRunnable implements Runnable {
	final ResendScheduler scheduler;

	SchedulePassRunnable(ResendScheduler scheduler) {
		this.scheduler = scheduler;
	}

	@Override
	public final void run() {
		ResendScheduler.handler.sendMessage(ResendScheduler.handler.obtainMessage(0, scheduler));
	}
}
