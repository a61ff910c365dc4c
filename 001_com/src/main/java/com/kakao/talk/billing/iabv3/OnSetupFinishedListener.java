package com.kakao.talk.billing.iabv3;

/**
 * Hears the end of IabHelper.startSetup.
 */
public interface OnSetupFinishedListener {
	void onSetupFinished(IabResult result);
}
