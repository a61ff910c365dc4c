package com.kakao.talk.billing.iabv3;

/**
 * Hears the end of IabHelper.consumeAsync.
 */
public interface OnConsumeFinishedListener {
	void onConsumeFinished(IabResult result);
}
