/*
 * Checks reading a vCard file through BaseContactProvider's shared helpers, using a provider whose
 * platform-specific methods are stubs. Each test writes the card text to a temporary file and
 * passes its file Uri to getPathFromUri and getNameFromUri. A file holding a card yields the name
 * from one call and a recomposed card text from the other, and text without a card yields null or
 * a ContactException.
 */
package com.kakao.talk.contact;

import com.kakao.talk.AppTestCase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import a.a.b.a.a.a_2;
import android.content.Intent;
import android.net.Uri;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** Sending a contact card (vCard file) through the platform's ContactProvider. */
public class ContactVCardTest extends AppTestCase {
    /**
     * Gives each test a fresh folder that is removed afterwards, so the card files don't outlive
     * the test.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /** The platform providers read device settings in their static setup, which needs the app. */
    private static ContactProvider provider() {
        // Every platform method returns null; only the inherited Uri and parsing helpers are
        // exercised.
        return new BaseContactProvider() {
            public a_2 readVCardFromProvider(Uri uri) {
                return null;
            }

            public Uri getContentUri() {
                return null;
            }

            public Intent buildInsertIntent(String path) {
                return null;
            }

            public List<Contact> getContacts() {
                return null;
            }

            public List<Contact> getEmailContacts() {
                return null;
            }
        };
    }

    /**
     * Writes the text as UTF-8 to a new file and returns its file Uri.
     */
    private Uri file(String text) throws Exception {
        File f = folder.newFile();
        Files.write(f.toPath(), text.getBytes(StandardCharsets.UTF_8));
        return Uri.fromFile(f);
    }

    @Test
    public void vCardFileGivesNameAndRecomposedCard() throws Exception {
        ContactProvider provider = provider();
        Uri uri = file("BEGIN:VCARD\r\nVERSION:3.0\r\nN:Hong;;;;\r\nFN:Hong\r\nTEL;TYPE=CELL:010-5550-1234\r\nEND:VCARD\r\n");

        // getPathFromUri gives the card's name, here from N and FN "Hong".
        assertEquals("Hong", provider.getPathFromUri(uri));
        String card = provider.getNameFromUri(uri);
        // Parsing the recomposed text again gives back the same name, so the card survives a round
        // trip.
        assertEquals("Hong", BaseContactProvider.parseVCardFile(card).a_3);
        assertTrue(card, card.contains("010-5550-1234"));
    }

    @Test
    public void textWithoutCardIsRejected() throws Exception {
        ContactProvider provider = provider();
        // Plain text without a card gives null, and so does an empty file below.
        assertNull(provider.getPathFromUri(file("no card here")));
        assertNull(provider.getNameFromUri(file("")));
        try {
            BaseContactProvider.parseVCardFile("no card here");
            fail("a file without a vCard must not give a contact");
        } catch (ContactException expected) {
        }
    }
}
