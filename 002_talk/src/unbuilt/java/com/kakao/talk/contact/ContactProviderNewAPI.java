/*
 * Reads the device address book through the ContactsContract provider and turns it into the
 * Contact lists and insert intents that this ContactProvider subclass overrides. getContacts first
 * gathers contact ids to skip, by finding visible, undeleted groups whose title starts with '#'
 * and then their members, and drops those ids plus any contact whose display name starts with '#'.
 * Phone rows are read in one pass over the Phone table; if that query throws SQLiteException, the
 * code walks the Contacts table and queries phones per contact instead. Email rows are read
 * separately by getEmailContacts, with no ignore filtering. createInsertIntent and getContactByUri
 * convert between the parsed vCard object and the provider's insert extras or rows.
 */
package com.kakao.talk.contact;

import a.a.b.a.a.b;
import a.a.b.a.a.d;
import a.a.b.a.a.k;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteException;
import android.net.Uri;
import android.provider.ContactsContract;
import android.text.TextUtils;

import com.kakao.talk.application.GlobalApplication;
import com.kakao.skeleton.log.Logger;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Every public method is final and fetches the ContentResolver from the GlobalApplication
 * singleton on each call rather than keeping it in a field.
 */
public class ContactProviderNewAPI extends ContactProvider {
    /**
     * Column order matters: getContacts resolves its indexes through phoneProjection[0], [1] and
     * [2], so id, name and number must stay in this order.
     */
    private static final String[] phoneProjection = new String[]{
            ContactsContract.CommonDataKinds.Phone.CONTACT_ID,
            ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
            ContactsContract.CommonDataKinds.Phone.NUMBER,
    };

    /**
     * getEmailContacts resolves indexes through emailProjection[0..2] in the same way; Email.DATA
     * holds the address.
     */
    private static final String[] emailProjection = new String[]{
            ContactsContract.CommonDataKinds.Email.CONTACT_ID,
            ContactsContract.CommonDataKinds.Email.DISPLAY_NAME,
            ContactsContract.CommonDataKinds.Email.DATA,
    };

    /**
     * Returns one Contact per phone row, so a contact with two numbers appears twice with the same
     * id. A null cursor on either path raises ContactCursorException rather than yielding an empty
     * list.
     */
    @Override
    public final List getContacts() {
        ContentResolver resolver = GlobalApplication.getInstance().getContentResolver();
        // Computed once before querying so that both the main path and the fallback can skip
        // members of '#' groups; the set is empty when no such group exists.
        Set ignoreContactIds = queryIgnoredContactIds();

        Logger.debug("===> ignoreContactIds %s", TextUtils.join(", ", ignoreContactIds));

        Cursor phoneCursor;
        try {
            // Rows with no number, and contacts whose display name begins with '#', are filtered
            // in SQL; members of ignored groups are filtered in the loop below.
            phoneCursor = resolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                    phoneProjection,
                    ContactsContract.CommonDataKinds.Phone.NUMBER + " IS NOT NULL AND " + ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME + " NOT LIKE '#%'",
                    null, null);
        } catch (SQLiteException e) {
            // Only SQLiteException triggers this fallback; other exceptions thrown by the query
            // propagate to the caller.
            Logger.error(e);

            // Fall back to reading the contacts table and querying phone numbers per contact
            Cursor contactCursor;
            // A null projection fetches all columns, so _ID and DISPLAY_NAME are looked up by name
            // on every row.
            contactCursor = resolver.query(
                    ContactsContract.Contacts.CONTENT_URI,
                    null,
                    ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME + " NOT LIKE '#%'",
                    null, null);

            if (contactCursor == null) throw new ContactCursorException("Contact cursor is null!!!");

            try {
                List contacts = new ArrayList(contactCursor.getCount());
                if (contactCursor.moveToFirst()) {
                    do {
                        long contactId = contactCursor.getLong(contactCursor.getColumnIndex(ContactsContract.Contacts._ID));

                        if (ignoreContactIds.contains(contactId)) {
                            Logger.debug("ignored contact id : %s", contactId);
                            // Inside a do-while, continue jumps to the moveToNext condition, so a
                            // skipped row still advances the cursor.
                            continue;
                        }

                        String name = contactCursor.getString(contactCursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));

                        // One extra query per contact. The name comes from the contacts row, not
                        // from the phone row.
                        Cursor c = GlobalApplication.getInstance().getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, phoneProjection, ContactsContract.Data.CONTACT_ID + " = ?", new String[]{String.valueOf(contactId)}, null);
                        // A null cursor here aborts the whole fallback, not only this contact; the
                        // outer finally still closes contactCursor.
                        if (c == null)
                            throw new ContactCursorException("PhoneCursor is null!!!");

                        try {
                            if (c.moveToFirst()) {
                                do {
                                    // A failure on one phone row is logged and that row dropped;
                                    // the contact's remaining rows are still read.
                                    try {
                                        String phoneNumber = c.getString(c.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                                        if (phoneNumber != null) {
                                            Contact contact = new Contact();
                                            contact.setId(contactId);
                                            contact.setName(name);
                                            // Keeps digits only, so '+82 10-1234-5678' becomes
                                            // '821012345678'; the main path applies the same
                                            // normalization.
                                            contact.setPhoneNumber(phoneNumber.replaceAll("[^0-9]", ""));
                                            contacts.add(contact);
                                        }
                                    } catch (Exception e1) {
                                        Logger.warn(e1);
                                    }
                                } while (c.moveToNext());
                            }
                        } finally {
                            if (c != null) c.close();
                        }
                    } while (contactCursor.moveToNext());
                }
                return contacts;
            } finally {
                if (contactCursor != null) contactCursor.close();
            }
        }

        // Reached only when the first query did not throw, because the catch block always returns
        // or throws.
        if (phoneCursor == null) throw new ContactCursorException("Contact cursor is null!!!");

        try {
            List contacts = new ArrayList(phoneCursor.getCount());
            if (phoneCursor.moveToFirst()) {
                // Indexes are resolved once, after moveToFirst, since the column set is fixed by
                // phoneProjection.
                int idIndex = phoneCursor.getColumnIndex(phoneProjection[0]);
                int nameIndex = phoneCursor.getColumnIndex(phoneProjection[1]);
                int numberIndex = phoneCursor.getColumnIndex(phoneProjection[2]);

                do {
                    // The per-row try means a bad row is logged and skipped without ending the
                    // loop.
                    try {
                        long contactId = phoneCursor.getLong(idIndex);

                        if (ignoreContactIds.contains(contactId)) {
                            Logger.debug("ignored contact id : %s", contactId);
                            continue;
                        }

                        String name = phoneCursor.getString(nameIndex);
                        String phoneNumber = phoneCursor.getString(numberIndex);

                        Contact contact = new Contact();
                        contact.setId(contactId);
                        contact.setName(name);
                        // Same digits-only normalization as the fallback path, so both paths
                        // produce identical phone strings.
                        contact.setPhoneNumber(phoneNumber.replaceAll("[^0-9]", ""));
                        contacts.add(contact);
                    } catch (Exception e1) {
                        Logger.warn(e1);
                    }
                } while (phoneCursor.moveToNext());
            }
            return contacts;
        } finally {
            if (phoneCursor != null) phoneCursor.close();
        }
    }

    /**
     * Unlike getContacts, a null cursor yields an empty list, and neither ignored groups nor '#'
     * names are filtered. Each email row becomes its own Contact, with setAddress used instead of
     * a phone number.
     */
    @Override
    public final List getEmailContacts() {
        ContentResolver resolver = GlobalApplication.getInstance().getContentResolver();
        // The raw column name "data1" is the column behind Email.DATA, so rows without an address
        // are excluded.
        Cursor emailCursor = resolver.query(
                ContactsContract.CommonDataKinds.Email.CONTENT_URI,
                emailProjection,
                "data1 is not null",
                null, null);

        if (emailCursor == null) return new ArrayList(0);

        try {
            List contacts = new ArrayList(emailCursor.getCount());
            if (emailCursor.moveToFirst()) {
                int idIndex = emailCursor.getColumnIndex(emailProjection[0]);
                int nameIndex = emailCursor.getColumnIndex(emailProjection[1]);
                int addressIndex = emailCursor.getColumnIndex(emailProjection[2]);

                do {
                    try {
                        long contactId = emailCursor.getLong(idIndex);
                        String name = emailCursor.getString(nameIndex);
                        String address = emailCursor.getString(addressIndex);

                        Contact contact = new Contact();
                        contact.setId(contactId);
                        contact.setName(name);
                        contact.setAddress(address);
                        contacts.add(contact);
                    } catch (Exception e) {
                        Logger.warn(e);
                    }
                } while (emailCursor.moveToNext());
            }
            return contacts;
        } finally {
            if (emailCursor != null) emailCursor.close();
        }
    }

    /**
     * Builds an ACTION_INSERT intent for the Contacts UI from the parsed vCard. The insert extras
     * offer only three phone slots, three email slots and one postal slot, so further entries are
     * not carried over.
     */
    @Override
    public final Intent createInsertIntent(String vCard) {
        k contact = parseVCard(vCard);

        Intent intent = new Intent(Intent.ACTION_INSERT, ContactsContract.Contacts.CONTENT_URI);
        intent.putExtra(ContactsContract.Intents.Insert.NAME, contact.a_3);

        // Entries 0, 1 and 2 of contact.f fill the primary, secondary and tertiary phone extras in
        // list order, and only the first sets PHONE_ISPRIMARY. An a value of 0 is replaced by
        // TYPE_MOBILE, so an entry with a == 0 is inserted as a mobile number.
        if (contact.f != null) {
            if (contact.f.size() > 0) {
                final b number = (b) contact.f.get(0);
                intent.putExtra(ContactsContract.Intents.Insert.PHONE, number.b);
                intent.putExtra(ContactsContract.Intents.Insert.PHONE_ISPRIMARY, number.d);
                intent.putExtra(ContactsContract.Intents.Insert.PHONE_TYPE, number.a == 0 ? ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE : number.a);
            }
            if (contact.f.size() > 1) {
                final b number = (b) contact.f.get(1);
                intent.putExtra(ContactsContract.Intents.Insert.SECONDARY_PHONE, number.b);
                intent.putExtra(ContactsContract.Intents.Insert.SECONDARY_PHONE_TYPE, number.a == 0 ? ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE : number.a);
            }
            if (contact.f.size() > 2) {
                final b number = (b) contact.f.get(2);
                intent.putExtra(ContactsContract.Intents.Insert.TERTIARY_PHONE, number.b);
                intent.putExtra(ContactsContract.Intents.Insert.TERTIARY_PHONE_TYPE, number.a == 0 ? ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE : number.a);
            }
        }
        // Entries of contact.g are routed by their a value: 1 goes to the email extras, 2 to
        // postal, and anything else is ignored. For a values 1, 2, 1, 1, 1, 2, the first three 1s
        // fill EMAIL, SECONDARY_EMAIL and TERTIARY_EMAIL, the fourth only bumps the counter, and
        // only the first 2 sets POSTAL.
        if (contact.g != null) {
            int emailCount = 0, postCount = 0;
            for (d email : (List<d>) contact.g) {
                if (email.a == 1) {
                    if (emailCount == 0) {
                        intent.putExtra(ContactsContract.Intents.Insert.EMAIL, email.c);
                        intent.putExtra(ContactsContract.Intents.Insert.EMAIL_TYPE, email.b);
                        intent.putExtra(ContactsContract.Intents.Insert.EMAIL_ISPRIMARY, email.e);
                    } else if (emailCount == 1) {
                        intent.putExtra(ContactsContract.Intents.Insert.SECONDARY_EMAIL, email.c);
                        intent.putExtra(ContactsContract.Intents.Insert.SECONDARY_EMAIL_TYPE, email.b);
                    } else if (emailCount == 2) {
                        intent.putExtra(ContactsContract.Intents.Insert.TERTIARY_EMAIL, email.c);
                        intent.putExtra(ContactsContract.Intents.Insert.TERTIARY_EMAIL_TYPE, email.b);
                    }
                    // The counter keeps rising past 2, and entries beyond the third are silently
                    // skipped by the if chain.
                    emailCount++;
                } else if (email.a == 2) {
                    if (postCount == 0) {
                        intent.putExtra(ContactsContract.Intents.Insert.POSTAL, email.c);
                        intent.putExtra(ContactsContract.Intents.Insert.POSTAL_TYPE, email.b);
                        intent.putExtra(ContactsContract.Intents.Insert.POSTAL_ISPRIMARY, email.e);
                    }
                    postCount++;
                }
            }
        }
        return intent;
    }

    @Override
    public final Uri getContentUri() {
        return ContactsContract.Contacts.CONTENT_URI;
    }

    /**
     * Reads only the first row; returns null when the URI gives no cursor or no rows. The cursor
     * stays open while readContact runs its own queries and is closed afterwards.
     */
    @Override
    public final k getContactByUri(Uri contactUri) {
        final Context context = GlobalApplication.getInstance();
        final ContentResolver contentResolver = context.getContentResolver();

        Cursor c = contentResolver.query(contactUri, null, null, null, null);
        try {
            return (c != null && c.moveToFirst()) ? readContact(context, c) : null;
        } finally {
            if (c != null) c.close();
        }
    }

    /**
     * Expects dataCursor to be positioned on a contacts row that has _ID and DISPLAY_NAME columns.
     * It sets a_3 on a new k to the name, then calls contact.a once per phone row and once per
     * email row of that contact id.
     */
    private static k readContact(Context context, Cursor dataCursor) {
        long contactId = dataCursor.getLong(dataCursor.getColumnIndex(ContactsContract.Contacts._ID));
        String name = dataCursor.getString(dataCursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));

        // The same single-element selection argument is shared by the phone and email queries
        // below.
        String[] params = new String[]{String.valueOf(contactId)};
        ContentResolver contentResolver = context.getContentResolver();

        k contact = new k();
        contact.a_3 = name;

        Cursor cursor = contentResolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                null, ContactsContract.Data.CONTACT_ID + " = ?", params, null);
        try {
            if (cursor != null && cursor.moveToFirst()) {
                int numberIdx = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER);
                int typeIdx = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.TYPE);
                int primaryIdx = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.IS_PRIMARY);

                do {
                    try {
                        String number = cursor.getString(numberIdx);
                        int type = cursor.getInt(typeIdx);
                        // Same default as createInsertIntent: a stored type of 0 is passed on as
                        // TYPE_MOBILE.
                        if (type == 0)
                            type = ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE;
                        boolean isPrimary = cursor.getInt(primaryIdx) != 0;
                        contact.a(type, number, null, isPrimary);
                    } catch (Exception e) {
                        Logger.warn(e);
                    }
                } while (cursor.moveToNext());
            }
        } finally {
            if (cursor != null) cursor.close();
        }

        // The phone cursor has already been closed in its finally block before this variable is
        // reassigned.
        cursor = contentResolver.query(ContactsContract.CommonDataKinds.Email.CONTENT_URI, null, ContactsContract.Data.CONTACT_ID + " = ?", params, null);

        try {
            if (cursor != null && cursor.moveToFirst()) {
                int dataIdx = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Email.DATA);
                int typeIdx = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Email.TYPE);
                int primaryIdx = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Email.IS_PRIMARY);
                do {
                    try {
                        String email = cursor.getString(dataIdx);
                        // The email type is passed through unchanged; unlike phone type, 0 gets no
                        // default.
                        int type = cursor.getInt(typeIdx);
                        boolean isPrimary = cursor.getInt(primaryIdx) != 0;
                        contact.a(1, type, email, "", isPrimary);
                    } catch (Exception e) {
                        Logger.warn(e);
                    }
                } while (cursor.moveToNext());
            }
        } finally {
            if (cursor != null) cursor.close();
        }
        return contact;
    }

    /**
     * Two-step lookup: group ids from queryIgnoredGroupIds, then the contact ids of
     * group-membership data rows in those groups. Any exception is logged and the ids collected so
     * far are returned, so a failure here does not stop getContacts.
     */
    private static Set queryIgnoredContactIds() {
        Set contactIds = new HashSet();

        Set ignoreGroupIds = queryIgnoredGroupIds();
        // Returning early also avoids building an empty 'IN ()' clause below.
        if (ignoreGroupIds.isEmpty()) return contactIds;

        ContentResolver resolver = GlobalApplication.getInstance().getContentResolver();
        Cursor cursor = null;
        try {
            // Ids are joined into the SQL text, so groups {3, 7} give GROUP_ROW_ID IN (3, 7). The
            // MIMETYPE test keeps only group-membership rows, because data rows of other kinds
            // reuse the same generic column.
            cursor = resolver.query(ContactsContract.Data.CONTENT_URI,
                    new String[]{ContactsContract.Data.CONTACT_ID},
                    ContactsContract.CommonDataKinds.GroupMembership.GROUP_ROW_ID + " IN (" + TextUtils.join(", ", ignoreGroupIds) + ") AND " +
                            ContactsContract.Data.MIMETYPE + " = '" + ContactsContract.CommonDataKinds.GroupMembership.CONTENT_ITEM_TYPE + "'", null, null);

            if (cursor == null || cursor.getCount() == 0) return contactIds;

            if (cursor.moveToFirst()) {
                do {
                    // A contact in several ignored groups yields duplicate rows, which the HashSet
                    // collapses. Values are boxed as Long, matching the autoboxed long passed to
                    // contains in getContacts.
                    contactIds.add(cursor.getLong(0));
                } while (cursor.moveToNext());
            }

        } catch (Exception e) {
            Logger.error(e);
        } finally {
            // An exception thrown while closing is swallowed so the collected ids are still
            // returned.
            try {
                if (cursor != null) cursor.close();
            } catch (Exception e) {
                // do nothing
            }
        }
        return contactIds;
    }

    // Visible groups whose title starts with '#' mark their members as ignored
    private static Set queryIgnoredGroupIds() {
        // Any exception is logged and an empty or partial set is returned, which
        // queryIgnoredContactIds treats as nothing to ignore.
        ContentResolver resolver = GlobalApplication.getInstance().getContentResolver();
        Cursor cursor = null;

        Set groupIds = new HashSet();

        try {
            // Groups flagged as deleted are excluded too, so their members are no longer hidden.
            cursor = resolver.query(ContactsContract.Groups.CONTENT_URI,
                    new String[]{ContactsContract.Groups._ID, ContactsContract.Groups.TITLE},
                    ContactsContract.Groups.TITLE + " LIKE '#%' AND " + ContactsContract.Groups.DELETED + " = 0 AND " + ContactsContract.Groups.GROUP_VISIBLE + " = 1", null, null);

            // An empty set here makes queryIgnoredContactIds skip its membership query entirely.
            if (cursor == null || cursor.getCount() == 0) return groupIds;

            int idIdx = cursor.getColumnIndex(ContactsContract.Groups._ID);
            int titleIdx = cursor.getColumnIndex(ContactsContract.Groups.TITLE);

            if (cursor.moveToFirst()) {
                do {
                    long id = cursor.getLong(idIdx);
                    // The title is read only for this debug log; only the id is kept.
                    Logger.debug("ignored group name %s", cursor.getString(titleIdx));
                    groupIds.add(id);
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            Logger.error(e);
        } finally {
            try {
                if (cursor != null) cursor.close();
            } catch (Exception e) {
                // do nothing
            }
        }
        // Returned ids are raw group row ids, later joined directly into the membership query's IN
        // clause.
        return groupIds;
    }
}
