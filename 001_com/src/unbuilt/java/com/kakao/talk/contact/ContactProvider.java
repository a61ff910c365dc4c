package com.kakao.talk.contact;

import android.content.Intent;
import android.net.Uri;

import com.kakao.talk.appmanager.SyncMode;
import com.kakao.talk.plusfriend.Member;

import java.io.File;
import java.util.List;
import java.util.Set;

/**
 * Contact-book access; getContacts returns phone entries, getEmailContacts e-mail entries.
 */
public interface ContactProvider {

    File getFileFromUri(Uri uri) throws ContactException;

    String getPathFromUri(Uri uri);

    String getNameFromUri(Uri uri);

    Uri getContentUri();

    Intent buildInsertIntent(String path);

    List<ContactInfo> getContacts();

    List<ContactInfo> getEmailContacts();

    Set<Member> getMembersOf(SyncMode syncMode);

    void setSelectedMembers(Set<Member> members);

    void refresh();
}
