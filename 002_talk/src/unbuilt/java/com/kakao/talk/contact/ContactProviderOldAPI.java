/*
 * Reads and writes contacts through the old android.provider.Contacts tables (People, Phones,
 * ContactMethods, Groups and GroupMembership). getContacts first gathers the ids of people in
 * groups whose name starts with '#' (getIgnoredGroupIds feeds getIgnoredContactIds). It then walks
 * the phone table, dropping those people and any display name starting with '#', and keeps numbers
 * as digits only. getEmailContacts lists email rows, and getContactByUri reads one person row and
 * hands it to readContact, which runs two more queries to add that person's phones and emails to a
 * k object. createInsertIntent goes the other way, turning the result of parseVCard into an
 * ACTION_INSERT intent for People. Each cursor opened here is closed in a finally block, and
 * per-row read errors are logged and skipped.
 */
package com.kakao.talk.contact;

import a.a.b.a.a.b;
import a.a.b.a.a.d;
import a.a.b.a.a.k;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.Contacts;
import android.text.TextUtils;

import com.kakao.talk.application.GlobalApplication;
import com.kakao.skeleton.log.Logger;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class ContactProviderOldAPI extends ContactProvider {
    /** 주소록 질의 projection. */
    private static final String[] projectionId = new String[] {
            Contacts.People._ID,
            Contacts.People.DISPLAY_NAME,
            Contacts.People.NUMBER
    };

    /**
     * Columns read by getContacts; its where clause and column lookups use positions 1 and 2 of
     * this array, so the order matters.
     */
    private static final String[] projectionPhones = new String[] {
        Contacts.Phones.PERSON_ID,
        Contacts.Phones.DISPLAY_NAME,
        Contacts.Phones.NUMBER
    };

    /** 이메일 질의 projection. */
    private static final String[] projectionEmails = new String[] {
        Contacts.ContactMethods.PERSON_ID,
        Contacts.ContactMethods.DISPLAY_NAME,
        Contacts.ContactMethods.DATA
    };

    /**
     * Cursor로부터 contact 정보를 읽어서 k에 저장함.<br>
     * (For SDK version 3 or 4)
     */
    private static k readContact(Context con, Cursor cur) {
        // Only the id and name columns are read, so the cursor must hold them and already sit on a
        // row, as getContactByUri arranges.
        final int idIdx = cur.getColumnIndex(projectionId[0]);
        final int nameIdx = cur.getColumnIndex(projectionId[1]);
        final long id = cur.getLong(idIdx);
        final String displayName = cur.getString(nameIdx);
        // The person id is bound as the single selection argument of both follow-up queries.
        final String[] selectionArgs = new String[] { String.valueOf(id) };

        ContentResolver cr = con.getContentResolver();

        k vCard = new k();
        // createInsertIntent reads the same a_3 field for the NAME extra.
        vCard.a_3 = displayName;

         /* 전화번호 검색 */
        Cursor phones = cr.query(Contacts.Phones.CONTENT_URI, null, (Contacts.ContactMethods.PERSON_ID + " = ?"), selectionArgs, null);
        try {
            // A null cursor or an empty result just adds no phones; the finally skips the close
            // when the cursor is null.
            if (phones != null && phones.moveToFirst()) {
                final int phonesNumIdx = phones.getColumnIndex(Contacts.Phones.NUMBER);
                final int phonesTypeIdx = phones.getColumnIndex(Contacts.Phones.TYPE);
                final int phonesPrimaryIdx = phones.getColumnIndex(Contacts.Phones.ISPRIMARY);

                do {
                    // A failing row is logged and skipped, so one bad phone entry does not stop
                    // the rest.
                    try {
                        final String value = phones.getString(phonesNumIdx);
                        final int type = phones.getInt(phonesTypeIdx);
                        // A stored type of 0 is passed as 2 and any other type unchanged, e.g. 0
                        // gives 2 and 3 gives 3; the flag is true for any nonzero ISPRIMARY value.
                        vCard.a(type == 0 ? 2 : type, value, null, phones.getInt(phonesPrimaryIdx) != 0);
                    } catch (Exception e) {
                        Logger.debugStackString(e);
                    }
                } while (phones.moveToNext());
            }
        } finally {
            if (phones != null)
                phones.close();
        }
        
        // Only rows whose KIND equals Contacts.KIND_EMAIL are fetched, so other contact methods of
        // the person are not added here.
        Cursor metods = cr.query(Contacts.ContactMethods.CONTENT_URI,
            null, (Contacts.ContactMethods.PERSON_ID + " = ? and " + Contacts.ContactMethods.KIND + " = " +
            Contacts.KIND_EMAIL), selectionArgs, null);
        try {
            if (metods != null && metods.moveToFirst()) {
                final int metodsValueIdx = metods.getColumnIndex(Contacts.ContactMethods.DATA);
                final int metodsTypeIdx = metods.getColumnIndex(Contacts.ContactMethods.TYPE);
                final int metodsPrimaryIdx = metods.getColumnIndex(Contacts.ContactMethods.ISPRIMARY);
                
                do {
                    try {
                        final String value = metods.getString(metodsValueIdx);
                        final int type = metods.getInt(metodsTypeIdx);
                        // Each email row goes in with a leading 1 and an empty string in fourth
                        // place, and with the row's own TYPE and primary flag.
                        vCard.a(1, type, value, "", metods.getInt(metodsPrimaryIdx) != 0);
                    } catch (Exception e) {
                        Logger.debugStackString(e);
                    }
                } while (metods.moveToNext());
            }
        } finally {
            if (metods != null)
                metods.close();
        }

        return vCard;
    }

    /**
     * Never returns null; on a null cursor, no match or a query error it returns an empty set or
     * the ids read so far.
     */
    private static Set<Long> getIgnoredGroupIds() {
        final String[] PROJECTION = new String[] {
            Contacts.Groups._ID,
            Contacts.Groups.NAME
        };

        Set<Long> ignoredGroup = new HashSet<Long>();

        Cursor c = null;
        try {
            // LIKE '#%' matches any name starting with '#', e.g. '#hidden' but not 'a#b'.
            c = GlobalApplication.getInstance().getContentResolver().query(Contacts.Groups.CONTENT_URI, PROJECTION,
                Contacts.Groups.NAME + " LIKE '#%'", null, null);

            if (c == null) {
                return ignoredGroup;
            }

            final int idIdx = c.getColumnIndex(Contacts.Groups._ID);
            final int nameIdx = c.getColumnIndex(Contacts.Groups.NAME);

            if (c.moveToFirst()) {
                do {
                    final long groupId = c.getLong(idIdx);
                    Logger.debugArgs("ignored group name %s", new Object[] {c.getString(nameIdx)});
                    ignoredGroup.add(groupId);
                } while (c.moveToNext());
            }
        } catch (Exception e) {
            // Errors are only logged, so a failed lookup means fewer contacts are hidden rather
            // than a failed contact load.
            Logger.errorStack(e);
        } finally {
            if (c != null) {
                try {
                    c.close();
                } catch (Exception ignore) {
                }
            }
        }

        return ignoredGroup;
    }

    /**
     * Returns an empty set without querying memberships when there are no '#' groups.
     */
    private static Set<Long> getIgnoredContactIds() {
        Set<Long> ignoredContactIds = new HashSet<Long>();
        Set<Long> ignoredGroups = getIgnoredGroupIds();
        // Returning here also keeps the IN clause from being built with an empty list.
        if (ignoredGroups.isEmpty()) {
            return ignoredContactIds;
        }

        // Ids are joined straight into the SQL text, e.g. {3, 7} gives GROUP_ID IN (3, 7).
        String selection = Contacts.GroupMembership.GROUP_ID + " IN (" + TextUtils.join(", ", ignoredGroups) + ")";

        Cursor c = null;
        try {
            c = GlobalApplication.getInstance().getContentResolver().query(Contacts.GroupMembership.CONTENT_URI,
                new String[] {Contacts.GroupMembership.PERSON_ID, Contacts.GroupMembership.GROUP_ID},
                selection, null, null);
            if (c == null) {
                return ignoredContactIds;
            }

            if (c.moveToFirst()) {
                do {
                    // Columns are read by position, following the two-column projection: PERSON_ID
                    // at 0, GROUP_ID at 1.
                    final long contactId = c.getLong(0);
                    final long groupId = c.getLong(1);
                    // A person in several ignored groups is stored once because the result is a
                    // set.
                    if (ignoredGroups.contains(groupId)) {
                        ignoredContactIds.add(contactId);
                    }
                } while (c.moveToNext());
            }
        } catch (Exception e) {
            Logger.errorStack(e);
        } finally {
            if (c != null) {
                try {
                    c.close();
                } catch (Exception ignore) {
                }
            }
        }

        return ignoredContactIds;
    }

    /**
     * Returns one Contact per phone row, so a person with two numbers gives two entries with the
     * same id; throws ContactCursorException only when the query returns no cursor.
     */
    @Override
    public final List<Contact> getContacts() throws ContactCursorException {
        ContentResolver cr = GlobalApplication.getInstance().getContentResolver();
        // Ignored ids are resolved before the main query so each row can be checked against the
        // set in memory.
        Set<Long> ignoreContactIds = getIgnoredContactIds();
        Logger.debugArgs("===> ignoreContactIds %s", new Object[] {TextUtils.join(", ", ignoreContactIds)});

        // The where clause drops rows with no number and names starting with '#'; people hidden by
        // group membership are filtered in the loop.
        Cursor cur =  cr.query(Contacts.Phones.CONTENT_URI, projectionPhones,
            projectionPhones[2] + " IS NOT NULL AND " + projectionPhones[1] + " NOT LIKE '#%'",
            null, null);

        if (cur == null) {
            throw new ContactCursorException("Contact cursor is null!!!");
        }

        // The row count is only an upper bound for capacity, since skipped rows are not added.
        List<Contact> numbers = new ArrayList<Contact>(cur.getCount());
        try {
            if (cur.moveToFirst()) {
                final int idIdx = cur.getColumnIndex(projectionPhones[0]);
                final int nameIdx = cur.getColumnIndex(projectionPhones[1]);
                final int phoneNumberIdx = cur.getColumnIndex(projectionPhones[2]);

                do {
                    try {
                        final long id = cur.getLong(idIdx);
                        // In a do-while, continue jumps to the moveToNext() condition, so skipped
                        // rows still advance the cursor.
                        if (ignoreContactIds.contains(id)) {
                            Logger.debugArgs("ignored contact id : %s", new Object[] {id});
                            continue;
                        }

                        final String name = cur.getString(nameIdx);
                        String phoneNumber = cur.getString(phoneNumberIdx);

                        if (phoneNumber == null) {
                            continue;
                        }

                        // Cleanup of number
                        phoneNumber = phoneNumber.replaceAll("[^0-9]", "");

                        // The number has been cut to digits, e.g. '+82 10-1234-5678' becomes
                        // '821012345678'; a number with no digits becomes an empty string and is
                        // still added.
                        Contact c = new Contact();
                        c.setId(id);
                        c.setName(name);
                        c.setPhoneNumber(phoneNumber);
                        numbers.add(c);
                    } catch (Exception e) {
                        Logger.debugStackString(e);
                    }
                } while (cur.moveToNext());
            }
        } finally {
            // The close runs even if moveToFirst, a column lookup or moveToNext throws, since
            // those lie outside the per-row catch.
            cur.close();
        }
        return numbers;
    }

    /**
     * Returns null when the URI gives no cursor or no row; otherwise only the first row is used.
     */
    @Override
    public final k getContactByUri(Uri contactUri) {
        k vCard = null;

        final ContentResolver cr = GlobalApplication.getInstance().getContentResolver();
        final Cursor cur = cr.query(contactUri, projectionId, null, null, null);
        if (cur != null) {
            try {
                if (cur.moveToFirst()) {
                    // readContact runs while this cursor is still open, because it reads the id
                    // and name from its current row.
                    vCard = readContact(GlobalApplication.getInstance(), cur);
                }
            } finally {
                cur.close();
            }
        }

        return vCard;
    }

    @Override
    public final Uri getContentUri() {
        return Contacts.People.CONTENT_URI;
    }

    /**
     * Gives one Contact per email row, with the address set and no phone number; a null cursor
     * yields an empty list instead of an exception, and no '#' filtering is applied.
     */
    @Override
    public final List<Contact> getEmailContacts() {
        ContentResolver cr = GlobalApplication.getInstance().getContentResolver();
        Cursor cur =  cr.query(Contacts.ContactMethods.CONTENT_URI, projectionEmails,
            Contacts.ContactMethods.KIND + " = " + Contacts.KIND_EMAIL,
            null, null);

        if (cur == null) {
            return new ArrayList<Contact>(0);
        }

        List<Contact> contacts = new ArrayList<Contact>(cur.getCount());
        try {
            if (cur.moveToFirst()) {
                final int idIdx = cur.getColumnIndex(projectionEmails[0]);
                final int nameIdx = cur.getColumnIndex(projectionEmails[1]);
                final int dataIdx = cur.getColumnIndex(projectionEmails[2]);
                do {
                    try {
                        final long id = cur.getLong(idIdx);
                        final String name = cur.getString(nameIdx);
                        final String data = cur.getString(dataIdx);

                        Contact c = new Contact();
                        c.setId(id);
                        c.setName(name);
                        c.setAddress(data);
                        contacts.add(c);
                    } catch (Exception e) {
                        Logger.debugStackString(e);
                    }
                } while (cur.moveToNext());
            }
        } finally {
            cur.close();
        }
        return contacts;
    }

    /**
     * Carries at most three phones, three emails and one postal entry from the parsed result; any
     * beyond that are dropped.
     */
    @Override
    public final Intent createInsertIntent(String selectedPath) throws ContactException {
        k vCard = parseVCard(selectedPath);
        Intent intent = new Intent(Intent.ACTION_INSERT, Contacts.People.CONTENT_URI);

        intent.putExtra(Contacts.People.NAME, vCard.a_3);

        List<b> phones = vCard.f;
        if (phones != null) {
            // Phones are taken by list position: the first fills the PHONE extras, including the
            // primary flag from d, while the second and third set only b and a.
            if (phones.size() > 0) {
                b p = phones.get(0);
                intent.putExtra(Contacts.Intents.Insert.PHONE, p.b);
                intent.putExtra(Contacts.Intents.Insert.PHONE_ISPRIMARY, p.d);
                intent.putExtra(Contacts.Intents.Insert.PHONE_TYPE, p.a);
            }
            if (phones.size() > 1) {
                b p = phones.get(1);
                intent.putExtra(Contacts.Intents.Insert.SECONDARY_PHONE, p.b);
                intent.putExtra(Contacts.Intents.Insert.SECONDARY_PHONE_TYPE, p.a);
            }
            if (phones.size() > 2) {
                b p = phones.get(2);
                intent.putExtra(Contacts.Intents.Insert.TERTIARY_PHONE, p.b);
                intent.putExtra(Contacts.Intents.Insert.TERTIARY_PHONE_TYPE, p.a);
            }
        }

        List<d> methods = vCard.g;
        if (methods != null) {
            // These counters keep per-kind positions, so the entries with a == 1 fill EMAIL,
            // SECONDARY_EMAIL and TERTIARY_EMAIL in turn; e.g. kinds 1, 2, 1 give EMAIL, POSTAL,
            // SECONDARY_EMAIL.
            int emI = 0;
            int postulI = 0;
            for (d meth : methods) {
                // Entries whose a is neither 1 nor 2 match no branch and are left out.
                if (meth.a == 1) {
                    if (emI == 0) {
                        intent.putExtra(Contacts.Intents.Insert.EMAIL, meth.c);
                        intent.putExtra(Contacts.Intents.Insert.EMAIL_TYPE, meth.b);
                        intent.putExtra(Contacts.Intents.Insert.EMAIL_ISPRIMARY, meth.e);
                    } else if (emI == 1) {
                        intent.putExtra(Contacts.Intents.Insert.SECONDARY_EMAIL, meth.c);
                        intent.putExtra(Contacts.Intents.Insert.SECONDARY_EMAIL_TYPE, meth.b);
                    } else if (emI == 2) {
                        intent.putExtra(Contacts.Intents.Insert.TERTIARY_EMAIL, meth.c);
                        intent.putExtra(Contacts.Intents.Insert.TERTIARY_EMAIL_TYPE, meth.b);
                    }
                    // The counter goes on past 2, so a fourth or later email matches no branch and
                    // is dropped.
                    emI++;
                } else if (meth.a == 2) {
                    // Only the first postal entry is written; later ones just raise postulI.
                    if (postulI == 0) {
                        intent.putExtra(Contacts.Intents.Insert.POSTAL, meth.c);
                        intent.putExtra(Contacts.Intents.Insert.POSTAL_TYPE, meth.b);
                        intent.putExtra(Contacts.Intents.Insert.POSTAL_ISPRIMARY, meth.e);
                    }
                    postulI++;
                }
            }
        }
        return intent;
    }
}
