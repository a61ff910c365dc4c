package com.kakao.talk.activity.friend;

/**
 * What AddFriendsActivity does with the picked friends: open a new chat room, add them to the
 * group chat, hand the ids back to the caller, or send them the plus friend's viral message.
 */
enum AddFriendMode {
	NewChatRoom,
	RemoteAddFriend,
	LocalAddFriend,
	SendViralMessage
}
