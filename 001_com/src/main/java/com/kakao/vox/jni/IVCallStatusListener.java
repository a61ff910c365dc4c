package com.kakao.vox.jni;

import java.util.List;

/**
 * 보이스톡 실행 과정에서 발생하는 이벤트를 수신하기 위한 리스너.
 *
 */
public interface IVCallStatusListener {
	/**
	 * 보이스톡 접속을 실패한 경우에 전달되는 이벤트
	 * 
	 * @param id  실패 이유
	 */
	void OnCallError(int id, String desc);
	
	/**
	 * 보이스톡 접속이 성공한 경우에 전달되는 이벤트
	 * 
	 * @param callinfo 보이스톡의 상세 정보.
	 */
	void OnCallConnected(VCallInfo callinfo);
	
	
	/**
	 * 보이스톡이 종료된 경우에 전달되는 이벤트
	 * 
	 * @param cause  보이스톡 종료 이유
	 * @param list  통화중이던 참여자 목록.
	 */
	void OnCallDisconnected(int cause, List<BuddyStatus>  list);

	/**
	 * 현재 진행중인 보이스톡 정보가 수정된 경우에 전달되는 이벤트
	 * 
	 * @param callinfo 통화 정보
	 */
	void OnCallUpdated(VCallInfo callinfo);

	/**
	 * 보이스톡이 재개된 경우에 전달되는 이벤트
	 * 
	 * @param callinfo 현재 진행중인 보이스톡 정보
	 */
	void OnCallResumed(VCallInfo callinfo);
	
	/**
	 * 보이스톡이 일시 정지된 경우에 전달되는 이벤트
	 */
	void OnCallPaused();

	/**
	 * 보이스톡 접속을 시도할 때, 전달되는 이벤트
	 * 
	 * @param callId 새 보이스톡 ID.
	 * @param result 접속 시도 결과
	 */
	void OnCallMakeSuccess(String callId , String result);
	
	
	/**
	 * 보이스톡의 보류 상태가 바뀌었을 때 전달되는 이벤트이다. 
	 * 
	 * @param isHold 보류 여부
	 */
	void OnCallHold( boolean isHold);
	
	/**
	 * Event carrying the outcome of call validation as an int code. Unlike the connect, update and
	 * resume events it carries no VCallInfo, so listeners needing call details must keep them from
	 * an earlier event.
	 */
	void OnCallValidateResult(int result);
	
	/**
	 * 보이스톡이 재접속된 경우에 전달되는 이벤트
	 */
	void OnCallReconnected();
}
