/*
 * Defines how the app reads and resolves device contacts: uri-to-file, path and name lookups, an
 * insert intent built from a file path, phone and e-mail contact lists, and member sets per sync
 * mode; getInstance hands out the one shared implementation cached by ContactProviderHolder.
 */
package com.kakao.talk.contact;

import android.content.Intent;
import android.net.Uri;

import com.kakao.talk.appmanager.SyncMode;
import com.kakao.talk.plusfriend.ContactInfo;

import java.io.File;
import java.util.List;
import java.util.Set;

public interface ContactProvider {

    /** The shared provider for this platform level (see ContactProviderHolder). */
    static ContactProvider getInstance() {
        return ContactProviderHolder.getInstance();
    }

    File getFileFromUri(Uri uri) throws ContactException;

    /** Writes the contact behind the uri to a vCard file. */
    default File exportVCard(Uri uri) throws ContactException {
        // The default just delegates to getFileFromUri, so each implementation decides which file
        // comes back.
        return getFileFromUri(uri);
    }

    String getPathFromUri(Uri uri);

    String getNameFromUri(Uri uri) throws ContactException;

    Uri getContentUri();

    Intent buildInsertIntent(String path) throws ContactException;

    List<Contact> getContacts() throws ContactIoException;

    List<Contact> getEmailContacts();

    Set<ContactInfo> getMembersOf(SyncMode syncMode);

    void setSelectedMembers(Set<ContactInfo> members);

    void refresh();
}
