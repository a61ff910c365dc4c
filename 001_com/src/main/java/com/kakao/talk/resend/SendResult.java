/*
 * Maps integer result codes to named send results. fromCode scans every constant and returns
 * UNDEFINED for any code not listed, for example 5.
 */
package com.kakao.talk.resend;

enum SendResult {
	UNDEFINED(-999999),
	
	Success(0),
	
	NotTargetLanguage(-1000),
	
	OverMaxLength(-1001), 
	
	ConnectionTimeOut(-1002);
	
	private final int code;
	private SendResult(int code) {
		this.code = code;
	}

	public static SendResult fromCode(final int code) {
		for (SendResult result : values()) {
			if (result.code == code)
				return result;
		}
		return UNDEFINED;
	}
}
