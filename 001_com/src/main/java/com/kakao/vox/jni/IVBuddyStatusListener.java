package com.kakao.vox.jni;

import java.util.List;

/**
 * 통화 참여자 관련 이벤트 리스너.
 *
 */
public interface IVBuddyStatusListener {
	
	/**
	 * 통화 참여자의 상태에 변동이 있는 경우 알려주는 이벤트.
	 * @param buddyList 전달된 통화 참여자 정보 목록.
	 */
	void OnBuddyStatusChaged(List<BuddyStatus> buddyList);
}
