package com.kakao.skeleton.activity;

/**
 * 델리게이트 소속 액티비티를 종료하는 Runnable
 */
final class FinishRunnable implements java.lang.Runnable {
	/**
	 * Calls finish without checking isActive, so it can run after the activity is already
	 * finishing.
	 */
	final ActivityDelegate delegate;

	FinishRunnable(ActivityDelegate delegate) {
		this.delegate = delegate;
	}

	/*
	 * @see java.lang.Runnable#run()
	 */
	@Override
	public final void run() {
		delegate.activity.finish();
	}
}
