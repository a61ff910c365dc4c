/*
 * Collects edits to one ChatRoom. Each setter changes the room at once and appends an updater and
 * column-writer pair to the change list. commit builds a ChatRoomConverter from this editor and
 * passes the edited room to ChatRoomManager.updateChatRoom. applyChange runs each pair's updater
 * against an old and a new room and keeps the boolean it returns as that pair's enabled flag.
 * toContentValues then lets only the enabled pairs that have a writer put their columns.
 */
package com.kakao.talk.db.model.cache;

import android.content.ContentValues;

import com.kakao.skeleton.json.ReadableArray;
import com.kakao.skeleton.json.ReadableObject;
import com.kakao.talk.appmanager.ChatRoomManager;
import com.kakao.talk.config.Constants;
import com.kakao.talk.config.FriendRelation;
import com.kakao.talk.config.MessageType;
import com.kakao.talk.db.model.Friend;
import com.kakao.talk.plusfriend.ChatRoomConverter;
import com.kakao.talk.plusfriend.ChatRoomInfoBuilder;

import java.util.ArrayList;
import java.util.List;

/**
 * Change ChatRoom using following steps
 * [Create instance] -- set some properties like setHidden -- commit()
 *
 */
public class ChatRoomEditor {
	/**
	 * Kept in call order and never cleared, so a second call to the same setter adds a second pair
	 * for the same column; both writers read the same room, so the column still ends with one
	 * value.
	 */
	private final List<UpdaterColumnPair> changes = new ArrayList<UpdaterColumnPair>();

	/**
	 * Setters change this room straight away; commit only passes it on with the converter.
	 */
	private ChatRoom chatRoom;
	/**
	 * Null until commit runs, so getConverter returns null before then.
	 */
	private ChatRoomConverter converter;

	public ChatRoomEditor(ChatRoom chatRoom) {
		this.chatRoom = chatRoom;
	}

	/**
	 * Puts the columns of the enabled changes into {@code values}.
	 */
	public final ContentValues toContentValues(ContentValues values, ChatRoom chatRoom) {
		for (UpdaterColumnPair pair : changes) {
			// A pair puts nothing into values if it has no writer or if its enabled flag is false;
			// applyChange sets that flag from the updater's result.
			if (pair.writer == null || !pair.enabled) {
				continue;
			}

			pair.writer.writeValues(values, chatRoom);
		}

		return values;
	}

	public final List<ChatMember> syncFriends(ReadableArray result) {
		// The pair is added before the loop, so an empty result still records a member change and
		// makes commit return true.
		changes.add(new UpdaterColumnPair(new MemberUpdater(this), new ActiveMembersColumn(this)));

		List<ChatMember> friends = new ArrayList<ChatMember>();

		ChatMembers members = chatRoom.getMemberList();

		for (int i = 0; i < result.size(); i++) {
			ReadableObject object = result.getObject(i);
			// Each element's FRIEND_TYPE code picks the relation used to build a friend for this
			// room's chat id; the returned list keeps the order of result.
			FriendRelation relation = FriendRelation.fromCode(object.getInt(Constants.FRIEND_TYPE));
			Friend friend = Friend.newFriendWithType(chatRoom.getChatId(), object, relation);

			friends.add(friend);
			members.addMember(friend);
		}

		chatRoom.setMemberList(members);

		return friends;
	}

	public final void setUnreadCount(int unreadCount) {
		// Negative counts are dropped with no pair and no change, so they alone never make commit
		// return true. Zero is kept: -1 is ignored, but 0 is stored.
		if (unreadCount < 0) {
			return;
		}

		changes.add(new UpdaterColumnPair(new UnreadCountUpdater(this), new UnreadCountColumn(this)));
		chatRoom.setUnreadCount(unreadCount);
	}

	public final void updateLastUpdatedAt(int lastUpdatedAt, boolean force) {
		// The same force flag goes to both the updater and the room.
		changes.add(new UpdaterColumnPair(new LastUpdatedAtUpdater(this, force), new LastUpdatedAtColumn(this)));
		chatRoom.updateLastUpdatedAt(lastUpdatedAt, force);
	}

	/** The creation time of the room's last log, kept when newer unless forced. */
	public final void setLastLogCreatedAt(int createdAt, boolean force) {
		updateLastUpdatedAt(createdAt, force);
	}

	public final void setLastUpdateSeenId(long lastUpdateSeenId) {
		changes.add(new UpdaterColumnPair(new LastUpdateSeenIdApplier(this), new LastUpdateSeenIdWriter(this)));
		chatRoom.setLastSeenLogId(lastUpdateSeenId);
	}

	public final void setLastChatLogType(MessageType type) {
		changes.add(new UpdaterColumnPair(new LastChatLogTypeUpdater(this), new LastChatLogTypeColumn(this)));

		chatRoom.setLastChatLogType(type);
	}

	public final void setMemberList(ChatMembers members) {
		// Shares ActiveMembersColumn with syncFriends; only the updater differs.
		changes.add(new UpdaterColumnPair(new MemberInfoUpdater(this), new ActiveMembersColumn(this)));
		chatRoom.setMemberList(members);
	}

	public final void setMeta(ChatMeta meta) {
		changes.add(new UpdaterColumnPair(new MetaApplier(this), new MetaWriter(this)));
		// Puts meta into the existing push settings instead of replacing them; MetaWriter later
		// writes the whole collection.
		chatRoom.getPushSettings().put(meta);
	}

	public final void setPrivateMeta(ProfileData profileData) {
		// Replaces the whole ProfileData, while setPrivateMetaField below changes one field; both
		// end in the private_meta column.
		changes.add(new UpdaterColumnPair(new PrivateMetaReplaceApplier(this), new PrivateMetaValueWriter(this)));
		this.chatRoom.setProperties(profileData);

	}

	public final void setPrivateMetaField(ProfileField field, String metaJson) {
		changes.add(new UpdaterColumnPair(new PrivateMetaApplier(this), new PrivateMetaWriter(this)));
		this.chatRoom.getProperties().putValue(field, metaJson);
	}

	public final void applyChange(ChatRoom oldChatRoom, ChatRoom newChatRoom) {
		for (UpdaterColumnPair pair : changes) {
			if (pair.updater == null) {
				continue;
			}

			// Pairs without an updater are skipped and keep whatever flag they already had.
			pair.enabled = pair.updater.apply(oldChatRoom, newChatRoom);
		}
	}

	public final void setType(ChatType type) {
		changes.add(new UpdaterColumnPair(new ChatRoomTypeUpdater(this), new TypeColumn(this)));
		chatRoom.setType(type);
	}

	public final void mergeSettings(String settingsJson) {
		changes.add(new UpdaterColumnPair(new SettingsApplier(this), new SettingsColumn(this)));
		this.chatRoom.mergeSettings(settingsJson);
	}

	public final void setLastMessage(String lastMessage, boolean force) {
		changes.add(new UpdaterColumnPair(new LastMessageUpdater(this, force), new LastMessageColumn(this)));
		this.chatRoom.setLastMessage(lastMessage, force);
	}

	/**
	 * The flag is saved by re-recording the room's settings JSON through mergeSettings, so
	 * no pair of its own is added.
	 */
	public final void setActive(boolean active) {
		this.chatRoom.setNotifyEnabled(active);
		// Read after setNotifyEnabled so the merged JSON already holds the new flag.
		mergeSettings(this.chatRoom.getSettingsJson());
	}

	public final boolean commit() {
		// With no recorded change, nothing is built or saved and false is returned.
		if (changes.size() <= 0) {
			return false;
		}

		// Built after every setter has run, so the converter sees the full change list;
		// getConverter returns it afterwards.
		this.converter = ChatRoomInfoBuilder.createConverter(this);

		final ChatRoom newChatRoom = ChatRoomManager.getInstance().updateChatRoom(chatRoom, converter);

		// Checked only when assertions are on; the manager is expected to hand back the same
		// instance it was given.
		assert newChatRoom == chatRoom;

		return true;
	}

	/**
	 * Returns what updateWatermark reports for this user and watermark. The change is recorded either
	 * way.
	 */
	public final boolean setWatermarks(long userId, long currentWatermark) {
		changes.add(new UpdaterColumnPair(new WatermarksApplier(this), new WatermarksWriter(this)));
		return chatRoom.getMemberList().updateWatermark(userId, currentWatermark);
	}

	public final ChatRoomConverter getConverter() {
		return this.converter;
	}

	public final void setLastReadLogId(long lastReadLogId) {
		changes.add(new UpdaterColumnPair(new LastReadLogIdUpdater(this), new LastReadLogIdWriter(this)));
		chatRoom.setLastReadLogId(lastReadLogId);
	}

	public final void setCustomData(String customData) {
		changes.add(new UpdaterColumnPair(new ExtraUpdater(this), new ExtraColumn(this)));
		chatRoom.setCustomData(customData);
	}

	public final void setHidden(boolean hidden) {
		changes.add(new UpdaterColumnPair(new HintUpdater(this), new IsHintColumn(this)));
		chatRoom.setHidden(hidden);
	}

	/**
	 * Like setActive, saves through mergeSettings and adds no pair of its own.
	 */
	public final void setLastUpdatedAt(long lastUpdateSeenIdInChatLogDao) {
		chatRoom.setMarkedLogId(lastUpdateSeenIdInChatLogDao);

		// Called after setMarkedLogId so the settings JSON holds the new marked id.
		this.mergeSettings(chatRoom.getSettingsJson());
	}

	public final void setLastLogIdIfNewer(long chatLogId) {
		// Only a strictly older id is ignored. With a last id of 100, passing 99 returns with
		// nothing recorded, while 100 or 101 adds the pair.
		if (chatLogId < chatRoom.getLastLogId()) {
			return;
		}

		changes.add(new UpdaterColumnPair(new LastLogIdUpdater(this), new LastLogIdColumn(this)));
		chatRoom.setLastLogId(chatLogId);
	}

	public final void setChatId(long chatId) {
		// ChatRoomSqlDao.getCondition builds its id= condition from the room's chat id, so the new
		// id also changes that condition.
		changes.add(new UpdaterColumnPair(new IdUpdater(this), new IdColumn(this)));

		chatRoom.setChatId(chatId);
	}
}
