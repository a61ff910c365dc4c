/*
 * Turns a Uri into one contact record, read from a file, from a content stream or by a subclass,
 * and exposes it as text, as a temp file or as its a_3 value; it also stores selected members in a
 * private app file named "contacts". readVCard chooses the source, and getNameFromUri,
 * getPathFromUri and getFileFromUri build on it. setSelectedMembers and getMembersOf share the
 * file's layout, refresh deletes the file, and createProvider picks the subclass by platform
 * level.
 */
package com.kakao.talk.contact;

import a.a.b.a.a.a_2;
import a.a.b.a.a.f;
import a.a.b.a.a.g;
import a.a.b.a.a.i;
import a.a.b.a.c;
import a.a.b.a.d;

import android.net.Uri;
import android.os.Build;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.IOUtils;
import org.apache.commons.lang3.StringUtils;

import com.kakao.skeleton.application.ApplicationHelper;
import com.kakao.skeleton.log.Logger;
import com.kakao.talk.R;
import com.kakao.talk.application.GlobalApplication;
import com.kakao.talk.appmanager.SyncMode;
import com.kakao.talk.appmanager.UserCipher;
import com.kakao.talk.plusfriend.ContactInfo;
import com.kakao.talk.plusfriend.ContactInfoFactory;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public abstract class BaseContactProvider implements ContactProvider {
    protected BaseContactProvider() {
    }

    /**
     * A file scheme reads the path as UTF-8, a Uri whose text contains "as_multi_vcard" is read
     * through the content resolver, and any other Uri goes to readVCardFromProvider. The first two
     * paths log and return null on any exception, including a ContactException from
     * parseVCardFile; the third is not wrapped, so its exceptions reach the caller.
     */
    private a_2 readVCard(final Uri uri) {
        if (uri == null) {
            return null;
        }
        if ("file".equals(uri.getScheme())) {
            try {
                return parseVCardFile(FileUtils.readFileToString(new File(uri.getPath()), "UTF-8"));
            } catch (Exception e) {
                Logger.logException(e);
                return null;
            }
        } else if (StringUtils.contains(uri.toString(), "as_multi_vcard")) {
            InputStream inputStream = null;
            try {
                inputStream = GlobalApplication.getInstance2().getContentResolver().openAssetFileDescriptor(uri, "r").createInputStream();
                final a_2 vCardFile = parseVCardFile(IOUtils.toString(inputStream));
                inputStream.close();
                return vCardFile;
            } catch (Exception ex) {
                Logger.logException(ex);
                if (inputStream != null) {
                    try {
                        inputStream.close();
                    } catch (IOException e) {
                        Logger.logException(e);
                    }
                }
                return null;
            }
        }
        return readVCardFromProvider(uri);
    }

    /**
     * A null result here makes getNameFromUri, getPathFromUri and getFileFromUri return null.
     */
    public abstract a_2 readVCardFromProvider(Uri uri);

    /**
     * Only the first element of builder.b is used and later ones are ignored; an empty list throws
     * ContactException. A g or an IOException is rethrown as ContactException with the input text
     * in its message.
     */
    public static a_2 parseVCardFile(final String s) throws ContactException {
        final i parser = new i();
        final c builder = new c();
        try {
            parser.a(s, "UTF-8", builder);
        } catch (g ex) {
            throw new ContactException(String.format("failed to parse vCard file : %s", new Object[] { s }), ex);
        } catch (IOException ex) {
            throw new ContactException(String.format("failed to parse vCard file : %s", new Object[] { s }), ex);
        }
        final List<d> entries = builder.b;
        if (entries.size() == 0) {
            throw new ContactException("pimContacts size is zero");
        }
        return a_2.a(entries.get(0));
    }

    /**
     * Reads the count, then that many pairs of encrypted strings, number first and name second,
     * matching the write order. Any failure, including a file missing after refresh, logs, deletes
     * the file and returns what was read so far, which is empty when the file was absent.
     */
    @Override
    public final Set<ContactInfo> getMembersOf(final SyncMode syncMode) {
        final HashSet<ContactInfo> set = new HashSet<ContactInfo>();
        ObjectInputStream objectInputStream = null;
        try {
            objectInputStream = new ObjectInputStream(GlobalApplication.getInstance2().openFileInput("contacts"));
            final int count = objectInputStream.readInt();
            for (int i = 0; i < count; ++i) {
                set.add(ContactInfoFactory.create(syncMode, UserCipher.getInstance().decrypt((String) objectInputStream.readObject()), UserCipher.getInstance().decrypt((String) objectInputStream.readObject())));
            }
        } catch (Exception ex) {
            Logger.logMessage(ex.getMessage());
            GlobalApplication.getInstance2().deleteFile("contacts");
        } finally {
            if (objectInputStream != null) {
                try {
                    objectInputStream.close();
                } catch (IOException ex2) {}
            }
        }
        return set;
    }

    @Override
    public final void setSelectedMembers(final Set<ContactInfo> set) {
        ObjectOutputStream objectOutputStream = null;
        try {
            // Mode 0 replaces any earlier file, so the stored list is only the last set passed in.
            objectOutputStream = new ObjectOutputStream(GlobalApplication.getInstance2().openFileOutput("contacts", 0));
            objectOutputStream.writeInt(set.size());
            for (final ContactInfo contactInfo : set) {
                objectOutputStream.writeObject(UserCipher.getInstance().encrypt(contactInfo.getNumber()));
                objectOutputStream.writeObject(UserCipher.getInstance().encrypt(contactInfo.getName()));
            }
        } catch (Exception ex) {
            Logger.logException(ex);
        } finally {
            if (objectOutputStream != null) {
                try {
                    objectOutputStream.close();
                } catch (IOException ex3) {}
            }
        }
    }

    /**
     * content uri 로부터 vcf를 생성하고 이를 옮겨 담을 file 을 생성한다.
     */
    @Override
    public final File getFileFromUri(final Uri uri) throws ContactException {
        // Null here means readVCard found nothing, and then no temp file is created.
        final String vCardString = this.getNameFromUri(uri);
        if (vCardString == null) {
            return null;
        }
        final File tempFile = ApplicationHelper.getInstance().getTempFile("vcard");
        OutputStreamWriter outputStreamWriter;
        try {
            outputStreamWriter = new OutputStreamWriter(new FileOutputStream(tempFile), "UTF-8");
        } catch (UnsupportedEncodingException ex) {
            throw new ContactException("unsupported encoding is used", ex);
        } catch (FileNotFoundException ex2) {
            throw new ContactException("file not found", ex2);
        }
        try {
            try {
                outputStreamWriter.write(vCardString);
            } catch (IOException ex3) {
                throw new ContactException(String.format("exception during writing  vcardString(%s)", vCardString), ex3);
            }
        } finally {
            // If close fails, its ContactException replaces any exception thrown by the write.
            try {
                outputStreamWriter.close();
            } catch (IOException ex4) {
                throw new ContactException("writer close failed", ex4);
            }
        }
        return tempFile;
    }

    @Override
    public final String getNameFromUri(final Uri uri) throws ContactException {
        final f composer = new f();
        final a_2 vCard = this.readVCard(uri);
        if (vCard == null) {
            return null;
        }
        // Changes a_3 on the object just read, so composer.a sees the friend_list_unknown string
        // instead of an empty value.
        if (StringUtils.isEmpty(vCard.a_3)) {
            vCard.a_3 = GlobalApplication.getInstance2().getString(R.string.friend_list_unknown);
        }
        try {
            return composer.a(vCard);
        } catch (g ex) {
            throw new ContactException("failed to createVCard", ex);
        }
    }

    /**
     * Returns a_3 without that substitution, so the result can be empty.
     */
    @Override
    public final String getPathFromUri(final Uri uri) {
        if (uri != null) {
            final a_2 vCard = this.readVCard(uri);
            if (vCard != null) {
                return vCard.a_3;
            }
        }
        return null;
    }

    /**
     * The next getMembersOf finds no file and returns an empty set until setSelectedMembers writes
     * again.
     */
    @Override
    public final void refresh() {
        GlobalApplication.getInstance2().deleteFile("contacts");
    }

    /**
     * Below level 5 this loads com.kakao.talk.contact.ContactProviderOldAPI, otherwise
     * ContactProviderNewAPI. The class needs an accessible no-argument constructor; a missing
     * class, access or instantiation failure is logged and rethrown as RuntimeException, and a
     * class of another type makes asSubclass throw ClassCastException, which is not caught.
     */
    public static final BaseContactProvider createProvider() {
        String s;
        if (Build.VERSION.SDK_INT < 5) {
            s = "ContactProviderOldAPI";
        } else {
            s = "ContactProviderNewAPI";
        }
        try {
            return Class.forName(BaseContactProvider.class.getPackage().getName() + "." + s).asSubclass(BaseContactProvider.class).newInstance();
        } catch (ClassNotFoundException ex) {
            Logger.logException(ex);
            throw new RuntimeException(ex);
        } catch (IllegalAccessException ex2) {
            Logger.logException(ex2);
            throw new RuntimeException(ex2);
        } catch (InstantiationException ex3) {
            Logger.logException(ex3);
            throw new RuntimeException(ex3);
        }
    }
}
