/*
 * Parses a chat room response into its room id, its uuid, a friend built from the nested friend
 * object, and that friend's profile and home, both read from the same response.
 */
package com.kakao.talk.plusfriend;

import com.kakao.skeleton.json.ReadableObject;
import com.kakao.skeleton.log.Logger;
import com.kakao.talk.config.Constants;
import com.kakao.talk.config.ServerHosts;
import com.kakao.talk.db.model.Friend;

public final class ChatRoomInfo {
	private Friend friend;
	private PlusFriendProfile profile;
	private PlusFriendHome home;
	private long chatRoomId;

	private String uuid;

	public ChatRoomInfo(ReadableObject response) {
        this.chatRoomId = response.getLong(Constants.CHAT_ROOM_ID);
        // Profile and home below take their id from this friend, so it must be built first.
        this.friend = Friend.createUndefined(response.getObject(Constants.FRIEND));
		this.uuid = response.getString(Constants.UUID);
		this.profile = new PlusFriendProfile(friend.getId(), response);
		// Building the home reads PlusFriendCache for this friend's earlier home, so it may fire a
		// chat room change event and start a theme download.
		this.home = new PlusFriendHome(friend.getId(), response);

		if (ServerHosts.nonReleaseBuild) {
			Logger.info("++ chatRoomId : " + chatRoomId);
			Logger.info("++ uuid : " + uuid);
			if (profile != null) {
				profile.logDebugInfo();
			}
			if (home != null) {
				home.logData();
			}
		}
	}

	public final long getFriendId() {
		return this.friend.getId();
	}

	public final Friend getFriend() {
		return this.friend;
	}

	public final long getChatRoomId() {
		return chatRoomId;
	}

	public final PlusFriendHome getHome() {
		return home;
	}

	public final PlusFriendProfile getProfile() {
		return profile;
	}

	public final String getUuid() {
		return uuid;
	}
}
