package com.kakao.talk.billing.iabv2;

/**
 * The app store's answer to a purchase request.
 */
public enum ResponseCode {
	RESULT_OK,
	RESULT_USER_CANCELED
}
