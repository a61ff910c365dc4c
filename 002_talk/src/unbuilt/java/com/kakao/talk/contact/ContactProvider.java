/*
 * Builds one contact provider per platform version and offers vCard helpers on top of it.
 * getInstance loads a subclass by name through reflection, creates it once under a class lock, and
 * registers it so onFinished can clear the field; the next call then builds a new one. parseVCard
 * reads the first contact of a vCard file. exportVCard turns a contact uri into a string through
 * createVCardString and getContactByUri, then writes it as UTF-8 to a new file.
 */
package com.kakao.talk.contact;

import a.a.b.a.a.h;
import a.a.b.a.a.j;
import a.a.b.a.a.k;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import com.kakao.talk.R;
import com.kakao.talk.application.GlobalApplication;
import com.kakao.talk.application.AppManager;
import com.kakao.talk.background.Finishable;
import com.kakao.skeleton.log.Logger;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.util.List;

public abstract class ContactProvider implements Finishable {
    /** For singleton. */
    private static volatile ContactProvider instance;

    /**
     * get singleton for phone API version
     *
     * @return singleton instance
     */
    public static final ContactProvider getInstance() {
        // Double-checked locking: the volatile field makes a finished instance visible to other
        // threads. The second null check inside the lock stops two threads that both saw null from
        // each creating one.
        if (instance == null) {
            synchronized (ContactProvider.class) {
                if (instance == null) {
                    String classNamePostfix = null;
                    // For example, SDK_INT 4 is below ECLAIR (5) and selects
                    // ContactProviderOldAPI, while 5 or higher selects ContactProviderNewAPI.
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ECLAIR) {
                        classNamePostfix = "ContactProviderOldAPI";
                    } else {
                        classNamePostfix = "ContactProviderNewAPI";
                    }

                    try {
                        // The class name is built from this class's own package, so the subclass
                        // must live there and have an accessible no-arg constructor; asSubclass
                        // rejects a class that does not extend ContactProvider.
                        instance = Class.forName(ContactProvider.class.getPackage().getName() + "." + classNamePostfix).asSubclass(ContactProvider.class).newInstance();
                    } catch (ClassNotFoundException e) {
                        // Each reflective failure is logged and rethrown unchecked, and the field
                        // stays null, so a later call tries again.
                        Logger.errorStack(e);
                        throw new RuntimeException(e);
                    } catch (IllegalAccessException e) {
                        Logger.errorStack(e);
                        throw new RuntimeException(e);
                    } catch (InstantiationException e) {
                        Logger.errorStack(e);
                        throw new RuntimeException(e);
                    }

                    // Registration happens once per created instance, inside the lock, so its
                    // onFinished call is what resets the singleton.
                    GlobalApplication.getInstance().registerFinishable(instance);
                }
            }
        }

        return instance;
    }

    public abstract k getContactByUri(Uri contactUri);

    public abstract Uri getContentUri();

    public abstract List<Contact> getContacts() throws ContactCursorException;

    public abstract List<Contact> getEmailContacts();

    /**
     * create {@link android.content.Intent} for insert intent
     * @param selectedPath vcard file path
     * @return {@link android.content.Intent}
     * @see android.content.Intent#ACTION_INSERT
     */
    public abstract Intent createInsertIntent(String selectedPath) throws ContactException;

    /**
     * parse vcard file and make k object
     *
     * @param vcardPath vcard file path
     * @return {@link k}
     * @throws ContactException
     */
    public static k parseVCard(final String vcardPath) throws ContactException {
        final a.a.b.a.a.a_2 pimContacts = new a.a.b.a.a.a_2();

        // Setup a handler
        a.a.b.a.c handler = new a.a.b.a.c();

        try {
            // Both a parser error (j) and an I/O error are wrapped in ContactException with the
            // file path.
            pimContacts.a(vcardPath, "UTF-8", handler);
        } catch (j e) {
            throw new ContactException(String.format("failed to parse vCard file : %s", vcardPath), e);
        } catch (IOException e) {
            throw new ContactException(String.format("failed to parse vCard file : %s", vcardPath), e);
        }

        List<a.a.b.a.a_2> contactAttributesList = handler.a_3;
        // A file with no entries is rejected; when it holds several, only the first is returned.
        if (contactAttributesList.size() == 0) {
            throw new ContactException("pimContacts size is zero");
        }

        return k.a(contactAttributesList.get(0));
    }

    public final String createVCardString(final Uri personUri) throws ContactException {
        final h vCardVersionIO = new h();
        final k vCard = getContactByUri(personUri);
        // A null a_3 is filled with the localized without_name string before the string is
        // produced.
        if (vCard.a_3 == null)
            vCard.a_3 = GlobalApplication.getInstance().getString(R.string.without_name);
        try {
            return vCardVersionIO.a(vCard);
        } catch (j e) {
            throw new ContactException("failed to createVCard", e);
        }
    }

    /**
     * personUri의 연락처로 vcard 파일을 생성함.
     *
     * @return 생성된 vcard 파일
     * @throws ContactException
     */
    public final File exportVCard(final Uri personUri) throws ContactException {
        final String VCardString = createVCardString(personUri);
        AppManager.getInstance();
        final File file = AppManager.createFile("vcard");
        OutputStreamWriter osw;

        try {
            osw = new OutputStreamWriter(new FileOutputStream(file), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new ContactException("unsupported encoding is used", e);
        } catch (FileNotFoundException e) {
            throw new ContactException("file not found", e);
        }

        try {
            osw.write(VCardString);
        } catch (IOException e) {
            throw new ContactException(String.format("exception during writing  vcardString(%s)", VCardString), e);
        } finally {
            // Closing in finally releases the writer even after a failed write; an exception from
            // close replaces any exception thrown by write.
            try {
                osw.close();
            } catch (IOException e) {
                throw new ContactException("writer close failed", e);
            }
        }

        return file;
    }

    @Override
    public final void onFinished() {
        // With the field cleared, the next getInstance creates and registers a fresh instance.
        instance = null;
    }
}
