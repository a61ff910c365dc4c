package com.kakao.talk.appmanager;

/**
 * 결재 오류 코드
 */
public enum PurchaseErrorCode {
	/** 아직 구매하지 않음으로 인한 오류 */
	NotPurchased(-500),
	/** 로그인이 필요 함으로 인한 오류 */
	NeedToLogin(-400);

	private final int code;

	private PurchaseErrorCode(final int code) {
		this.code = code;
	}

	public final int getCode() {
		return code;
	}
}
