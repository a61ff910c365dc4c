package com.kakao.talk.messenger;

import android.os.Handler;

import com.kakao.skeleton.log.Logger;
import com.kakao.talk.application.GlobalApplication;
import com.kakao.talk.background.Finishable;
import com.kakao.talk.background.TaskQueue;
import com.kakao.talk.chatlog.Friend;
import com.kakao.talk.config.PrefKeys;
import com.kakao.talk.contact.Contact;
import com.kakao.talk.device.AppPreferences;
import com.kakao.talk.net.RequestSender;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The user's friends: read from the friends table into memory, and synced with the server against
 * the phone's contacts.
 */
public final class ContactStore implements Finishable {
    private static volatile ContactStore instance;

    private volatile List<Friend> friends = new ArrayList<Friend>();
    private final Map<Long, Friend> friendsById = new ConcurrentHashMap<Long, Friend>();

    private ContactStore() {
        reloadFriends();
    }

    public static ContactStore getInstance() {
        if (instance == null) {
            synchronized (ContactStore.class) {
                if (instance == null) {
                    instance = new ContactStore();
                    GlobalApplication.getInstance().registerFinishable(instance);
                }
            }
        }
        return instance;
    }

    /**
     * The id of the one-to-one chat room with this friend, 0 when there is none.
     */
    public static long findDirectChatRoomId(long friendId) {
        Friend friend = getInstance().getFriend(friendId);
        return friend == null ? 0 : friend.getChatId();
    }

    public final Friend getFriend(long friendId) {
        return friendsById.get(friendId);
    }

    /**
     * The friends shown in the friends list, in name order.
     */
    public final List<Friend> getFriends() {
        List<Friend> visible = new ArrayList<Friend>();
        for (Friend friend : friends) {
            if (friend.isVisible()) {
                visible.add(friend);
            }
        }
        return visible;
    }

    /**
     * The phone's contacts, as last read by ContactManager.
     */
    public final List getContacts() {
        List contacts = ContactManager.getInstance().getContactList();
        return contacts == null ? new ArrayList(0) : contacts;
    }

    /**
     * Reads the friends table again.
     */
    final void reloadFriends() {
        List<Friend> loaded = Friend.findAllOrdered("name");
        friendsById.clear();
        for (Friend friend : loaded) {
            friendsById.put(friend.getFriendId(), friend);
        }
        friends = loaded;
    }

    /**
     * Syncs the friends with the server in the background; the handler gets the result.
     */
    public final void reload(Handler handler, boolean fromCache) {
        TaskQueue.getInstance().postRemote(new SyncRunnable(this, handler, fromCache));
    }

    /**
     * Sends the contacts' numbers to the server; ContactSyncTask stores the friends it answers.
     * fromCache keeps the contacts read before; otherwise they are read again first.
     */
    final void sync(Handler handler, boolean fromCache) {
        ContactManager contactManager = ContactManager.getInstance();
        if (!fromCache || contactManager.getPhoneNumberMap() == null) {
            contactManager.reloadContacts();
        }
        Set localNumbers = new HashSet(contactManager.getPhoneNumberMap().keySet());
        Set savedNumbers = ContactManager.loadContacts();
        boolean changed = savedNumbers == null || !savedNumbers.equals(localNumbers);
        RequestSender.requestFriendsSync(new ContactSyncTask(this, handler, changed, localNumbers, !fromCache, AppPreferences.getInstance(), true));
    }

    /**
     * Updates the friends that appear in a chat room's member JSON.
     */
    public final void syncMembers(String membersJson) {
        if (membersJson == null) {
            return;
        }
        try {
            org.json.JSONArray members = new org.json.JSONArray(membersJson);
            for (int i = 0; i < members.length(); i++) {
                JSONObject member = members.getJSONObject(i);
                Friend friend = getFriend(member.optLong(PrefKeys.USER_ID));
                if (friend != null) {
                    friend.applyJsonUpdate(member);
                }
            }
        } catch (JSONException e) {
            Logger.errorStack(e);
        }
    }

    /**
     * Stores one friend of the server's answer, linked to the contact that has its phone number.
     * An entry that can't be read is logged and not stored.
     */
    final Friend saveFriend(Map contactMap, JSONObject json) {
        Friend friend = new Friend();
        try {
            friend.loadFromJson(json);
        } catch (JSONException e) {
            Logger.errorStack(e);
            return friend;
        }
        Contact contact = (Contact) contactMap.get(json.optString(PrefKeys.PHONE_NUMBER));
        if (contact != null) {
            friend.setContactId(contact.getContactId());
            friend.setRawPhoneNumber(contact.getPhoneNumber());
        }
        if (getFriend(friend.getFriendId()) == null) {
            friend.insert();
        } else {
            friend.update();
        }
        return friend;
    }

    /**
     * Asks the server to drop the friends whose accounts are deactivated; ContactRemoveTask
     * deletes them here once it agrees.
     */
    final void removeDeactivated(Set deactivatedIds) {
        if (!deactivatedIds.isEmpty()) {
            RequestSender.sendSet(new ContactRemoveTask(this, deactivatedIds), deactivatedIds);
        }
    }

    final void deleteFriends(Set friendIds) {
        Friend.deleteByIds(friendIds);
        reloadFriends();
    }

    @Override
    public final void onFinished() {
        instance = null;
        friendsById.clear();
    }
}
