/*
 * Works out one contacts sync: which local numbers are new or changed, which saved numbers
 * disappeared, and how wide the friend refresh must be. The constructor reads settings, reloads
 * contacts when forced and takes a snapshot of ContactManager's contact infos. When all contacts
 * are to be sent, it also compares that snapshot with the provider's saved set. After the server
 * exchange, applySync writes friends and contacts back and updates the timestamps and flags that
 * the next request reads. plusFriendsUpdatedAt is an AtomicLong shared with the caller and stamped
 * here.
 */
package com.kakao.talk.plusfriend;

import com.kakao.skeleton.log.Logger;
import com.kakao.talk.appmanager.AppSettings;
import com.kakao.talk.appmanager.FriendManager;
import com.kakao.talk.appmanager.SyncMode;
import com.kakao.talk.db.model.Friend;
import com.kakao.talk.db.model.cache.FriendStatus;
import com.kakao.talk.util.DateTimeUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.atomic.AtomicLong;
import org.apache.commons.lang3.StringUtils;

public final class ContactSyncRequest {
    private final boolean enableAutoApplyFriend;
    private final AtomicLong plusFriendsUpdatedAt;
    /**
     * Saved numbers that no longer have a local contact with the same number; only collectChanges
     * fills it.
     */
    private Set<String> removedNumbers = new HashSet();
    private final SyncMode dbType;
    private Set<ContactInfo> localContacts;
    /**
     * When true, the comparison ignores the saved contacts, so every local number is sent as new.
     */
    private boolean shouldResend;
    /**
     * True when forced or when enableAutoApplyFriend is set; it gates the comparison and the
     * last-run record.
     */
    private boolean shouldSendAllContacts;
    /**
     * Token from the previous sync; 0 leads to the widest friend sync.
     */
    private final long token;
    private Set<ContactInfo> updatedContacts = new HashSet();
    private ProfileVisibility syncType;

    public ContactSyncRequest(boolean force, long oldToken, AtomicLong plusFriendsUpdatedAt) {
        boolean sendAllContacts = false;
        this.enableAutoApplyFriend = AppSettings.getInstance().isChatSoundEnabled();
        this.dbType = AppSettings.getInstance().getDisplayMode();
        this.token = oldToken;
        if (force || this.enableAutoApplyFriend) {
            sendAllContacts = true;
        }
        this.shouldSendAllContacts = sendAllContacts;
        this.plusFriendsUpdatedAt = plusFriendsUpdatedAt;
        // All when forced, when there are no friends, no token or no timestamp, or when the
        // timestamp is over 3 hours (10,800,000 ms) old. For example, a stamp from 4 hours ago
        // gives All, while a stamp from 2 hours ago, with friends and a token present, gives
        // FriendOnly.
        if (force || FriendManager.getInstance().getFriendList().isEmpty() || this.token == 0 || this.plusFriendsUpdatedAt.get() == 0 || 10800000 + this.plusFriendsUpdatedAt.get() < System.currentTimeMillis()) {
            this.syncType = ProfileVisibility.All;
        } else {
            this.syncType = ProfileVisibility.FriendOnly;
        }
        long lastRunTime = AppSettings.getInstance().getLastRunTime();
        this.shouldResend = AppSettings.getInstance().isPrivateMode();
        // A forced run also resends when neither flag is set and the last run is more than 1 hour
        // (3,600,000 ms) old; a forced run 30 minutes after the last one stays a normal
        // comparison.
        if (force && !this.shouldResend && !this.enableAutoApplyFriend && 3600000 + lastRunTime < System.currentTimeMillis()) {
            this.shouldResend = true;
        }
        Logger.debug("forced is %s, shouldSendAllContacts is %s, shouldSendAllContactsRef is %s, enableAutoApplyFriend is %s", Boolean.valueOf(force), Boolean.valueOf(AppSettings.getInstance().isPrivateMode()), Boolean.valueOf(this.shouldResend), Boolean.valueOf(this.enableAutoApplyFriend));
        if (force) {
            // Reloaded before the snapshot below, because getContactInfos reads the map that
            // reloadContacts rebuilds.
            ContactManager.getInstance().reloadContacts();
        }
        this.localContacts = ContactManager.getInstance().getContactInfos(this.dbType);
        Logger.debug("contactMapByNormalizePhoneNumber %s", this.localContacts.toString());
        // If not all contacts are sent, both change sets stay empty, so applySync saves no contact
        // infos.
        if (this.shouldSendAllContacts) {
            collectChanges();
        }
    }

    /**
     * Each known friend missing from syncedFriendIds is kept but marked NOT_FRIEND if it belongs
     * to any chat; otherwise its id is queued for removal. Results go into the caller's lists.
     */
    private static void syncFriends(Set<Long> syncedFriendIds, List<Friend> updatedFriends, List<Long> removedIds) {
        Logger.verbose("syncFriends");
        for (Friend friend : FriendManager.getInstance().getFriendList()) {
            if (!syncedFriendIds.contains(Long.valueOf(friend.getId()))) {
                if (friend.getInvolvedChatIds().size() > 0) {
                    Logger.debug("friend.update %s", Long.valueOf(friend.getId()));
                    friend.setMemberType(FriendStatus.NOT_FRIEND);
                    updatedFriends.add(friend);
                } else {
                    Logger.debug("friend.remove %s", Long.valueOf(friend.getId()));
                    removedIds.add(Long.valueOf(friend.getId()));
                }
            }
        }
    }

    private void collectChanges() {
        Set<ContactInfo> savedContactInfos = new HashSet();
        // A resend uses an empty saved set, so every local contact with a non-blank number counts
        // as updated and nothing is removed.
        if (!this.shouldResend) {
            savedContactInfos = ContactManager.getInstance().getContactInfosByType(this.dbType);
        }
        Logger.debug("savedContactNumbers %s", savedContactInfos);
        Set<ContactInfo> localContactNormalizedInfos = new HashSet();
        for (ContactInfo contactInfo : this.localContacts) {
            // A local contact is new unless the saved set holds an equal entry. ContactInfo
            // compares number and name, so in SYNC mode a renamed contact is sent again.
            if (!(savedContactInfos.contains(contactInfo) || StringUtils.isBlank(contactInfo.getNumber()))) {
                this.updatedContacts.add(contactInfo);
            }
            // These number-only copies let the removal check below match by number regardless of
            // name.
            localContactNormalizedInfos.add(new NumberOnlyContactInfo(contactInfo.getNumber()));
        }
        for (ContactInfo oldContact : savedContactInfos) {
            // For example, a saved "0101111" with no local contact of those digits is reported as
            // removed; blank numbers are never reported.
            if (!(localContactNormalizedInfos.contains(new NumberOnlyContactInfo(oldContact.getNumber())) || StringUtils.isBlank(oldContact.getNumber()))) {
                this.removedNumbers.add(oldContact.getNumber());
            }
        }
    }

    public final Set<ContactInfo> getUpdatedContacts() {
        return this.updatedContacts;
    }

    /**
     * Friend pruning runs only on a full sync with no previous token, and the local contact
     * snapshot is stored only when something changed.
     */
    public final void applySync(Set<Long> syncedTokens, List<Friend> updatedFriends) {
        List<Long> removedFriendIds = new ArrayList();
        if (this.syncType == ProfileVisibility.All && 0 == this.token) {
            syncFriends(syncedTokens, updatedFriends, removedFriendIds);
        }
        FriendManager.getInstance().saveFriendList(updatedFriends, removedFriendIds);
        if (this.updatedContacts.size() > 0 || this.removedNumbers.size() > 0) {
            ContactManager.getInstance().saveContactInfos(this.localContacts);
            Logger.verbose("savedLocalContactPhoneNumberSet");
        }
        // Private mode is turned off only after a resend that actually sent all contacts.
        if (this.shouldResend && AppSettings.getInstance().isPrivateMode() && this.shouldSendAllContacts) {
            AppSettings.getInstance().setPrivateMode(false);
        }
        if (this.syncType == ProfileVisibility.All || this.syncType == ProfileVisibility.PlusOnly) {
            // Restarts the 3-hour window checked in the constructor; the constructor sets only All
            // or FriendOnly, so only All reaches this line.
            this.plusFriendsUpdatedAt.set(System.currentTimeMillis());
        }
        if (this.shouldSendAllContacts) {
            // Only runs that sent all contacts are recorded.
            AppSettings.getInstance().recordLastRunTime();
        }
    }

    public final SyncMode getDbType() {
        return this.dbType;
    }

    public final Set<String> getRemovedNumbers() {
        return this.removedNumbers;
    }

    public final long getToken() {
        return this.token;
    }

    public final ProfileVisibility getSyncType() {
        return this.syncType;
    }

    public final String toString() {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("synctype :").append(this.syncType).append("\n");
        stringBuilder.append("oldToken :").append(this.token).append("\n");
        stringBuilder.append("updatedContact :").append(this.updatedContacts).append("\n");
        stringBuilder.append("removedNumbers :").append(this.removedNumbers).append("\n");
        stringBuilder.append("plusFriendsUpdatedAt :").append(DateTimeUtils.formatDateTimeMinute(this.plusFriendsUpdatedAt.get()));
        return stringBuilder.toString();
    }
}
