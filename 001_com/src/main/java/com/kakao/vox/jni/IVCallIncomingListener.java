package com.kakao.vox.jni;

/**
 * 보이스톡 수신 이벤트 리스너.
 */
public interface IVCallIncomingListener {
	/**
	 * 통화가 걸려온 경우.
	 *
	 * @param incallId 수신 통화 id
	 * @param callInfo 수신 통화 정보
	 */
	void OnIncoming(int incallId, VCallInfo callInfo);
}
