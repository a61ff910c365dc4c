package com.kakao.vox.jni;

public interface IVCallQueryListener {
	/**
	 * Delivers the result of a callable query, with callable telling whether the call may proceed.
	 */
	void OnCallableResult(
			int result,
			boolean callable,
			String tcpAddress,
			int tcpPort,
			String sslAddress,
			int sslPort
	);
}
