/*
 * Main tab kinds in declaration order; index runs from 0 for FRIENDS_LIST to 4 for MORE_FUNCTION.
 */
package com.kakao.talk.activity.main;

public enum MainTabType {
	FRIENDS_LIST(0),
	CHATROOM_LIST(1),
	RECOMMENDATION_LIST(2),
	GAMECENTER(3),
	MORE_FUNCTION(4);
	
	public final int index;
	
	private MainTabType(int i) {
		index = i;
	}
}
