/*
 * Defers a call to PhoneNumberFragment.onActivityReady for the held phone-number fragment until
 * the FragmentRunnable base decides the wrapped BaseFragment is ready and calls runWhenReady.
 */
package com.kakao.talk.activity.authenticator;

import com.kakao.skeleton.activity.BaseFragment;
import com.kakao.skeleton.activity.FragmentRunnable;

final class ActivityCallbackTask extends FragmentRunnable {
	final PhoneNumberFragment activity;

	ActivityCallbackTask(PhoneNumberFragment activity, BaseFragment baseFragment) {
		super(baseFragment);
		this.activity = activity;
	}

	@Override
	public final void runWhenReady() {
		PhoneNumberFragment.onActivityReady(this.activity);
	}
}
