/*
 * Runnable that calls the subclass's runWhenReady only if the fragment is still ready when it
 * executes, and otherwise does nothing.
 */
package com.kakao.skeleton.activity;

public abstract class FragmentRunnable implements Runnable {
	BaseFragment fragment;

	public FragmentRunnable(BaseFragment fragment) {
		this.fragment = fragment;
	}

	public abstract void runWhenReady();

	/*
	 * @see java.lang.Runnable#run()
	 */
	@Override
	public final void run() {
		if (!fragment.isReady()) {
			return;
		}

		runWhenReady();
	}
}
