package com.kakao.vox.jni;

/**
 * 보이스톡 서버 연결 관련 이벤트 리스너.
 */
public interface IVConnectionListener {
	/** 서버 연결이 완료된 경우. */
	void OnConnected();

	/** 서버 연결이 끊긴 경우, code 는 끊긴 이유. */
	void OnDisconnected(String code);

	/** 로그인이 성공한 경우. */
	void OnLoginSuccess(String token);

	/** 연결 중 에러가 난 경우, code 는 에러 코드. */
	void OnError(String code);
}
