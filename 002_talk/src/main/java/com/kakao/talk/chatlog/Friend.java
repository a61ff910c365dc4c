/*
 * Friend is one row of the "friends" table. It is filled either from server JSON by loadFromJson
 * or from stored rows by queryFriends, and written back whole through toContentValues or one
 * column at a time. applyJsonUpdate compares an incoming JSON object with the current fields, then
 * updates only the changed columns, or deletes the row when the relation has become Deactivated.
 * The static helpers delete rows by id, delete every row outside a given id set, or reset every
 * brand_new flag. The ext integer lives in a JSON store saved in the "ext" column, while the local
 * nickname is kept in app preferences under one shared key.
 */
package com.kakao.talk.chatlog;

import com.kakao.talk.device.AppPreferences;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.kakao.talk.background.ResourceRepository;
import com.kakao.talk.background.StringUtils;
import com.kakao.talk.cache.DatabaseRecord;
import com.kakao.talk.cache.JsonStore;
import com.kakao.talk.cache.TalkDatabase;
import com.kakao.talk.config.FriendRelation;
import com.kakao.talk.config.PrefKeys;
import com.kakao.talk.config.UserType;
import com.kakao.skeleton.log.Logger;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 친구관계를 나타내는 POJO. 또는
 * User 혹은 PlusFriend
 */
public final class Friend extends DatabaseRecord implements PlusChatAware {
	/**
	 * The friend's user id, which is also the key column used by every per-row update and delete.
	 */
	private long id;
	private long contactId;
	private FriendRelation type;
	private UserType userType;
	private String uuid;
	private String phoneNumber;
	private String rawPhoneNumber;
	private String name;
	private String profileImageUrl;
	private String fullProfileImageUrl;
	private String statusMessage;
	private boolean brandNew;
	private boolean blocked;
	private boolean favorite;
	/**
	 * A value above zero means a 1:1 chat room exists with this friend.
	 */
	private long chatId;
	private String nickName;
	private int position;
	/**
	 * A JSON store written to and read from the "ext" column, holding extra values such as the ext
	 * integer.
	 */
	private JsonStore extras;

	/**
	 * Initializes a new instance of the {@link Friend} class.
	 */
	public Friend() {
		// The same "friends" name is used as the table in every query, update and delete below.
		super("friends");
		this.brandNew = false;
		this.blocked = false;
		this.favorite = false;

		extras = new JsonStore("ext");
	}

	@Override
	public long getId() {
		return id;
	}

	@Override
	public ContentValues toContentValues() {
		// type and userType must be set before this call, because both are dereferenced to get
		// their stored values.
		ContentValues values = new ContentValues();
		values.put("v", getJson());
		values.put("id", id);
		values.put("contact_id", contactId);
		values.put("type", type.getValue());
		values.put("uuid", uuid);
		values.put("phone_number", phoneNumber);
		values.put("raw_phone_number", rawPhoneNumber);
		values.put("name", name);
		values.put("profile_image_url", profileImageUrl);
		values.put("full_profile_image_url", fullProfileImageUrl);
		values.put("status_message", statusMessage);
		values.put("chat_id", chatId);
		values.put("position", position);
		values.put("brand_new", brandNew);
		values.put("blocked", blocked);
		values.put("favorite", favorite);
		values.put("nick_name", nickName);
		values.put("user_type", userType.getValue());
		values.put("ext", extras.toJsonString());

		return values;
	}

	@Override
	public String getKeyColumn() {
		return "id";
	}

	public FriendRelation getType() {
		return type;
	}

	public UserType getUserType() {
		return userType;
	}

	public long getFriendId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	/**
	 * 친구와 1:1 채팅방을 가지고 있는지의 여부를 반환한다.
	 * 
	 * @return <code>true</code> 1:1 채팅방을 가지고 있는경우
	 */
	public boolean hasChatRoom() {
		return chatId > 0;
	}

	/**
	 * 주소록에 등록된 친구인지의 여부를 반환한다.
	 * 
	 * @return <code>true</code> 기기 주소록에 등록된 경우, 삭제되었거나 blocked 친구는 false
	 */
	public boolean isRegisteredContact() {
		// Both checks must pass. For example, a friend with contactId 5 who is blocked returns
		// false.
		return contactId != 0 && isVisible();
	}

	/**
	 * 주소록에 등록된 친구인지의 여부를 반환한다.
	 * 
	 * @return <code>true</code> 기기 주소록에 등록된 경우
	 */
	public boolean isRegisteredType() {
		// Unlike isRegisteredContact, this looks only at the relation value and ignores contactId
		// and the blocked flag.
		return type.getValue() > 0;
	}

	/**
	 * 삭제된 친구인지의 여부를 반환한다.
	 * 
	 * @return <code>true</code> 삭제된 친구인 경우
	 */
	public boolean isDeactivated() {
		return type == FriendRelation.Deactivated;
	}

	/**
	 * 보이는 친구인지의 여부를 반환한다.
	 * 
	 * @return <code>true</code> 삭제되거나 blocked 친구가 아닌경우 true
	 */
	public boolean isVisible() {
		return !blocked && !isDeactivated();
	}

	/**
	 * PlusFriend 인지의 여부를 반환한다.
	 * 
	 * @return <code>true</code> PlusFriend
	 */
	public boolean isPlusFriendType() {
		return userType == UserType.USER_TYPE_PLUS_FRIEND || userType == UserType.USER_TYPE_PLUS_FRIEND_NOT_ADDIBLE;
	}

	/**
	 * Addible PlusFriend 인지의 여부를 반환한다.
	 * 
	 * @return <code>true</code> Addible PlusFriend
	 */
	public boolean isAddiblePlusFriend() {
		return userType == UserType.USER_TYPE_PLUS_FRIEND;
	}

	/**
	 * 친구 타입을 설정한다.
	 * 
	 * @param type 친구 타입
	 */
	public void setType(FriendRelation type) {
		this.type = type;
	}

	public void setUserType(UserType userType) {
		this.userType = userType;
	}

	/**
	 * JSON 오브젝트로부터 친구 정보를 설정한다.
	 * 
	 * @param item JSON 오브젝트
	 */
	public void loadFromJson(JSONObject item) throws JSONException {
		// type and userType are parsed outside the try block, so a missing type key always throws,
		// even for a deactivated friend.
		if (item.has("ext")) {
			extras.loadFromJson(item.getString("ext"));
		}

		type = FriendRelation.fromValue(item.getInt(PrefKeys.TYPE));
		// When user_type is absent, the friend is treated as a plain user.
		userType = item.has(PrefKeys.USER_TYPE) ? UserType.fromValue(item.getInt(PrefKeys.USER_TYPE))
			: UserType.USER_TYPE_USER;

		try {
			// The fields are read in order, so the first missing key stops the rest. For a
			// Deactivated friend, the fields assigned before the failure keep their new values and
			// the later ones keep their old values.
			id = item.getLong(PrefKeys.USER_ID);
			name = item.getString(PrefKeys.NAME).trim();
			setProfileImageUrl(item.getString(PrefKeys.PROFILE_IMAGE_URL));
			if (item.has(PrefKeys.FULL_PROFILE_IMAGE_URL)) {
				setFullProfileImageUrl(item.getString(PrefKeys.FULL_PROFILE_IMAGE_URL));
			}
			chatId = item.getLong(PrefKeys.CHAT_ID);
			uuid = item.getString(PrefKeys.UUID);
			item.getString(PrefKeys.PHONE_NUMBER);
			phoneNumber = "";
			statusMessage = item.getString(PrefKeys.STATUS_MESSAGE);
			// A missing or JSON-null nickname leaves the current nickName unchanged instead of
			// clearing it.
			if (item.has(PrefKeys.NICK_NAME) && !item.isNull(PrefKeys.NICK_NAME)) {
				nickName = item.getString(PrefKeys.NICK_NAME);
			}
		} catch (JSONException e) {
			// 삭제된 친구는 누락된 필드를 무시한다.
			if (type != FriendRelation.Deactivated) {
				throw e;
			}
			Logger.errorStack(e);
		}
	}

	public void setContactId(long contactId) {
		this.contactId = contactId;
	}

	public void setRawPhoneNumber(String rawPhoneNumber) {
		this.rawPhoneNumber = rawPhoneNumber;
	}

	public void setName(String name) {
		this.name = name;
	}

	/**
	 * 프로필 이미지 경로를 설정한다.
	 * 
	 * @param profileImageUrl 프로필 이미지 경로
	 */
	public void setProfileImageUrl(String profileImageUrl) {
		// Blank input is stored as null, so the rest of the class only has to treat null as "no
		// image".
		this.profileImageUrl = StringUtils.isBlank(profileImageUrl) ? null : profileImageUrl;
	}

	public void setFullProfileImageUrl(String fullProfileImageUrl) {
		this.fullProfileImageUrl = StringUtils.isBlank(fullProfileImageUrl) ? null : fullProfileImageUrl;
	}

	/**
	 * 친구의 상태메세지를 설정한다.
	 * 
	 * @param statusMessage 상태메세지
	 */
	public void setStatusMessage(String statusMessage) {
		this.statusMessage = statusMessage;
	}

	/**
	 * 닉네임을 설정한다.
	 * 
	 * @param nickName 닉네임
	 */
	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	/**
	 * 주소록의 목록으로부터 친구에 대한 Contact ID를 반환한다.
	 * 
	 * @return Contact ID
	 */
	public long getContactId() {
		return contactId;
	}

	/**
	 * 개인 UUID를 반환한다.
	 * 
	 * @return 개인 UUID
	 */
	public String getUuid() {
		return uuid;
	}

	/**
	 * 친구의 전화번호를 반환한다.
	 * 
	 * @return 전화번호
	 */
	public String getRawPhoneNumber() {
		return rawPhoneNumber;
	}

	/**
	 * 친구의 이름을 반환한다.
	 * 
	 * @return 친구의 이름
	 */
	public String getName() {
		return name;
	}

	/**
	 * 친구의 프로필 이미지의 경로를 반환한다.
	 * 
	 * @return 프로필 이미지의 경로
	 */
	public String getProfileImageUrl() {
		return profileImageUrl;
	}

	public String getFullProfileImageUrl() {
		return fullProfileImageUrl;
	}

	/**
	 * 친구의 상태메세지
	 * 
	 * @return 친구의 상태메세지
	 */
	public String getStatusMessage() {
		return statusMessage;
	}

	/**
	 * 친구와의 1:1 채팅방을 가지고 있다면 해당 채팅방의 id를 반환한다.
	 * 
	 * @return 채팅방 id
	 */
	public long getChatId() {
		return chatId;
	}

	/**
	 * 닉네임이 있으면 닉네임을, 없으면 이름을 반환한다.
	 * 
	 * @return display name
	 */
	public String getDisplayName() {
		// An empty nickname falls back to the name, the same as a null one.
		if (nickName != null && !StringUtils.isEmpty(nickName)) {
			return nickName;
		} else {
			return name;
		}
	}

	/**
	 * 닉네임을 반환한다.
	 * 
	 * @return 닉네임
	 */
	public String getNickName() {
		return nickName;
	}

	@Override
	public String toString() {
		return String.format("id: %s, name: %s, phoneNumber: %s, profileImageURL: %s, statusMessage: %s, " +
			"chatRoomId: %s, position: %d, brand_new: %s, blocked: %s, nickname: %s", id, name, phoneNumber,
			profileImageUrl, statusMessage, chatId, position, brandNew, blocked, nickName);
	}

	/**
	 * JSON 오브젝트로부터 하나의 친구를 업데이트 시킨다.
	 * 
	 * @param item JSON 오브젝트
	 * @return 업데이트 여부
	 */
	public boolean applyJsonUpdate(JSONObject item) {
		// Every JSON read happens before any field is assigned, so a missing key returns false and
		// leaves the object untouched. Only the columns that differ are put into values, so the
		// update touches just those columns.
		boolean changed = false;
		ContentValues values = new ContentValues();

		try {
			FriendRelation newType = FriendRelation.fromValue(item.getInt(PrefKeys.TYPE));
			UserType newUserType = item.has(PrefKeys.USER_TYPE) ? UserType.fromValue(item.getInt(PrefKeys.USER_TYPE))
				: UserType.USER_TYPE_USER;
			String newProfileImageUrl = item.getString(PrefKeys.PROFILE_IMAGE_URL);
			String newFullProfileImageUrl = item.has(PrefKeys.FULL_PROFILE_IMAGE_URL)
				? item.getString(PrefKeys.FULL_PROFILE_IMAGE_URL) : null;

			String newStatusMessage = item.getString(PrefKeys.STATUS_MESSAGE);

			if (newType != null && !newType.equals(type)) {
				this.type = newType;
				values.put("type", newType.getValue());
				changed = true;
			}

			if (newUserType != null && !newUserType.equals(userType)) {
				this.userType = newUserType;
				values.put("user_type", newUserType.getValue());
				changed = true;
			}

			// A blank current URL is compared as "". For example, if the stored value is null and
			// the incoming value is "", nothing changes; if the incoming value is "a.jpg", it
			// counts as a change. The raw incoming string goes into the column, while the field
			// goes through the blank-to-null setter.
			if (newProfileImageUrl != null && !newProfileImageUrl
				.equals(StringUtils.isBlank(this.profileImageUrl) ? "" : this.profileImageUrl)) {
				setProfileImageUrl(newProfileImageUrl);
				values.put("profile_image_url", newProfileImageUrl);
				changed = true;
			}

			// When the full URL key is absent, newFullProfileImageUrl is null and this check is
			// skipped.
			if (newFullProfileImageUrl != null && !newFullProfileImageUrl
				.equals(StringUtils.isBlank(fullProfileImageUrl) ? "" : fullProfileImageUrl)) {
				setFullProfileImageUrl(newFullProfileImageUrl);
				values.put("full_profile_image_url", newFullProfileImageUrl);
				changed = true;
			}

			if (newStatusMessage != null && !newStatusMessage.equals(statusMessage)) {
				this.statusMessage = newStatusMessage;
				values.put("status_message", newStatusMessage);
				changed = true;

			}

		} catch (JSONException e) {
			Logger.errorStack(e);

			return false;
		}

		// type here is the value after the update above. A friend whose relation has just become
		// Deactivated has its row deleted instead of updated, and an unchanged friend causes no
		// database access.
		if (changed && !type.equals(FriendRelation.Deactivated)) {
			TalkDatabase talk = TalkDatabase.getInstance();
			SQLiteDatabase db = talk.getDatabase();
			db.update("friends", values, "id=?", new String[] { String.valueOf(this.id) });
		} else if (changed && type.equals(FriendRelation.Deactivated)) {
			Set<Long> ids = new HashSet<Long>();
			ids.add(id);

			try {
				deleteByIds(ids);
			} catch (Exception e) {
				Logger.errorStack(e);

				return false;
			}
		}

		return changed;
	}

	/**
	 * Reads the whole table in the given order, where null lets the database choose the order. A
	 * null cursor gives an empty list, and the cursor is closed in the finally block on every
	 * other path.
	 */
	private static List<Friend> queryFriends(String orderBy) {
		TalkDatabase talk = TalkDatabase.getInstance();
		SQLiteDatabase db = talk.getDatabase();
		Cursor cursor = null;

		cursor = db.query("friends", null, null, null, null, null, orderBy);
		if (cursor == null) {
			return new ArrayList<Friend>(0);
		}

		try {
			int cursorLength = cursor.getCount();
			List<Friend> friendList = new ArrayList<Friend>(cursorLength);

			if (cursorLength == 0)
				return friendList;

			cursor.moveToFirst();
			for (int i = 0; i < cursorLength; i++) {
				Friend f = new Friend();
				f.loadFromCursor(cursor);

				// The inherited loader runs first, then the ext JSON is read from the same cursor
				// row.
				f.extras.loadFromCursor(cursor);
				f.id = cursor.getLong(cursor.getColumnIndex("id"));
				f.contactId = cursor.getLong(cursor.getColumnIndex("contact_id"));
				f.type = FriendRelation.fromValue(cursor.getInt(cursor.getColumnIndex("type")));
				f.uuid = cursor.getString(cursor.getColumnIndex("uuid"));
				cursor.getString(cursor.getColumnIndex("phone_number"));
				f.phoneNumber = "";
				f.rawPhoneNumber = cursor.getString(cursor.getColumnIndex("raw_phone_number"));
				f.name = cursor.getString(cursor.getColumnIndex("name"));
				f.setProfileImageUrl(cursor.getString(cursor.getColumnIndex("profile_image_url")));
				f.setFullProfileImageUrl(cursor.getString(cursor.getColumnIndex("full_profile_image_url")));
				f.statusMessage = cursor.getString(cursor.getColumnIndex("status_message"));
				f.chatId = cursor.getLong(cursor.getColumnIndex("chat_id"));
				f.position = cursor.getInt(cursor.getColumnIndex("position"));
				// Boolean columns are read back as integers, and any value above zero means true.
				f.setBrandNew(cursor.getInt(cursor.getColumnIndex("brand_new")) > 0 ? true : false);
				f.blocked = cursor.getInt(cursor.getColumnIndex("blocked")) > 0 ? true : false;
				f.favorite = cursor.getInt(cursor.getColumnIndex("favorite")) > 0 ? true : false;
				f.nickName = cursor.getString(cursor.getColumnIndex("nick_name"));

				// getColumnIndex returns -1 when the user_type column is absent; in that case
				// userType stays null.
				int pt = cursor.getColumnIndex("user_type");
				if (pt >= 0) {
					f.userType = UserType.fromValue(cursor.getInt(pt));
				}

				friendList.add(f);
				cursor.moveToNext();
			}

			return friendList;
		} finally {
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
		}
	}

	/**
	 * 주어진 id을 가진 친구를 삭제한다.
	 * 
	 * @param ids 삭제할 친구의 id
	 */
	public static void deleteByIds(Set<Long> ids) {
		// A null or empty set returns without touching the database.
		if (ids == null || ids.isEmpty())
			return;

		SQLiteDatabase db = TalkDatabase.getInstance().getDatabase();
		StringBuilder filter = new StringBuilder(255);
		// Builds a clause such as "id IN (3,7)" from the set. The order of the ids follows the
		// set's iteration order.
		filter.append(String.format("%s IN (%s)", "id", TextUtils.join(",", ids)));

		db.delete("friends", filter.toString(), null);
	}

	/**
	 * 주어진 id 목록에 없는 친구를 삭제한다.
	 */
	public static void deactivateExcept(Set<Long> ids) {
		// Every stored row is loaded, and delete is called on each row whose id is not in ids.
		// ids must be non-null.
		List<Friend> friendsInDatabase = queryFriends(null);

		for (Friend f : friendsInDatabase) {
			if (!ids.contains(f.id)) {
				f.delete();
			}
		}
	}

	/**
	 * 친구의 프로필 이미지의 Bitmap을 반환한다.
	 * 
	 * @return 친구의 프로필 이미지 Bitmap
	 */
	public Bitmap getProfileBitmap() {
		ResourceRepository uriLoader = ResourceRepository.getInstance();

		return uriLoader.loadBitmap(String.format("local://friend/%s", this.id));
	}

	/**
	 * 프로필 이미지 보유 여부
	 * 
	 * @return 보유 여부
	 */
	public boolean hasProfileImage() {
		// A non-null URL returns true without loading anything. Only when the URL is null does the
		// result depend on whether the local bitmap loads.
		if (this.profileImageUrl == null) {
			Bitmap bm = this.getProfileBitmap();

			if (bm == null) {
				return false;
			}
		}

		return true;
	}

	/**
	 * 신규 친구 여부를 반환한다.
	 * 
	 * @return 신규 친구 여부
	 */
	public boolean isNewFriend() {
		// A brand-new friend who has been deactivated is not reported as new.
		return brandNew && !isDeactivated();
	}

	/**
	 * 신규 친구 여부를 설정한다.
	 * 
	 * @param brandNew 신규 친구 여부
	 */
	public void setBrandNew(boolean brandNew) {
		this.brandNew = brandNew;
	}

	public boolean isBlocked() {
		return blocked;
	}

	public boolean isFavorite() {
		return favorite;
	}

	public void setFavorite(boolean favorite) {
		this.favorite = favorite;
	}

	/**
	 * 친구를 unblock 처리한다.
	 */
	public void unblock() {
		this.blocked = false;
	}

	public int getExtInt() {
		return extras.getInt(PrefKeys.EXT_INT);
	}

	public String getLocalNickName() {
		// The key does not include the friend's id, so every Friend instance reads and writes the
		// same stored value.
		return AppPreferences.getInstance().getString2(PrefKeys.LOCAL_NICK_NAME, null);
	}

	public void saveExtInt(int extInt) {
		// setExtInt changes only memory; this method then writes the whole ext JSON string to this
		// friend's row.
		setExtInt(extInt);

		long id = this.id;
		TalkDatabase talk = TalkDatabase.getInstance();
		ContentValues values = new ContentValues();
		values.put("ext", extras.toJsonString());

		SQLiteDatabase db = talk.getDatabase();
		db.update("friends", values, "id=?", new String[] { String.valueOf(id) });
	}

	public void setExtInt(int extInt) {
		extras.putInt(PrefKeys.EXT_INT, extInt);
	}

	public void setLocalNickName(String localNickName) {
		AppPreferences.getInstance().saveString(PrefKeys.LOCAL_NICK_NAME, localNickName);
	}

	public void updateNickName(String nickName) {
		this.nickName = nickName;

		long id = this.id;
		TalkDatabase talk = TalkDatabase.getInstance();
		ContentValues values = new ContentValues();

		values.put("nick_name", nickName);

		SQLiteDatabase db = talk.getDatabase();
		db.update("friends", values, "id=?", new String[] { String.valueOf(id) });
	}

	public static void clearAllBrandNew() {
		TalkDatabase talk = TalkDatabase.getInstance();
		ContentValues values = new ContentValues();
		values.put("brand_new", false);

		SQLiteDatabase db = talk.getDatabase();
		// The "1 = 1" clause matches every row, so all friends lose the brand_new flag at once.
		db.update("friends", values, "1 = 1", null);
	}

	public static List<Friend> findAllOrdered(String orderBy) {

		return queryFriends(orderBy);
	}

	@Override
	public boolean isPlusChat() {
		return isPlusFriendType();
	}

	/**
	 * 플러스아이디 여부 반환.
	 * @param id 아이디
	 */
	public static boolean isPlusId(String id) {
		// A null id returns false. Any id starting with "@", for example "@abc", returns true.
		if (id != null && id.startsWith("@")) {
			return true;
		}

		return false;
	}
}
