/*
 * Holds one chat contact in memory: its id, relation, names, phone numbers, profile images, linked
 * services and chat membership, and moves it between server JSON, a Parcel and a JSON property
 * store. Server data enters through updateFromCommon, either directly or through the factories
 * newFriendWithType, createUndefined and fromList, which set defaults before merging. Plus-friend
 * profile and chat objects and several cached strings live in propertyStore, whose JSON text
 * travels as "v" in the parcel, and the typed fields are rebuilt from it lazily. Every setter that
 * feeds the search key clears its cache, and equality and hashing use only the id.
 */
package com.kakao.talk.db.model;

import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;

import org.apache.commons.lang3.StringUtils;

import com.kakao.skeleton.log.Logger;
import com.kakao.skeleton.json.ReadableArray;
import com.kakao.skeleton.json.ReadableException;
import com.kakao.skeleton.json.ReadableObject;
import com.kakao.skeleton.util.HangulUtils;
import com.kakao.skeleton.util.SetUtils;
import com.kakao.talk.R;
import com.kakao.talk.appmanager.AppSettings;
import com.kakao.talk.appmanager.EmoticonManager;
import com.kakao.talk.appmanager.FeatureFlag;
import com.kakao.talk.appmanager.FriendManager;
import com.kakao.talk.application.GlobalApplication;
import com.kakao.talk.config.Constants;
import com.kakao.talk.config.FriendRelation;
import com.kakao.talk.config.PlusFriendType;
import com.kakao.talk.config.ProfileItemType;
import com.kakao.talk.db.JsonColumnRecord;
import com.kakao.talk.db.model.cache.ChatMember;
import com.kakao.talk.db.model.cache.ChatRoom;
import com.kakao.talk.db.model.cache.FriendStatus;
import com.kakao.talk.image2.ImageLoader;
import com.kakao.talk.plusfriend.PlusFriendHome;
import com.kakao.talk.plusfriend.PlusFriendProfile;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 친구 정보
 *
 */
@SuppressWarnings("unchecked")
public class Friend implements Parcelable, ChatMember {
    /**
     * The single shared instance for the signed-in user, created on the first loadMyself call and
     * overwritten from AppSettings on every later call.
     */
    private static Friend myself = null;
    private long id;
    private String name;
    private String profileImageUrl;
    private String fullProfileImageUrl;
    private FriendRelation type;
    private long chatRoomId;
    private String uuid;
    private String phoneNumber;
    private String rawPhoneNumber;
    private String phoneticName = null;
    private String statusMessage;
    private int position;
    private boolean brandNew = false;
    private boolean blocked = false;
    private String nickname;
    private long accountId;
    private String linkedServices;
    private long linkedServicesExpiry;
    /**
     * Replaced, not mutated, by setLinkedServices, so a set obtained earlier through
     * getLinkedServiceKeys does not see later changes.
     */
    private Set<String> linkedServiceKeys = new HashSet<>();
    private boolean favorite = false;
    private PlusFriendProfile plusFriendProfile;
    private PlusFriendHome plusFriendChat;
    /**
     * Backing JSON for the cached strings and the plus-friend objects; the same "v" key names its
     * text in the parcel map.
     */
    private JsonColumnRecord propertyStore = new JsonColumnRecord("v");
    private String contactName;
    private long contactId;
    private PlusFriendType userType;
    private boolean hidden;
    private FriendStatus memberType;
    /**
     * Ids of the chats this friend takes part in; a set, so adding an id twice leaves one entry.
     */
    private Set<Long> involvedChatIds = new HashSet<>();
    // 캐시전용
    private String cachedSearchKey = null;
    /**
     * Defaults to the time the object is built; updateFromCommon, the parcel constructor and
     * setCreatedAt replace it.
     */
    private long createdAt = System.currentTimeMillis();
    private boolean pinned = false;
    /** Set when the in-memory friend changed and still has to be written; never stored. */
    private transient boolean dirty = false;
    private boolean encrypted = false;

    public Friend() {
        AppSettings.getInstance();
    }

    /**
     * Reads back the map that writeToParcel wrote. Each boxed value is unboxed directly, so a
     * missing numeric or boolean key ends in a NullPointerException. The fields that writeToParcel
     * leaves out (contactName, memberType, involvedChatIds, pinned) keep their defaults here.
     */
    public Friend(Parcel in) {
        this();
        HashMap<String, Object> map = in.readHashMap(Friend.class.getClassLoader());

        // Loads the property store before the profile JSON: setProfileJson asks
        // getPlusFriendProfile, which reads the store, so loading it first lets a stored profile
        // be updated instead of parsed from scratch.
        setPropertiesJson((String) map.get("v"));
        setProfileJson((String) map.get("ext"));
        this.id = ((Long) map.get("id")).longValue();
        this.contactId = ((Long) map.get("contact_id")).longValue();
        this.type = FriendRelation.fromCode(((Integer) map.get("type")).intValue());
        this.uuid = (String) map.get("uuid");
        setPhoneNumber((String) map.get("phone_number"));
        this.rawPhoneNumber = (String) map.get("raw_phone_number");
        setName((String) map.get("name"));
        setPhoneticName((String) map.get("phonetic_name"));
        setProfileImageUrl((String) map.get("profile_image_url"));
        setFullProfileImageUrl((String) map.get("full_profile_image_url"));
        this.statusMessage = (String) map.get("status_message");
        this.chatRoomId = ((Long) map.get("chat_id")).longValue();
        this.position = ((Integer) map.get("position")).intValue();
        this.brandNew = ((Boolean) map.get("brand_new")).booleanValue();
        this.blocked = ((Boolean) map.get("blocked")).booleanValue();
        this.favorite = ((Boolean) map.get("favorite")).booleanValue();
        setNickname((String) map.get("nick_name"));
        this.accountId = ((Long) map.get("account_id")).longValue();
        this.createdAt = ((Long) map.get("created_at")).longValue();
        this.encrypted = ((Boolean) map.get("enc")).booleanValue();

        // A malformed linked-services value is only logged, so the rest of the friend is still
        // rebuilt.
        try {
            setLinkedServices((String) map.get("linked_services"));
        } catch (JSONException e) {
            Logger.debug(e);
        }

        this.hidden = ((Boolean) map.get("hidden")).booleanValue();
        // A negative stored value leaves userType null; otherwise it is mapped back through
        // PlusFriendType.fromValue.
        int userType = ((Integer) map.get("user_type")).intValue();
        if (userType >= 0) {
            this.userType = PlusFriendType.fromValue(userType);
        }
    }

    public static Friend getMe() {
        return loadMyself();
    }

    /**
     * Returns the same instance each time and writes every listed field again from AppSettings, so
     * a caller that keeps the reference sees later refreshes. The type is always Me and the user
     * type is always NOT_PLUS_FRIEND.
     */
    public static Friend loadMyself() {
        if (myself == null) {
            myself = new Friend();
        }
        final AppSettings appSettings = AppSettings.getInstance();
        myself.setProfileImageUrl(appSettings.getLoginId());
        myself.setFullProfileImageUrl(appSettings.getLinkedAccount());
        myself.setName(appSettings.getNickname());
        myself.setNickname(appSettings.getNickname());
        myself.id = appSettings.getAccountId();
        myself.accountId = appSettings.getLastLoginTime();
        myself.statusMessage = appSettings.getPhoneNumber();
        myself.type = FriendRelation.Me;
        myself.userType = PlusFriendType.NOT_PLUS_FRIEND;
        try {
            myself.setLinkedServices(appSettings.getCallbackJson());
        } catch (JSONException e) {
            Logger.debug(e);
        }

        myself.setCachedStatus(appSettings.getNickname());
        myself.setCachedMemberStatus(appSettings.getProfileImageUrl());

        return myself;
    }

    /**
     * Sets neutral defaults first, then lets updateFromCommon overwrite whatever keys the input
     * carries. The user type defaults by id: NORMAL_PLUS_FRIEND when ChatRoom.isPlusId accepts the
     * id, otherwise NOT_PLUS_FRIEND. A USER_TYPE key in the input replaces that default.
     */
    public static Friend newFriendWithType(long friendId, final ReadableObject in, final FriendRelation friendRelation) {
        Friend newFriend = new Friend();
        newFriend.type = friendRelation;
        newFriend.memberType = FriendStatus.NOT_FRIEND;
        newFriend.setPhoneNumber("");
        newFriend.chatRoomId = 0L;
        newFriend.brandNew = false;
        newFriend.blocked = false;
        newFriend.favorite = false;
        newFriend.position = 0;
        if (ChatRoom.isPlusId(friendId)) {
            newFriend.userType = PlusFriendType.NORMAL_PLUS_FRIEND;
        } else {
            newFriend.userType = PlusFriendType.NOT_PLUS_FRIEND;
        }
        newFriend.hidden = false;
        newFriend.updateFromCommon(in);

        return newFriend;
    }

    /**
     * Builds one Friend per array entry and tags each with the given memberType after merging.
     * Deactivated entries are dropped, so the result can be shorter than the input. A
     * ReadableException from any entry that is not deactivated stops the whole call.
     */
    public static List<Friend> fromList(final ReadableArray friendList, final FriendStatus memberType) {
        List<Friend> list = new ArrayList<>(friendList.size());

        for (int i = 0; i < friendList.size(); i++) {
            ReadableObject in = friendList.getObject(i);

            Friend friend = new Friend();
            friend.updateFromCommon(in);
            friend.memberType = memberType;

            if (!friend.isDeactivated()) {
                list.add(friend);
            }
        }

        return list;
    }

    public static boolean isPlusFriendId(String profileId) {
        // Null yields false; any id beginning with "@", for example "@abc", yields true.
        return profileId != null && profileId.startsWith("@");
    }

    /**
     * Same defaults as newFriendWithType except that the relation is UNDEFINED and the user type
     * starts as NORMAL_PLUS_FRIEND. Either can be replaced by the input's TYPE and USER_TYPE keys.
     */
    public static Friend createUndefined(ReadableObject out) {
        Friend newFriend = new Friend();
        newFriend.type = FriendRelation.UNDEFINED;
        newFriend.memberType = FriendStatus.NOT_FRIEND;
        newFriend.setPhoneNumber("");
        newFriend.chatRoomId = 0L;
        newFriend.brandNew = false;
        newFriend.blocked = false;
        newFriend.favorite = false;
        newFriend.position = 0;
        newFriend.userType = PlusFriendType.NORMAL_PLUS_FRIEND;
        newFriend.hidden = false;
        newFriend.updateFromCommon(out);

        return newFriend;
    }

    /**
     * A null argument does nothing. Otherwise the JSON updates the existing profile in place when
     * one is cached or stored, or parses a new one. Parse errors are logged and leave the profile
     * unchanged.
     */
    private void setProfileJson(final String json) {
        if (json == null) {
            return;
        }
        try {
            final JSONObject ext = new JSONObject(json);
            PlusFriendProfile plusFriendProfile = getPlusFriendProfile();

            if (plusFriendProfile == null) {
                plusFriendProfile = PlusFriendProfile.parse(ext);
            } else {
                plusFriendProfile.updateFromJson(ext);
            }

            // Storing through the setter also writes the profile's JSON into propertyStore, so it
            // survives a parcel round trip.
            setPlusFriendProfile(plusFriendProfile);
        } catch (JSONException e) {
            Logger.debug(e);
        }
    }

    /**
     * Needs a non-zero contact id and a friend who is neither blocked nor deactivated.
     */
    public final boolean isContactFriend() {
        return (this.contactId != 0) && isVisible();
    }

    public final boolean isDeactivated() {
        return type == FriendRelation.Deactivated;
    }

    public final boolean isVisible() {
        return !blocked && !isDeactivated();
    }

    public final boolean isRegistered() {
        // True only when the relation's code is positive.
        return type.getCode() > 0;
    }

    public final boolean isPlusFriend() {
        // A null userType counts as not a plus friend.
        return (userType == PlusFriendType.NORMAL_PLUS_FRIEND || userType == PlusFriendType.NOT_ADDIBLE_PLUS_FRIEND);
    }

    public final boolean isNotAddiblePlusFriend() {
        return (userType == PlusFriendType.NOT_ADDIBLE_PLUS_FRIEND);
    }

    public final boolean hasChatRoom() {
        return chatRoomId > 0;
    }

    public final String getNickname() {
        return nickname;
    }

    // 닉네임 > 연락처 이름 > 원래 이름
    @Override
    public final String getDisplayName() {
        // A deactivated friend skips the nickname and contact name and shows only name, which
        // updateFromCommon replaces with the withdrawal message. Otherwise, for example with a
        // blank nickname and contactName "A", the result is "A". A blank or null name yields "".
        if (!isDeactivated()) {
            if (!StringUtils.isBlank(nickname)) {
                return nickname;
            }
            if (!StringUtils.isBlank(contactName)) {
                return contactName;
            }
        }

        return StringUtils.defaultIfBlank(name, "");
    }

    public final int getFriendsCount() {
        final PlusFriendProfile profile = getPlusFriendProfile();
        if (profile == null) {
            return 0;
        } else {
            return profile.getFriendsCount();
        }
    }

    public final long getCreatedAt() {
        return createdAt;
    }

    @Override
    public final long getUpdatedAt() {
        return accountId;
    }

    public final boolean hasStory() {
        // All three must hold: a positive accountId, the story key among the linked-service keys,
        // and the story feature flag enabled in AppSettings.
        return accountId > 0 && linkedServiceKeys.contains(ProfileItemType.STORY.getKey()) && AppSettings.getInstance().hasFeature(FeatureFlag.STORY_AVAILABLE_MASK);
    }

    public final boolean hasTheme() {
        return linkedServiceKeys.contains(ProfileItemType.THEME.getKey());
    }

    public final void normalizeLinkedServices() throws JSONException {
        // Only text that starts with "{" or "[" after trimming is touched. Text starting with "["
        // cannot be parsed as a JSONObject, so it throws a JSONException to the caller.
        if (linkedServices != null && (linkedServices.trim().startsWith("{") || linkedServices.trim().startsWith("["))) {
            final JSONObject json = new JSONObject(linkedServices);
            // The expiry is forced to 0 and the result is passed back through setLinkedServices,
            // whose toggle rules decide whether the keys, expiry and stored text change.
            json.put(Constants.LINKED_SERVICES_EXPIRY, 0);
            setLinkedServices(json.toString());
        }
    }

    @Override
    public final String getLinkedServices() {
        return linkedServices;
    }

    public final Set<String> getLinkedServiceKeys() {
        return linkedServiceKeys;
    }

    public final long getLinkedServicesExpiry() {
        return linkedServicesExpiry;
    }

    public final String getCachedStatus() {
        // The cached values below are kept in propertyStore rather than in fields, so they are
        // saved with the properties JSON.
        return propertyStore.getString(Constants.CACHED_STATUS);
    }

    public final long getCachedContactId() {
        return propertyStore.getLong(Constants.CACHED_CONTACT_ID);
    }

    public final String getCachedMemberStatus() {
        return propertyStore.getString(Constants.CACHED_MEMBER_STATUS);
    }

    public final String getCachedFriendKey() {
        return propertyStore.getString(Constants.CACHED_FRIEND_KEY);
    }

    /**
     * Returns the live set, so changes made by the caller change this friend.
     */
    public final Set<Long> getInvolvedChatIds() {
        return involvedChatIds;
    }

    public final boolean isEncrypted() {
        return encrypted;
    }

    public final String getContactName() {
        return contactName;
    }

    public final String getPropertiesJson() {
        return propertyStore.toJsonString();
    }

    public final void setPosition(final int position) {
        this.position = position;
    }

    public final void setContactId(final long contactId) {
        this.contactId = contactId;
    }

    /**
     * Merges a server object into this friend: only keys that are present are applied, so absent
     * keys keep their current values. Profile and user type are read before the try block, so
     * their read errors always propagate. A missing USER_TYPE sets NOT_PLUS_FRIEND only when no
     * type was set yet, which keeps a factory's default.
     */
    public final void updateFromCommon(final ReadableObject out) {
        if (out.has(Constants.PROFILE)) {
            setProfileJson(out.getObject(Constants.PROFILE).toString());
        }
        if (out.has(Constants.USER_TYPE)) {
            this.userType = PlusFriendType.fromValue(out.getInt(Constants.USER_TYPE));
        } else if (this.userType == null) {
            this.userType = PlusFriendType.NOT_PLUS_FRIEND;
        }

        try {
            // The id is read without a has() check, so input without it goes straight to the catch
            // block with the previous type still in place.
            this.id = out.getLong(Constants.ID);
            if (out.has(Constants.TYPE)) {
                this.type = FriendRelation.fromCode(out.getInt(Constants.TYPE));
                // A server relation of UNDEFINED becomes FriendNotInConact when FriendManager
                // already holds a friend with this id, and Unknown otherwise.
                if (this.type == FriendRelation.UNDEFINED) {
                    Friend localFriend = FriendManager.getInstance().getFriend(this.id);
                    if (localFriend != null) {
                        this.type = FriendRelation.FriendNotInConact;
                    } else {
                        this.type = FriendRelation.Unknown;
                    }
                }
            }

            // Explicit JSON nulls for phonetic name and nickname are skipped, so they never erase
            // a stored value.
            if (out.has(Constants.PHONETIC_NAME) && !out.isNull(Constants.PHONETIC_NAME)) {
                setPhoneticName(out.getString(Constants.PHONETIC_NAME));
            }
            if (out.has(Constants.PROFILE_IMAGE_URL)) {
                setProfileImageUrl(out.getString(Constants.PROFILE_IMAGE_URL));
            }
            if (out.has(Constants.FULL_PROFILE_IMAGE_URL)) {
                setFullProfileImageUrl(out.getString(Constants.FULL_PROFILE_IMAGE_URL));
            }

            if (out.has(Constants.CHAT_ID)) {
                final long chatRoomId = out.getLong(Constants.CHAT_ID);
                // Zero or a negative value does not clear a room id that is already known.
                if (chatRoomId > 0) {
                    this.chatRoomId = chatRoomId;
                }
            }

            if (out.has(Constants.UUID)) {
                this.uuid = out.getString(Constants.UUID);
            }
            if (out.has(Constants.PHONE_NUMBER)) {
                setPhoneNumber(out.getString(Constants.PHONE_NUMBER));
            }
            if (out.has(Constants.STATUS_MESSAGE)) {
                this.statusMessage = out.getString(Constants.STATUS_MESSAGE);
            }
            if (out.has(Constants.ACCOUNT_ID)) {
                this.accountId = out.getLong(Constants.ACCOUNT_ID);
            }
            if (out.has(Constants.LINKED_SERVICES)) {
                setLinkedServices(out.getString(Constants.LINKED_SERVICES));
            }
            if (out.has(Constants.HIDDEN)) {
                this.hidden = out.getBoolean(Constants.HIDDEN);
            }
            if (out.has(Constants.NAME)) {
                setName(out.getString(Constants.NAME).trim());
            }
            if (out.has(Constants.NICKNAME) && !out.isNull(Constants.NICKNAME)) {
                setNickname(out.getString(Constants.NICKNAME));
            }
            if (out.has(Constants.FAVORITE)) {
                this.favorite = out.getBoolean(Constants.FAVORITE);
            }
            if (out.has(Constants.CREATED_AT)) {
                this.createdAt = out.getLong(Constants.CREATED_AT);
            }

            // Runs after every read, so for a deactivated friend the localized withdrawal message
            // overrides any NAME the server sent.
            if (isDeactivated()) {
                setName(GlobalApplication.getInstance().getString(R.string.message_for_withdrawal_member));
            }
        } catch (ReadableException e) {
            // 탈퇴한 사람은 예외적인 처리.
            if (this.type != FriendRelation.Deactivated) {
                throw e;
            } else {
                Logger.debug(e);
            }
        } catch (JSONException e) {
            // 탈퇴한 사람은 예외적인 처리.
            if (this.type != FriendRelation.Deactivated) {
                throw new ReadableException("putCommonReadable failed.", e);
            }
        }
    }

    public final void setUserType(PlusFriendType userType) {
        this.userType = userType;
    }

    public final void setType(final FriendRelation type) {
        this.type = type;
    }

    public final void setMemberType(FriendStatus memberType) {
        this.memberType = memberType;
    }

    public final void setPlusFriendChat(PlusFriendHome plusFriendChat) {
        // Writes the chat object's JSON into propertyStore as well, so getPlusFriendChat can
        // rebuild it after the store is reloaded.
        this.plusFriendChat = plusFriendChat;
        try {
            propertyStore.putString("plusFriendChat", plusFriendChat.getJson().toString());
        } catch (JSONException e) {
            Logger.error(e);
        }
    }

    public final void setPlusFriendProfile(PlusFriendProfile plusFriendProfile) {
        this.plusFriendProfile = plusFriendProfile;
        try {
            propertyStore.putString("plusFriendProfile", plusFriendProfile.getJson());
        } catch (JSONException e) {
            Logger.error(e);
        }
    }

    public final void setBrandNew(boolean brandNew) {
        this.brandNew = brandNew;
    }

    /**
     * Lazy: built from the stored "plusFriendProfile" JSON the first time, then cached in the
     * field. A store loaded later through setPropertiesJson is not consulted again while the field
     * is set.
     */
    public final PlusFriendProfile getPlusFriendProfile() {
        if (plusFriendProfile == null) {
            final JSONObject jsonObject = (JSONObject) propertyStore.getObject("plusFriendProfile");
            if (jsonObject != null) {
                plusFriendProfile = new PlusFriendProfile(jsonObject);
            }
        }

        return plusFriendProfile;
    }

    /**
     * Follows the same lazy pattern as getPlusFriendProfile, for the "plusFriendChat" entry.
     */
    public final PlusFriendHome getPlusFriendChat() {
        if (plusFriendChat == null) {
            final JSONObject jsonObj = (JSONObject) propertyStore.getObject("plusFriendChat");
            if (jsonObj != null) {
                plusFriendChat = new PlusFriendHome(jsonObj);
            }
        }
        return plusFriendChat;
    }

    public final boolean isPinned() {
        return pinned;
    }

    public final void setId(final long id) {
        this.id = id;
    }

    public final void setUuid(final String uuid) {
        this.uuid = uuid;
    }

    public final void setBlocked(boolean blocked) {
        this.blocked = blocked;
    }

    /** The hidden flag under the name the friend controller uses. */
    public final void setFlagged(boolean flagged) {
        setHidden(flagged);
    }

    /** Blocked friends are left out of the pickers that invite members. */
    public final boolean isExcluded() {
        return isBlocked();
    }

    public final boolean isDirty() {
        return dirty;
    }

    public final void setDirty(boolean dirty) {
        this.dirty = dirty;
    }

    /**
     * Records that the friend takes part in the chat; true when it was not recorded yet, so the
     * friend has to be written again.
     */
    public final boolean needsUpdate(long chatId) {
        return addInvolvedChatId(chatId);
    }

    /** The direct chat room id (chat_id), which the controller records as the friend's timestamp. */
    public final void setUpdatedAt(long chatRoomId) {
        setChatRoomId(chatRoomId);
    }

    public final void setPermission(PlusFriendType permission) {
        this.userType = permission;
    }

    public final long getLinkedServicesExpireTime() {
        return getLinkedServicesExpiry();
    }

    @Override
    public final boolean isChecked() {
        // True for every user type except the two plus-friend types, null included.
        return !isPlusFriend();
    }

    public final long getContactId() {
        return contactId;
    }

    public final void setChatRoomId(final long chatRoomId) {
        this.chatRoomId = chatRoomId;
    }

    public final void setPhoneNumber(String phoneNumber) {
        // Null is stored as "", so after this setter the phone number is never null.
        if (phoneNumber == null) {
            phoneNumber = "";
        }
        this.phoneNumber = phoneNumber;
    }

    public final void setHidden(boolean hidden) {
        this.hidden = hidden;
    }

    @Override
    public final long getId() {
        return id;
    }

    public final void setAccountId(final long accountId) {
        this.accountId = accountId;
    }

    public final void setRawPhoneNumber(final String rawPhoneNumber) {
        this.rawPhoneNumber = rawPhoneNumber;
    }

    public final void setFavorite(boolean favorite) {
        this.favorite = favorite;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public final FriendRelation getStatus() {
        return type;
    }

    public final void setCreatedAt(final long createdAt) {
        this.createdAt = createdAt;
    }

    public final void setName(String name) {
        // Each setter that feeds getSearchKey clears the cached key; writing these fields directly
        // would leave a stale key.
        this.name = name;
        this.cachedSearchKey = null;
    }

    public final void setEncrypted(final boolean encrypted) {
        this.encrypted = encrypted;
    }

    @Override
    public boolean equals(Object o) {
        // Any ChatMember with the same id counts as equal, even one of another class; hashCode
        // below uses the same id, so hash sets keep one entry per id.
        if (!(o instanceof ChatMember)) {
            return false;
        }
        final ChatMember other = (ChatMember) o;
        return (id == other.getId());
    }

    @Override
    public final PlusFriendType getPermission() {
        return userType;
    }

    public final void setPhoneticName(final String phoneticName) {
        this.phoneticName = phoneticName;
        this.cachedSearchKey = null;
    }

    public final void setPinned(boolean pinned) {
        this.pinned = pinned;
    }

    public final void setCachedContactId(long cachedContactId) {
        propertyStore.putLong(Constants.CACHED_CONTACT_ID, cachedContactId);
    }

    public final String getUuid() {
        return uuid;
    }

    public final void setProfileImageUrl(String profileImageUrl) {
        // Blank URLs are stored as null, so a non-null profileImageUrl is always non-blank, which
        // hasProfileImage relies on.
        if (StringUtils.isBlank(profileImageUrl)) {
            profileImageUrl = null;
        }
        this.profileImageUrl = profileImageUrl;
    }

    //returns if the element was new to the collection
    public final boolean addInvolvedChatId(final long chatId) {
        // Set.add gives false for a chat id already recorded.
        return involvedChatIds.add(chatId);
    }

    //returns the remaining number of involved chats
    public final int removeInvolvedChatId(final long chatId) {
        // Removing an id that is not present changes nothing; the size is returned either way, so
        // 0 means the friend is in no recorded chat.
        involvedChatIds.remove(chatId);
        return involvedChatIds.size();
    }

    public final String getPhoneNumberOrRaw() {
        // Prefers the phone number, falls back to the raw number, and returns "" when both are
        // blank or null.
        if (StringUtils.isBlank(phoneNumber)) {
            if (StringUtils.isBlank(rawPhoneNumber)) {
                return "";
            } else {
                return rawPhoneNumber;
            }
        } else {
            return phoneNumber;
        }
    }

    public final void setFullProfileImageUrl(String fullProfileImageUrl) {
        if (StringUtils.isBlank(fullProfileImageUrl)) {
            fullProfileImageUrl = null;
        }
        this.fullProfileImageUrl = fullProfileImageUrl;
    }

    @Override
    public int hashCode() {
        return Long.valueOf(id).hashCode();
    }

    public final void setStatusMessage(String statusMessage) {
        this.statusMessage = statusMessage;
    }

    public final String getRawPhoneNumber() {
        return rawPhoneNumber;
    }

    public final String getPhoneticName() {
        return phoneticName;
    }

    @Override
    public final String getProfileUrl() {
        return name;
    }

    public final void setNickname(final String nickname) {
        this.nickname = nickname;
        this.cachedSearchKey = null;
    }

    public final String getSearchKey() {
        // Returns the cached key until one of the name setters clears it.
        if (this.cachedSearchKey != null) {
            return this.cachedSearchKey;
        }
        String searchKey = new String();
        // Chooses the first non-blank of nickname, phonetic name, contact name and name.
        searchKey = StringUtils.defaultIfBlank(nickname,
            StringUtils.defaultIfBlank(phoneticName,
                StringUtils.defaultIfBlank(contactName, name)));

        // The HangulUtils decomposition and toChosung steps run only when the first character
        // passes isChosung; the result is then lower-cased and cached.
        if (searchKey.length() > 0 && HangulUtils.isChosung(searchKey.charAt(0))) {
            if (HangulUtils.isComposed(searchKey)) {
                searchKey = HangulUtils.decompose(searchKey);
            }
            if (HangulUtils.isChosung(searchKey)) {
                searchKey = HangulUtils.toChosung(searchKey);
            }
        }
        this.cachedSearchKey = searchKey.toLowerCase();
        return this.cachedSearchKey;
    }

    /**
     * The incoming value is toggled against the current one. Keys, expiry and the stored string
     * change only when the result is non-null; otherwise, and for a null value, all three keep
     * their old values.
     */
    public final void setLinkedServices(final String linkedServices) throws JSONException {
        // Null is ignored, so the current services, keys and expiry stay as they are.
        if (linkedServices == null) {
            return;
        }
        JSONObject toggled = JsonTagEditor.toggleTagInJson(linkedServices, this.linkedServices);
        if (toggled != null) {
            this.linkedServiceKeys = SetUtils.toStringSet(toggled.getString(Constants.LINKED_SERVICES));
            // The stored expiry is multiplied by 1000; a stored 60 becomes 60000. Missing keys
            // make org.json throw a JSONException, which reaches the caller before any of the
            // three fields changes.
            this.linkedServicesExpiry = toggled.getLong(Constants.LINKED_SERVICES_EXPIRY) * 1000;
            this.linkedServices = toggled.toString();
        }
    }

    public final void setCachedStatus(final String cachedStatus) {
        propertyStore.putString(Constants.CACHED_STATUS, cachedStatus);
    }

    @Override
    public final String getProfileImageUrl() {
        return profileImageUrl;
    }

    public final void setCachedMemberStatus(final String cachedMemberStatus) {
        propertyStore.putString(Constants.CACHED_MEMBER_STATUS, cachedMemberStatus);
    }

    @Override
    public final String getAccountName() {
        return fullProfileImageUrl;
    }

    public final void setCachedFriendKey(final String cachedFriendKey) {
        propertyStore.putString(Constants.CACHED_FRIEND_KEY, cachedFriendKey);
    }

    public final boolean hasFullProfileImageUrl() {
        return !StringUtils.isBlank(fullProfileImageUrl);
    }

    /**
     * Parses the text as a JSON array of numbers and adds them to the existing set without
     * clearing it; for example "[10,20]" adds 10 and 20. Null does nothing. On malformed input the
     * error is logged and the entries read before the bad one stay.
     */
    final void loadInvolvedChatIds(final String idCsv) {
        try {
            if (idCsv != null) {
                final JSONArray arr = new JSONArray(idCsv);
                for (int i = 0; i < arr.length(); ++i) {
                    involvedChatIds.add(arr.getLong(i));
                }
            }
        } catch (JSONException e) {
            Logger.error(e);
        }
    }

    @Override
    public final String getDescription() {
        return statusMessage;
    }

    public final String getStatusMessage() {
        return getDescription();
    }

    public final void setContactName(final String contactName) {
        this.contactName = contactName;
        this.cachedSearchKey = null;
    }

    public final CharSequence getStyledStatusMessage() {
        String text = statusMessage;
        // The raw status message goes through EmoticonManager with a factor of 0.7f.
        return EmoticonManager.getInstance().getText(text, 0.7f);
    }

    public final void setPropertiesJson(final String propertiesJson) {
        // Only the store is reloaded; cached profile and chat objects in the fields are kept.
        propertyStore.loadJson(propertiesJson);
    }

    public final long getChatRoomId() {
        return chatRoomId;
    }

    public final int getPosition() {
        return position;
    }

    public final FriendStatus getMemberType() {
        return this.memberType;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("id: ").append(id).append(", ");
        builder.append("name: ").append(name).append(", ");
        builder.append("type: ").append(type).append(", ");
        builder.append("createdAt: ").append(createdAt).append(", ");
        builder.append("encrypt: ").append(encrypted).append(", ");
        builder.append("phoneticName: ").append(phoneticName).append(", ");
        builder.append("contactName: ").append(contactName).append(", ");
        builder.append("phoneNumber: ").append(phoneNumber).append(", ");
        builder.append("profileImageURL: ").append(profileImageUrl).append(", ");
        builder.append("statusMessage: ").append(statusMessage).append(", ");
        builder.append("chatRoomId: ").append(chatRoomId).append(", ");
        builder.append("position: ").append(position).append(", ");
        builder.append("brand_new: ").append(brandNew).append(", ");
        builder.append("blocked: ").append(blocked).append(", ");
        builder.append("nickname: ").append(nickname).append(", ");
        builder.append("accountId: ").append(accountId).append(", ");
        builder.append("linkedServices: ").append(linkedServices).append(", ");
        builder.append("hidden: ").append(hidden).append(", ");
        // A null memberType prints as an empty value; each involved chat id is followed by ", ".
        final Object memberTypeValue = (memberType != null) ? memberType.getValue() : "";
        builder.append("member_type: ").append(memberTypeValue).append(", ");
        builder.append("involved_chat_id: ");
        if (involvedChatIds != null) {
            for (Long chatId : involvedChatIds) {
                builder.append(chatId.longValue()).append(", ");
            }
        }
        return builder.toString();
    }

    @SuppressWarnings("deprecation")
    public final Bitmap getProfileBitmap() {
        return ImageLoader.getInstance().getBitmap(String.format("local://friend/%s", id));
    }

    public final boolean hasProfileImage() {
        // A set profile URL is enough; otherwise the local bitmap lookup decides.
        return (this.profileImageUrl != null || getProfileBitmap() != null);
    }

    public final boolean isBrandNew() {
        // Always false for a deactivated friend, whatever the stored flag says.
        return brandNew && !isDeactivated();
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // Keys and boxed types must match the casts in Friend(Parcel): chat_id as Long, position
        // and type as Integer, and the flags as Boolean. A mismatch fails only when the parcel is
        // read back.
        HashMap<String, Object> in = new HashMap<>();
        in.put("v", propertyStore.toJsonString());
        in.put("id", this.id);
        in.put("contact_id", this.contactId);
        in.put("type", this.type.getCode());
        in.put("uuid", uuid);
        in.put("phone_number", this.phoneNumber);
        in.put("raw_phone_number", this.rawPhoneNumber);
        in.put("name", this.name);
        in.put("phonetic_name", this.phoneticName);
        in.put("profile_image_url", this.profileImageUrl);
        in.put("full_profile_image_url", this.fullProfileImageUrl);
        in.put("status_message", this.statusMessage);
        in.put("chat_id", Long.valueOf(this.chatRoomId));
        in.put("position", Integer.valueOf(this.position));
        in.put("brand_new", Boolean.valueOf(this.brandNew));
        in.put("blocked", Boolean.valueOf(this.blocked));
        in.put("favorite", Boolean.valueOf(this.favorite));
        in.put("nick_name", this.nickname);
        in.put("user_type", this.userType.getValue());
        in.put("account_id", this.accountId);
        in.put("linked_services", this.linkedServices);
        in.put("hidden", this.hidden);
        in.put("created_at", this.createdAt);
        in.put("enc", this.encrypted);

        out.writeMap(in);
    }

    public final boolean isBlocked() {
        return blocked;
    }

    public final boolean isHidden() {
        return hidden;
    }

    public final boolean isFavorite() {
        return this.favorite;
    }

    /**
     * Android's Parcelable contract needs this static field to build Friend objects from a Parcel.
     */
    public static final Creator CREATOR = new FriendParcelCreator();
}
