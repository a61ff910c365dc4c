package com.kakao.vox.jni;

public interface IVCallQueryListener {
	/**
	 * Delivers the result of a callable query, with allowed telling whether the call may proceed.
	 */
	void OnCallableResult(
			int retCode,
			boolean allowed,
			String userId,
			int iCallAvailSvc,
			String callId,
			int iNetType
	);
}
