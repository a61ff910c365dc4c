/*
 * Implements the contact provider on the legacy android.provider.Contacts tables. getContacts and
 * getEmailContacts read phone and e-mail rows into Contact objects. getContacts first calls
 * findIgnoredContactIds, which calls findIgnoredGroupIds, so that people in groups whose name
 * starts with '#' are dropped. buildInsertIntent turns a parsed file into insert-intent extras,
 * while readVCardFromProvider goes the other way, collecting one person's phones and e-mails
 * through readContact. Each query closes its cursor in a finally block.
 */
package com.kakao.talk.contact;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.Contacts;
import android.provider.Contacts.ContactMethods;
import android.provider.Contacts.GroupMembership;
import android.provider.Contacts.Groups;
import android.provider.Contacts.People;
import android.provider.Contacts.Phones;
import android.text.TextUtils;

import com.kakao.skeleton.log.Logger;
import com.kakao.talk.application.GlobalApplication;
import a.a.b.a.a.a_2;
import a.a.b.a.a.b_2;
import a.a.b.a.a.d;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 구버전 API를 이용한 주소록 핸들러
 */
public class ContactProviderOldAPI extends BaseContactProvider {

    /**
     * getContacts looks these columns up by array index, so the order id, name, number must stay
     * as it is.
     */
    private static final String[] phoneColumns = new String[] {
            Phones.PERSON_ID,
            Phones.DISPLAY_NAME,
            Phones.NUMBER
    };

    /**
     * Read by index in getEmailContacts in the order id, name, data, where data holds the e-mail
     * address because the query selects only e-mail rows.
     */
    private static final String[] contactMethodColumns = new String[] {
            ContactMethods.PERSON_ID,
            ContactMethods.DISPLAY_NAME,
            ContactMethods.DATA
    };

    /**
     * readContact uses only the first two entries, the person id and the name; the number column
     * is fetched but never read.
     */
    private static final String[] peopleColumns = new String[] {
            People._ID, Phones.DISPLAY_NAME, Phones.NUMBER
    };

    @Override
    public final Uri getContentUri() {
        return Contacts.People.CONTENT_URI;
    }

    /**
     * Yields one Contact per phone row, not per person, so a person with two numbers appears twice
     * with the same contact id.
     */
    @Override
    public final List<Contact> getContacts() throws ContactIoException {
        ContentResolver cResolver = GlobalApplication.getInstance2().getContentResolver();

        // The ignored set is built before the main query and is empty when no '#' group exists, in
        // which case nothing is skipped.
        Set<Long> ignoreContactIds = findIgnoredContactIds();
        Logger.debug("===> ignoreContactIds %s", TextUtils.join(", ", ignoreContactIds));

        // Names starting with '#' are excluded by the query itself, so a contact named "#work"
        // never reaches the loop.
        Cursor cur = cResolver.query(android.provider.Contacts.Phones.CONTENT_URI, phoneColumns,
                Phones.NUMBER + " IS NOT NULL AND " + Phones.DISPLAY_NAME + " NOT LIKE '#%'", null, null);

        // Unlike getEmailContacts, which returns an empty list here, a missing cursor is reported
        // to the caller as an error.
        if (cur == null) {
            throw new ContactIoException("Contact cursor is null!!!");
        }

        // Sized to the row count; skipped or failing rows leave the list shorter than that
        // capacity.
        List<Contact> infoList = new ArrayList<Contact>(cur.getCount());
        try {
            if (cur.moveToFirst()) {
                int idColumnIndex = cur.getColumnIndex(phoneColumns[0]);
                int nameColumnIndex = cur.getColumnIndex(phoneColumns[1]);
                int phoneNumberColumnIndex = cur.getColumnIndex(phoneColumns[2]);

                do {
                    // A failure on one row is logged and only that row is lost; the loop still
                    // moves to the next row.
                    try {
                        long contactId = cur.getLong(idColumnIndex);
                        if (ignoreContactIds.contains(contactId)) {
                            Logger.debug("ignored contact id : %s", contactId);
                            // Inside a do-while, continue jumps to the moveToNext condition, so
                            // the cursor still advances past the ignored row.
                            continue;
                        }
                        String displayName = cur.getString(nameColumnIndex);
                        String phoneNumber = cur.getString(phoneNumberColumnIndex);

                        if (phoneNumber != null) {
                            Contact info = new Contact();
                            info.setContactId(contactId);
                            info.setDisplayName(displayName);
                            // Only the digits are kept for matching, e.g. "+82 10-1234-5678"
                            // becomes "821012345678", while the untouched text is stored as the
                            // raw number.
                            info.setPhoneNumber(phoneNumber.replaceAll("[^0-9]", ""));
                            info.setRawNumber(phoneNumber);
                            infoList.add(info);
                        }
                    } catch (Exception e) {
                        Logger.error(e);
                    }
                } while (cur.moveToNext());
            }
        } finally {
            cur.close();
        }
        return infoList;
    }

    /**
     * Unlike getContacts, no group or '#' name filtering is applied, and a null cursor yields an
     * empty list instead of an exception.
     */
    @Override
    public final List<Contact> getEmailContacts() {
        ContentResolver cResolver = GlobalApplication.getInstance2().getContentResolver();

        Cursor cur = cResolver.query(Contacts.ContactMethods.CONTENT_URI, contactMethodColumns,
                Contacts.ContactMethods.KIND + " = " + Contacts.KIND_EMAIL, null, null);

        if (cur == null) {
            return new ArrayList<Contact>(0);
        }

        List<Contact> infoList = new ArrayList<Contact>(cur.getCount());

        try {
            if (cur.moveToFirst()) {
                int idColumnIndex = cur.getColumnIndex(contactMethodColumns[0]);
                int nameColumnIndex = cur.getColumnIndex(contactMethodColumns[1]);
                int emailColumnIndex = cur.getColumnIndex(contactMethodColumns[2]);

                do {
                    try {
                        long contactId = cur.getLong(idColumnIndex);
                        String displayName = cur.getString(nameColumnIndex);
                        String emailAddress = cur.getString(emailColumnIndex);

                        // The address is stored without a null or format check, so every e-mail
                        // row becomes one Contact.
                        Contact info = new Contact();
                        info.setContactId(contactId);
                        info.setDisplayName(displayName);
                        info.setEmail(emailAddress);
                        infoList.add(info);
                    } catch (Exception e) {
                        Logger.error(e);
                    }
                } while (cur.moveToNext());
            }
        } finally {
            cur.close();
        }

        return infoList;
    }

    /**
     * Parses the file at path, then maps its name, phones and addresses onto the extra keys read
     * by the legacy People insert screen.
     */
    @Override
    public final Intent buildInsertIntent(String path) throws ContactException {
        a_2 contact = parseVCardFile(path);
        Intent intent = new Intent(Intent.ACTION_INSERT, People.CONTENT_URI);

        intent.putExtra(People.NAME, contact.a_3);

        // Only the first three entries of g are used, as primary, secondary and tertiary phone;
        // only the first carries the primary flag, and later entries are dropped.
        List<d> phones = contact.g;
        if (phones != null) {
            if (phones.size() > 0) {
                d entry = phones.get(0);
                intent.putExtra("phone", entry.b);
                intent.putExtra("phone_isprimary", entry.d);
                intent.putExtra("phone_type", entry.a);
            }
            if (phones.size() > 1) {
                d entry = phones.get(1);
                intent.putExtra("secondary_phone", entry.b);
                intent.putExtra("secondary_phone_type", entry.a);
            }
            if (phones.size() > 2) {
                d entry = phones.get(2);
                intent.putExtra("tertiary_phone", entry.b);
                intent.putExtra("tertiary_phone_type", entry.a);
            }
        }

        List<b_2> emails = contact.h;
        if (emails != null) {
            // Separate counters rank e-mails and postal entries independently. For kinds [2, 1, 1,
            // 1, 1], the first entry fills postal, the next three fill email, secondary_email and
            // tertiary_email, and the fifth is dropped.
            int cntEmail = 0;
            int cntPostal = 0;
            for (b_2 address : emails) {
                // kind 1: e-mail, kind 2: postal address
                if (address.a == 1) {
                    if (cntEmail == 0) {
                        intent.putExtra("email", address.c);
                        intent.putExtra("email_type", address.b);
                        intent.putExtra("email_isprimary", address.e);
                    } else if (cntEmail == 1) {
                        intent.putExtra("secondary_email", address.c);
                        intent.putExtra("secondary_email_type", address.b);
                    } else if (cntEmail == 2) {
                        intent.putExtra("tertiary_email", address.c);
                        intent.putExtra("tertiary_email_type", address.b);
                    }
                    cntEmail++;
                } else if (address.a == 2) {
                    if (cntPostal == 0) {
                        intent.putExtra("postal", address.c);
                        intent.putExtra("postal_type", address.b);
                        intent.putExtra("postal_isprimary", address.e);
                    }
                    cntPostal++;
                }
            }
        }

        return intent;
    }

    /**
     * Only the first row of the uri is read; null is returned when the cursor is missing or empty,
     * and the cursor is closed on every path.
     */
    @Override
    public final a_2 readVCardFromProvider(Uri uri) {
        Cursor cur = GlobalApplication.getInstance2().getContentResolver().query(uri, peopleColumns, null, null, null);
        try {
            if (cur != null && cur.moveToFirst()) {
                a_2 data = readContact(GlobalApplication.getInstance2(), cur);
                return data;
            }
            return null;
        } finally {
            if (cur != null)
                cur.close();
        }
    }

    /**
     * Takes the person id and name from the current row of cur, then runs two queries keyed by
     * that id, one for phones and one for e-mails. Each row is added to the returned object
     * through an overload of contact.a.
     */
    private static a_2 readContact(Context context, Cursor cur) {
        int personIdIndex = cur.getColumnIndex(peopleColumns[0]);
        int nameIndex = cur.getColumnIndex(peopleColumns[1]);

        long personId = cur.getLong(personIdIndex);
        String name = cur.getString(nameIndex);
        String[] args = new String[] {
            String.valueOf(personId)
        };

        ContentResolver cResolver = context.getContentResolver();

        a_2 contact = new a_2();
        contact.a_3 = name;

        Cursor detailCursor = null;

        try {
            // A null projection fetches all columns, which provides TYPE and ISPRIMARY for the
            // lookups below.
            detailCursor = cResolver.query(android.provider.Contacts.Phones.CONTENT_URI, null, Phones.PERSON_ID + " = ?", args, null);

            if (detailCursor != null && detailCursor.moveToFirst()) {
                int numberIndex = detailCursor.getColumnIndex(Phones.NUMBER);
                int typeIndex = detailCursor.getColumnIndex(Phones.TYPE);
                int isPrimaryIndex = detailCursor.getColumnIndex(Phones.ISPRIMARY);

                do {
                    try {
                        String phoneNumber = detailCursor.getString(numberIndex);
                        int type = detailCursor.getInt(typeIndex);
                        // A custom-labelled number is recorded as mobile, so its label is lost;
                        // other types pass through unchanged.
                        if (type == Phones.TYPE_CUSTOM)
                            type = Phones.TYPE_MOBILE;
                        // ISPRIMARY is stored as an int, and any non-zero value counts as primary.
                        boolean isPrimary = detailCursor.getInt(isPrimaryIndex) != 0;
                        contact.a(type, phoneNumber, null, isPrimary);
                    } catch (Exception e) {
                        Logger.error(e);
                    }
                } while (detailCursor.moveToNext());
            }
        } finally {
            if (detailCursor != null) {
                detailCursor.close();
                // Nulled so that, if the next query throws before detailCursor is reassigned, the finally
                // block below does not close this cursor a second time.
                detailCursor = null;
            }
        }

        try {
            detailCursor = cResolver.query(Contacts.ContactMethods.CONTENT_URI, null, ContactMethods.PERSON_ID + " = ? and " + ContactMethods.KIND + " = "
                    + Contacts.KIND_EMAIL, args, null);

            if (detailCursor != null && detailCursor.moveToFirst()) {
                int dataIndex = detailCursor.getColumnIndex(ContactMethods.DATA);
                int typeIndex = detailCursor.getColumnIndex(ContactMethods.TYPE);
                int isPrimaryIndex = detailCursor.getColumnIndex(ContactMethods.ISPRIMARY);

                do {
                    try {
                        String email = detailCursor.getString(dataIndex);
                        int type = detailCursor.getInt(typeIndex);
                        boolean isPrimary = detailCursor.getInt(isPrimaryIndex) != 0;

                        // E-mails use the overload that takes a kind first, with
                        // Contacts.KIND_EMAIL and an empty fourth argument.
                        contact.a(Contacts.KIND_EMAIL, type, email, "", isPrimary);
                    } catch (Exception e) {
                        Logger.error(e);
                    }
                } while (detailCursor.moveToNext());
            }
        } finally {
            if (detailCursor != null) {
                detailCursor.close();
                detailCursor = null;
            }
        }

        return contact;
    }

    /**
     * Returns the ids of people who belong to any '#' group. With no such group it returns at
     * once, which also avoids building an empty "IN ()" clause. For groups 3 and 7 the selection
     * reads "IN (3, 7)".
     */
    private static Set<Long> findIgnoredContactIds() {
        Set<Long> contactIds = new HashSet<Long>();
        Set<Long> groupIds = findIgnoredGroupIds();
        if (groupIds.isEmpty()) {
            return contactIds;
        }
        String selection = GroupMembership.GROUP_ID + " IN (" + TextUtils.join(", ", groupIds) + ")";

        final String[] projection = new String[] { GroupMembership.PERSON_ID, GroupMembership.GROUP_ID };
        Cursor cursor = null;
        try {
            cursor = GlobalApplication.getInstance2().getContentResolver().query(GroupMembership.CONTENT_URI, projection, selection, null, null);
            if (null == cursor)
                return contactIds;

            if (cursor.moveToFirst()) {
                do {
                    // Read by position, so indexes 0 and 1 must match the projection order of
                    // person id, then group id.
                    long personId = cursor.getLong(0);
                    long groupId = cursor.getLong(1);

                    if (groupIds.contains(groupId)) {
                        contactIds.add(personId);
                    }
                } while (cursor.moveToNext());
            }
        } catch (final Exception e) {
            Logger.warn(e);
        } finally {
            if (null != cursor) {
                try {
                    cursor.close();
                } catch (Exception e) {
                }
            }
        }
        return contactIds;
    }

    /**
     * Collects ids of groups whose name starts with '#', the same prefix that getContacts applies
     * to display names. Errors are logged, and whatever ids were read before the failure are
     * returned.
     */
    private static Set<Long> findIgnoredGroupIds() {
        final String[] projection = new String[] { Groups._ID, Groups.NAME };
        Set<Long> groupIds = new HashSet<Long>();
        Cursor cursor = null;
        try {
            cursor = GlobalApplication.getInstance2().getContentResolver()
                    .query(Groups.CONTENT_URI, projection, Groups.NAME + " LIKE '#%'", null, null);

            if (null == cursor)
                return groupIds;

            int idColumnIdx = cursor.getColumnIndex(Groups._ID);
            int nameColumnIdx = cursor.getColumnIndex(Groups.NAME);

            if (cursor.moveToFirst()) {
                do {
                    long id = cursor.getLong(idColumnIdx);
                    Logger.debug("ignored group name %s", cursor.getString(nameColumnIdx));
                    groupIds.add(id);
                } while (cursor.moveToNext());
            }
        } catch (final Exception e) {
            Logger.warn(e);
        } finally {
            if (null != cursor) {
                try {
                    cursor.close();
                } catch (Exception e) {
                }
            }
        }
        return groupIds;
    }
}
