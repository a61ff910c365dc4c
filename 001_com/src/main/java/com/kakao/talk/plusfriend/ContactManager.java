/*
 * Keeps the device address book in memory as a list of contacts and a map keyed by digit-only
 * phone number, and passes all other work through to a ContactProvider. getInstance builds one
 * shared instance, and its constructor loads contacts at once. If the photo-sync setting is on,
 * the constructor also re-saves the matching stored numbers, then switches the setting off.
 * reloadContacts rebuilds the list and the map, while getAllContacts and getFriendContacts fill
 * their own lazy caches, which a reload does not touch. run and reset drop the shared instance and
 * clear the caches, so the next getInstance starts over.
 */
package com.kakao.talk.plusfriend;

import android.content.Intent;
import android.net.Uri;

import com.kakao.skeleton.Action;
import com.kakao.skeleton.log.Logger;
import com.kakao.talk.appmanager.AppSettings;
import com.kakao.talk.appmanager.SyncMode;
import com.kakao.talk.application.GlobalApplication;
import com.kakao.talk.contact.Contact;
import com.kakao.talk.contact.ContactException;
import com.kakao.talk.contact.ContactIoException;
import com.kakao.talk.contact.ContactProvider;
import com.kakao.talk.contact.ContactProviderHolder;
import com.kakao.talk.util.UtilException;

import java.io.File;
import java.io.ObjectInput;
import java.io.ObjectInputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ContactManager implements Action {
    private static volatile ContactManager instance = null;
    /**
     * Contacts from the last reload, minus the one whose identifier matched the stored value.
     */
    private List<Contact> contacts;
    /**
     * Maps a digit-only number to its contact; a later contact with the same digits replaces an
     * earlier one.
     */
    private Map<String, Contact> contactMap;
    /**
     * Makes a nested reloadContacts call return at once; it is a plain field, not a lock.
     */
    private boolean reloading = false;
    /**
     * Lazy cache for getFriendContacts, filled on first use and dropped only by clearCache.
     */
    private List<Contact> cachedContacts = null;
    /**
     * Lazy cache for getAllContacts, separate from contacts and refilled only after clearCache.
     */
    private List<Contact> contactsCache = null;
    private ContactProvider contactProvider = null;

    /**
     * Reloads first so contactMap is set before getContactInfos or loadContactsFromFile reads it.
     * The setting is switched off afterwards so the stored file is processed only once for each
     * time the setting is turned on.
     */
    private ContactManager() {
        Logger.error("init ContactManager", new Object[0]);
        this.contactProvider = ContactProviderHolder.getInstance();
        reloadContacts();
        if (AppSettings.getInstance().isPhotoSyncEnabled()) {
            loadContactsFromFile();
            AppSettings.getInstance().setPhotoSyncEnabled(false);
        }
    }

    /**
     * Double-checked locking on the volatile field. The new instance is registered with
     * GlobalApplication as a disposable, and its run clears the field again.
     */
    public static ContactManager getInstance() {
        if (instance == null) {
            synchronized (ContactManager.class) {
                if (instance == null) {
                    instance = new ContactManager();
                    GlobalApplication.getInstance().addDisposable(instance);
                }
            }
        }
        return instance;
    }

    /**
     * Empties each collection before dropping it, so a caller still holding the map from
     * getContactMap sees it empty rather than stale.
     */
    private void clearCache() {
        Logger.debug("resetContactCache");
        if (this.contacts != null) {
            this.contacts.clear();
        }
        this.contacts = null;
        if (this.contactMap != null) {
            this.contactMap.clear();
        }
        this.contactMap = null;
        if (this.cachedContacts != null) {
            this.cachedContacts.clear();
            this.cachedContacts = null;
        }
        if (this.contactsCache != null) {
            this.contactsCache.clear();
            this.contactsCache = null;
        }
    }

    // Re-saves the contacts whose numbers are listed in the stored "contacts" file.
    private void loadContactsFromFile() {
        ObjectInput in = null;
        try {
            in = new ObjectInputStream(GlobalApplication.getInstance().openFileInput("contacts"));
            Set oldNums = new HashSet(Arrays.asList((Object[]) in.readObject()));
            Set<ContactInfo> contactsToSave = new HashSet();
            for (Contact contact : getAllContacts()) {
                // Strips every non-digit, so "+1 (555) 010-0199" becomes "15550100199", and that
                // digit string is what the stored set must contain.
                String phoneNumber = contact.getPhoneNumber().replaceAll("[^0-9]", "");
                if (oldNums.contains(phoneNumber)) {
                    contactsToSave.add(new ContactInfo(phoneNumber, contact.getDisplayName()));
                }
            }
            if (contactsToSave.size() > 0) {
                saveContactInfos(contactsToSave);
            }
        } catch (Exception e) {
            // A missing file or unreadable content ends here with a log entry, and nothing is
            // saved.
            Logger.info(e.getMessage());
        } finally {
            if (in != null) {
                try {
                    // A failure while closing is ignored.
                    in.close();
                } catch (Exception e) {
                }
            }
        }
    }

    public final Intent createContactIntent(String number) throws ContactException {
        return this.contactProvider.buildInsertIntent(number);
    }

    /** Null when the contacts provider fails. */
    public final String getNameFromUri(Uri uri) {
        try {
            return this.contactProvider.getNameFromUri(uri);
        } catch (ContactException e) {
            Logger.error(e);
            return null;
        }
    }

    public final Set<ContactInfo> getContactInfosByType(SyncMode syncMode) {
        return this.contactProvider.getMembersOf(syncMode);
    }

    /**
     * Action callback: forgets the shared instance, then clears the caches, swallowing any
     * failure.
     */
    @Override
    public final void run() {
        instance = null;
        try {
            clearCache();
        } catch (Exception e) {
        }
    }

    public final void saveContactInfos(Set<ContactInfo> contactInfos) {
        this.contactProvider.setSelectedMembers(contactInfos);
    }

    public final File getFileFromUri(Uri uri) throws ContactException {
        return this.contactProvider.getFileFromUri(uri);
    }

    /**
     * Builds one entry per key of contactMap, so every number is digit-only and non-empty; the
     * factory decides whether the name is kept. This relies on contactMap being set, which the
     * constructor's reload ensures.
     */
    public final Set<ContactInfo> getContactInfos(SyncMode type) {
        Set<ContactInfo> contactInfos = new HashSet();
        for (Map.Entry<String, Contact> entry : this.contactMap.entrySet()) {
            contactInfos.add(ContactInfoFactory.create(type, (String) entry.getKey(), ((Contact) entry.getValue()).getDisplayName()));
        }
        return contactInfos;
    }

    public final String getPathFromUri(Uri uri) {
        return this.contactProvider.getPathFromUri(uri);
    }

    /**
     * Refreshes the provider, then clears the caches and drops the instance; unlike run, failures
     * here are not caught.
     */
    public final void reset() {
        cleanUp();
        clearCache();
        instance = null;
    }

    public final void cleanUp() {
        this.contactProvider.refresh();
    }

    /**
     * Reads the provider's contacts and builds a new map keyed by digit-only number. It removes
     * from the list the contact whose identifier equals the stored encrypted password, then swaps
     * both collections in.
     */
    public final void reloadContacts() {
        if (this.reloading) {
            return;
        }
        this.reloading = true;
        try {
            Logger.debug("start reload");
            List<Contact> contactList = this.contactProvider.getContacts();
            Logger.debug("All contacts loaded");
            Map<String, Contact> normalizedMap = new HashMap<>();
            String encryptedPassword = AppSettings.getInstance().getEncryptedPassword();
            Contact matchedContact = null;
            for (Contact contact : contactList) {
                // Keeps only the digits, e.g. "010-1234-5678" becomes "01012345678"; a number with
                // no digits is skipped entirely.
                String phoneNumber = contact.getPhoneNumber().replaceAll("[^0-9]", "");
                if (phoneNumber.length() == 0) {
                    continue;
                }
                normalizedMap.put(phoneNumber, contact);
                if (encryptedPassword != null) {
                    boolean matches;
                    // If a contact's identifier cannot be read, that contact is skipped for the
                    // match test only; it has already been put in the map.
                    try {
                        matches = encryptedPassword.equals(contact.getIdentifier());
                    } catch (UtilException e) {
                        Logger.warn(e);
                        continue;
                    }
                    // If several contacts match, the last one in list order wins.
                    if (matches) {
                        matchedContact = contact;
                    }
                }
            }
            // The contact matching the stored value is left out of the list but kept in the map.
            if (matchedContact != null) {
                contactList.remove(matchedContact);
            }
            // The old collections are cleared before being replaced, so a map handed out earlier
            // by getContactMap goes empty.
            if (this.contacts != null) {
                this.contacts.clear();
            }
            this.contacts = contactList;
            if (this.contactMap != null) {
                this.contactMap.clear();
            }
            this.contactMap = normalizedMap;
            Logger.debug("end reload");
        } catch (Exception e) {
            Logger.warn(e);
            if (this.contacts == null) {
                this.contacts = new ArrayList<>(0);
            }
            if (this.contactMap == null) {
                this.contactMap = new HashMap<>();
            }
        } finally {
            // Cleared in finally so that a failed reload does not block later ones.
            this.reloading = false;
        }
    }

    public final Map<String, Contact> getContactMap() {
        return this.contactMap;
    }

    /**
     * Fetched from the provider once and reused until clearCache; no exception is caught here.
     */
    public final List<Contact> getFriendContacts() {
        if (this.cachedContacts == null) {
            this.cachedContacts = this.contactProvider.getEmailContacts();
        }
        return this.cachedContacts;
    }

    /**
     * Returns the provider's contacts as given, including the one reloadContacts leaves out of its
     * own list.
     */
    public final List<Contact> getAllContacts() {
        if (this.contactsCache == null) {
            try {
                this.contactsCache = this.contactProvider.getContacts();
            } catch (ContactIoException e) {
                // Not cached, so the next call asks the provider again.
                Logger.error(e);
                return new ArrayList<Contact>();
            }
        }
        return this.contactsCache;
    }

    public final Uri getContactsUri() {
        return this.contactProvider.getContentUri();
    }
}
