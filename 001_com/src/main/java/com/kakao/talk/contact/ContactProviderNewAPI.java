/*
 * Reads the Android contacts provider into app objects and builds insert intents in the other
 * direction. getContacts produces one Contact per phone row after dropping contacts whose display
 * name starts with '#' or who belong to a group whose title starts with '#'; getIgnoredGroupIds
 * feeds getIgnoredContactIds, which supplies that exclusion set. getEmailContacts produces one
 * Contact per non-blank email row. Phonetic names come from an extra phone column when
 * DeviceIdentifier.supportsPhoneticName() is true, otherwise from a per-row lookup in
 * loadStructuredName. readVCardFromProvider and buildContact turn a provider row into an a_2,
 * while buildInsertIntent turns a string into an insert Intent.
 */
package com.kakao.talk.contact;

import android.annotation.TargetApi;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteException;
import android.net.Uri;
import android.provider.ContactsContract;
import android.text.TextUtils;

import org.apache.commons.lang3.StringUtils;

import com.kakao.skeleton.log.Logger;
import com.kakao.talk.appmanager.DeviceIdentifier;
import com.kakao.talk.application.GlobalApplication;

import a.a.b.a.a.a_2;
import a.a.b.a.a.b_2;
import a.a.b.a.a.d;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

@TargetApi(value = 5)
public class ContactProviderNewAPI extends BaseContactProvider {
  /**
   * Column order matters: getContacts reads indices 0 to 2 by position, and index 3 exists only in
   * the four-column variant.
   */
  private static final String[] phoneProjection;
  private static final String[] nameDataProjection;
  private static final String[] emailProjection;

  static {
    DeviceIdentifier.getInstance();
    // The choice is fixed once, when the class loads; getContacts reads phoneProjection[3] only
    // under the same supportsPhoneticName() check, so it never indexes past the three-column
    // array.
    String[] arrstring = DeviceIdentifier.supportsPhoneticName() ? new String[]{"contact_id", "display_name", "data1", "phonetic_name"} : new String[]{"contact_id", "display_name", "data1"};
    phoneProjection = arrstring;
    // phonetic family name (data9) and phonetic given name (data7) of the structured name row
    nameDataProjection = new String[]{"contact_id", "data9", "data7"};
    // getEmailContacts resolves its id, name and address columns from indices 0, 1 and 2 of this
    // array.
    emailProjection = new String[]{"contact_id", "display_name", "data1"};
  }

  /**
   * The caller must have positioned the cursor on a row with "_id" and "display_name" columns. The
   * contact id from that row drives two further queries, one for phone rows and one for email
   * rows, and every row found is added to the returned object; the given cursor is neither moved
   * nor closed here.
   */
  private static a_2 buildContact(Context context, Cursor cursor) {
    long contactId = cursor.getLong(cursor.getColumnIndex("_id"));
    String displayName = cursor.getString(cursor.getColumnIndex("display_name"));
    String[] selectionArgs = new String[]{String.valueOf(contactId)};
    ContentResolver contentResolver = context.getContentResolver();
    a_2 contact = new a_2();
    contact.a_3 = displayName;

    // A null projection returns all columns, so "data1", "data2" and "is_primary" are looked up by
    // name below.
    Cursor phoneCursor = contentResolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, "contact_id = ?", selectionArgs, null);
    if (phoneCursor != null) {
      try {
        if (phoneCursor.moveToFirst()) {
          int dataIndex = phoneCursor.getColumnIndex("data1");
          int typeIndex = phoneCursor.getColumnIndex("data2");
          int primaryIndex = phoneCursor.getColumnIndex("is_primary");
          do {
            // A failure on one row is logged and that row skipped; the loop still advances to the
            // next row.
            try {
              String number = phoneCursor.getString(dataIndex);
              int type = phoneCursor.getInt(typeIndex);
              // A stored phone type of 0 is passed on as 2; any other value is passed through
              // unchanged.
              if (type == 0) {
                type = 2;
              }
              boolean primary = phoneCursor.getInt(primaryIndex) != 0;
              contact.a(type, number, null, primary);
            } catch (Exception e) {
              Logger.warn(e);
            }
          } while (phoneCursor.moveToNext());
        }
      } finally {
        // Closing in finally releases the cursor even when a row throws outside the inner catch.
        phoneCursor.close();
      }
    }

    Cursor emailCursor = contentResolver.query(ContactsContract.CommonDataKinds.Email.CONTENT_URI, null, "contact_id = ?", selectionArgs, null);
    if (emailCursor != null) {
      try {
        if (emailCursor.moveToFirst()) {
          int dataIndex = emailCursor.getColumnIndex("data1");
          int typeIndex = emailCursor.getColumnIndex("data2");
          int primaryIndex = emailCursor.getColumnIndex("is_primary");
          do {
            try {
              String address = emailCursor.getString(dataIndex);
              int type = emailCursor.getInt(typeIndex);
              boolean primary = emailCursor.getInt(primaryIndex) != 0;
              // Email rows use the five-argument call with a fixed leading 1 and an empty string,
              // and pass the stored type unchanged, including 0.
              contact.a(1, type, address, "", primary);
            } catch (Exception e) {
              Logger.warn(e);
            }
          } while (emailCursor.moveToNext());
        }
      } finally {
        emailCursor.close();
      }
    }
    return contact;
  }

  /**
   * Returns defaultValue only when the column holds SQL NULL. An empty string in the column is returned
   * as it is.
   */
  private static String getStringOrDefault(Cursor cursor, String column, String defaultValue) {
    if (cursor.isNull(cursor.getColumnIndex(column))) {
      return defaultValue;
    }
    return cursor.getString(cursor.getColumnIndex(column));
  }

  /**
   * Looks up the structured-name rows of one contact and stores the phonetic family name followed
   * by the phonetic given name on contactInfo. Each matching row overwrites the previous value, so
   * with several rows the last one wins; with none, the phonetic name is left as it was. Every
   * failure, including a null resolver result, is swallowed.
   */
  private static void loadStructuredName(Contact contactInfo) {
    Cursor cursor = null;
    try {
      ContentResolver contentResolver = GlobalApplication.getInstance().getContentResolver();
      String[] arrstring = new String[2];
      arrstring[0] = "vnd.android.cursor.item/name";
      arrstring[1] = Long.toString(contactInfo.getContactId());
      // The selection already excludes rows where either phonetic part is NULL, so the "" defaults
      // below only guard against that case.
      cursor = contentResolver.query(ContactsContract.Data.CONTENT_URI, nameDataProjection, "mimetype=? AND contact_id=? AND data9 IS NOT NULL AND data7 IS NOT NULL", arrstring, null);
      if (cursor != null && cursor.moveToFirst()) {
        do {
          try {
            String phoneticFamilyName = getStringOrDefault(cursor, nameDataProjection[1], "");
            String phoneticGivenName = getStringOrDefault(cursor, nameDataProjection[2], "");
            // The parts are joined with no separator, for example family "Kim" and given "Minsu"
            // give "KimMinsu".
            contactInfo.setPhoneticName(phoneticFamilyName + phoneticGivenName);
          } catch (Exception e) {
            // a broken row is skipped
          }
        } while (cursor.moveToNext());
      }
    } catch (Exception e) {
      // the phonetic name is optional
    } finally {
      if (cursor != null) {
        cursor.close();
      }
    }
  }

  /**
   * Returns the ids of contacts that are members of any group from getIgnoredGroupIds. A HashSet
   * is used, so a contact in two such groups appears once. On a query failure the error is logged
   * and whatever was collected so far, possibly nothing, is returned.
   */
  private static Set<Long> getIgnoredContactIds() {
    Set<Long> contactIds = new HashSet<>();
    Set<Long> groupIds = getIgnoredGroupIds();
    // Returning early avoids building the selection "data1 IN ()", which is not valid SQL.
    if (groupIds.isEmpty()) {
      return contactIds;
    }
    Cursor cursor = null;
    try {
      // The group ids are Longs, so they are inlined as plain numbers; for groups 4 and 9 the
      // selection is "data1 IN (4, 9) AND mimetype = 'vnd.android.cursor.item/group_membership'".
      String selection = new StringBuilder().append("data1 IN (").append(TextUtils.join(", ", groupIds))
          .append(") AND ").append("mimetype").append(" = '")
          .append("vnd.android.cursor.item/group_membership").append("'").toString();
      cursor = GlobalApplication.getInstance().getContentResolver().query(ContactsContract.Data.CONTENT_URI, new String[]{"contact_id"}, selection, null, null);
      if (cursor != null && cursor.getCount() != 0) {
        if (cursor.moveToFirst()) {
          do {
            // Index 0 is safe because the projection has exactly one column, "contact_id".
            contactIds.add(cursor.getLong(0));
          } while (cursor.moveToNext());
        }
      }
    } catch (Exception exception) {
      Logger.error(exception);
    } finally {
      if (cursor != null) {
        try {
          cursor.close();
        } catch (Exception e) {
          // closing failures are ignored
        }
      }
    }
    return contactIds;
  }

  // groups whose title starts with '#' are hidden from the contact list
  private static Set<Long> getIgnoredGroupIds() {
    String[] projection = new String[]{"_id", "title"};
    Set<Long> groupIds = new HashSet<>();
    Cursor cursor = null;
    try {
      // Only groups that are not deleted and are visible qualify; LIKE '#%' matches titles whose
      // first character is '#'.
      cursor = GlobalApplication.getInstance().getContentResolver().query(ContactsContract.Groups.CONTENT_URI, projection, "title LIKE '#%' AND deleted = 0 AND group_visible = 1", null, null);
      if (cursor != null && cursor.getCount() != 0) {
        int idIndex = cursor.getColumnIndex("_id");
        int titleIndex = cursor.getColumnIndex("title");
        if (cursor.moveToFirst()) {
          do {
            long groupId = cursor.getLong(idIndex);
            Logger.debug("ignored group name %s", cursor.getString(titleIndex));
            groupIds.add(groupId);
          } while (cursor.moveToNext());
        }
      }
    } catch (Exception exception) {
      Logger.error(exception);
    } finally {
      if (cursor != null) {
        try {
          cursor.close();
        } catch (Exception e) {
          // closing failures are ignored
        }
      }
    }
    return groupIds;
  }

  /**
   * Turns the input string into an ACTION_INSERT intent for the contacts provider. The name is
   * always put as the "name" extra. When supportsInsertDataExtra() is true, all phones and entries
   * of the h list go into one "data" list of ContentValues rows; otherwise only the fixed extras
   * for up to three phones, up to three emails and one postal address are filled in.
   */
  @Override
  public final Intent buildInsertIntent(String string) throws ContactException {
    int emailCount = 0;
    a_2 contact = parseVCardFile(string);
    Intent intent = new Intent("android.intent.action.INSERT", ContactsContract.Contacts.CONTENT_URI);
    List phones = contact.g;
    List methods = contact.h;
    intent.putExtra("name", contact.a_3);
    DeviceIdentifier.getInstance();
    if (DeviceIdentifier.supportsInsertDataExtra()) {
      ArrayList<ContentValues> data = new ArrayList<>();
      if (phones != null) {
        for (d phone : (List<d>) phones) {
          ContentValues values = new ContentValues();
          values.put("mimetype", "vnd.android.cursor.item/phone_v2");
          int type;
          // In this branch a phone type of 0 becomes 7, not the 2 used by the legacy branch below.
          if (phone.a != 0) {
            type = phone.a;
          } else {
            type = 7;
          }
          values.put("data2", Integer.valueOf(type));
          values.put("data1", phone.b);
          data.add(values);
        }
      }
      if (methods != null) {
        for (b_2 method : (List<b_2>) methods) {
          ContentValues values = new ContentValues();
          // The a field selects the row kind: 1 writes an email row, 2 a postal address row, and
          // both default a zero type to 3.
          if (method.a == 1) {
            values.put("mimetype", "vnd.android.cursor.item/email_v2");
            int type;
            if (method.b != 0) {
              type = method.b;
            } else {
              type = 3;
            }
            values.put("data2", Integer.valueOf(type));
            values.put("data1", method.c);
          } else if (method.a == 2) {
            values.put("mimetype", "vnd.android.cursor.item/postal-address_v2");
            int type;
            if (method.b != 0) {
              type = method.b;
            } else {
              type = 3;
            }
            values.put("data2", Integer.valueOf(type));
            values.put("data1", method.c);
          }
          data.add(values);
        }
      }
      // Every phone and every entry of the list becomes its own row here, so there is no limit of
      // three as in the other branch.
      intent.putParcelableArrayListExtra("data", data);
    } else {
      // The legacy extras hold at most three phones; phones beyond the third are dropped.
      if (phones != null) {
        if (phones.size() > 0) {
          d phone = (d) phones.get(0);
          intent.putExtra("phone", phone.b);
          // Only the first phone carries a primary flag; the second and third get a number and
          // type only.
          intent.putExtra("phone_isprimary", phone.d);
          int type = phone.a;
          if (type == 0) {
            type = 2;
          }
          intent.putExtra("phone_type", type);
        }
        if (phones.size() > 1) {
          d phone = (d) phones.get(1);
          intent.putExtra("secondary_phone", phone.b);
          int type = phone.a;
          if (type == 0) {
            type = 2;
          }
          intent.putExtra("secondary_phone_type", type);
        }
        if (phones.size() > 2) {
          d phone = (d) phones.get(2);
          intent.putExtra("tertiary_phone", phone.b);
          int type = phone.a;
          if (type == 0) {
            type = 2;
          }
          intent.putExtra("tertiary_phone_type", type);
        }
      }
      // emailCount keeps rising past 2, so the fourth and later emails are counted but not
      // written; the email type is passed raw, without the zero default used for phones.
      if (methods != null) {
        int postalCount = 0;
        for (b_2 method : (List<b_2>) methods) {
          if (method.a == 1) {
            if (emailCount == 0) {
              intent.putExtra("email", method.c);
              intent.putExtra("email_type", method.b);
              intent.putExtra("email_isprimary", method.e);
            } else if (emailCount == 1) {
              intent.putExtra("secondary_email", method.c);
              intent.putExtra("secondary_email_type", method.b);
            } else if (emailCount == 2) {
              intent.putExtra("tertiary_email", method.c);
              intent.putExtra("tertiary_email_type", method.b);
            }
            emailCount++;
            continue;
          }
          if (method.a == 2) {
            // Only the first postal entry is written; later ones just increase postalCount.
            if (postalCount == 0) {
              intent.putExtra("postal", method.c);
              intent.putExtra("postal_type", method.b);
              intent.putExtra("postal_isprimary", method.e);
            }
            postalCount++;
          }
        }
      }
    }
    return intent;
  }

  /**
   * Returns one Contact per phone row, so a contact with two numbers yields two entries. The
   * ignored-contact set is built first and applied to both query paths. Each entry has its number
   * stripped to digits, the raw number kept, and a phonetic name taken from the cursor or from
   * loadStructuredName.
   */
  @Override
  public final List<Contact> getContacts() throws ContactIoException {
    ContentResolver contentResolver = GlobalApplication.getInstance().getContentResolver();
    Set<Long> ignoredIds = getIgnoredContactIds();
    Logger.debug("===> ignoreContactIds %s", TextUtils.join(", ", ignoredIds));
    Cursor cursor;
    try {
      // Rows with a NULL number or a display name starting with '#' are filtered in SQL;
      // group-based exclusion happens in the loop.
      cursor = contentResolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, phoneProjection, "data1 IS NOT NULL AND display_name NOT LIKE '#%'", null, null);
    } catch (SQLiteException e) {
      Logger.error(e);
      // fall back to reading the phones of each contact separately
      Cursor contactCursor = contentResolver.query(ContactsContract.Contacts.CONTENT_URI, null, "display_name NOT LIKE '#%'", null, null);
      if (contactCursor == null) {
        throw new ContactIoException("Contact cursor is null!!!");
      }
      List<Contact> contacts = new ArrayList<>(contactCursor.getCount());
      try {
        if (contactCursor.moveToFirst()) {
          do {
            long contactId = contactCursor.getLong(contactCursor.getColumnIndex("_id"));
            // In a do-while loop, continue jumps to the moveToNext() condition, so skipping an
            // ignored contact still advances the cursor.
            if (ignoredIds.contains(contactId)) {
              Logger.debug("ignored contact id : %s", contactId);
              continue;
            }
            String displayName = contactCursor.getString(contactCursor.getColumnIndex("display_name"));
            ContentResolver phoneResolver = GlobalApplication.getInstance().getContentResolver();
            String[] selectionArgs = new String[]{String.valueOf(contactId)};
            Cursor phoneCursor = phoneResolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, phoneProjection, "contact_id = ?", selectionArgs, null);
            // Throwing here leaves the outer finally to close contactCursor, so no contacts are
            // returned at all.
            if (phoneCursor == null) {
              throw new ContactIoException("PhoneCursor is null!!!");
            }
            try {
              if (phoneCursor.moveToFirst()) {
                do {
                  try {
                    String number = phoneCursor.getString(phoneCursor.getColumnIndex("data1"));
                    if (number != null) {
                      Contact contactInfo = new Contact();
                      contactInfo.setContactId(contactId);
                      contactInfo.setDisplayName(displayName);
                      // Every non-digit is removed, for example "+82 (10) 1234-5678" becomes
                      // "821012345678"; the '+' is lost, which is why the raw string is also
                      // stored.
                      contactInfo.setPhoneNumber(number.replaceAll("[^0-9]", ""));
                      contactInfo.setRawNumber(number);
                      DeviceIdentifier.getInstance();
                      if (DeviceIdentifier.supportsPhoneticName()) {
                        contactInfo.setPhoneticName(phoneCursor.getString(phoneCursor.getColumnIndex("phonetic_name")));
                      } else {
                        // This runs one extra provider query for each phone row, not once per
                        // contact.
                        loadStructuredName(contactInfo);
                      }
                      contacts.add(contactInfo);
                    }
                  } catch (Exception exception) {
                    Logger.warn(exception);
                  }
                } while (phoneCursor.moveToNext());
              }
            } finally {
              phoneCursor.close();
            }
          } while (contactCursor.moveToNext());
        }
      } finally {
        contactCursor.close();
      }
      return contacts;
    }
    // A null cursor from the main query is treated as an I/O failure rather than as an empty
    // result.
    if (cursor == null) {
      throw new ContactIoException("Contact cursor is null!!!");
    }
    List<Contact> contacts = new ArrayList<>(cursor.getCount());
    try {
      if (cursor.moveToFirst()) {
        int idIndex = cursor.getColumnIndex(phoneProjection[0]);
        int nameIndex = cursor.getColumnIndex(phoneProjection[1]);
        int numberIndex = cursor.getColumnIndex(phoneProjection[2]);
        do {
          try {
            long contactId = cursor.getLong(idIndex);
            if (ignoredIds.contains(contactId)) {
              Logger.debug("ignored contact id : %s", contactId);
              continue;
            }
            String displayName = cursor.getString(nameIndex);
            String number = cursor.getString(numberIndex);
            Contact contactInfo = new Contact();
            contactInfo.setContactId(contactId);
            contactInfo.setDisplayName(displayName);
            contactInfo.setPhoneticName(null);
            // A row whose processing throws is logged and skipped; it does not abort the list.
            contactInfo.setPhoneNumber(number.replaceAll("[^0-9]", ""));
            contactInfo.setRawNumber(number);
            DeviceIdentifier.getInstance();
            if (DeviceIdentifier.supportsPhoneticName()) {
              contactInfo.setPhoneticName(cursor.getString(cursor.getColumnIndex(phoneProjection[3])));
            } else {
              loadStructuredName(contactInfo);
            }
            contacts.add(contactInfo);
          } catch (Exception exception) {
            Logger.warn(exception);
          }
        } while (cursor.moveToNext());
      }
    } finally {
      cursor.close();
    }
    return contacts;
  }

  /**
   * Returns one Contact per email row with a non-blank address, carrying the contact id, display
   * name and address. Unlike getContacts, no ignored-group or '#' name filtering is applied, and a
   * null cursor yields an empty list instead of an exception.
   */
  @Override
  public final List<Contact> getEmailContacts() {
    ContentResolver contentResolver = GlobalApplication.getInstance().getContentResolver();
    ArrayList<Contact> arrayList = new ArrayList<>(0);
    Cursor cursor = contentResolver.query(ContactsContract.CommonDataKinds.Email.CONTENT_URI, emailProjection, "data1 is not null", null, null);
    if (cursor == null) {
      return arrayList;
    }
    List<Contact> list = new ArrayList<>(cursor.getCount());
    try {
      if (cursor.moveToFirst()) {
        int idIndex = cursor.getColumnIndex(emailProjection[0]);
        int nameIndex = cursor.getColumnIndex(emailProjection[1]);
        int emailIndex = cursor.getColumnIndex(emailProjection[2]);
        do {
          try {
            String email = cursor.getString(emailIndex);
            // blank addresses are skipped
            if (StringUtils.isBlank(email)) {
              // continue still reaches moveToNext() because this is a do-while loop.
              continue;
            }
            long contactId = cursor.getLong(idIndex);
            String displayName = cursor.getString(nameIndex);
            Contact contactInfo = new Contact();
            contactInfo.setContactId(contactId);
            contactInfo.setDisplayName(displayName);
            contactInfo.setEmail(email);
            list.add(contactInfo);
          } catch (Exception exception) {
            Logger.warn(exception);
          }
        } while (cursor.moveToNext());
      }
    } finally {
      cursor.close();
    }
    return list;
  }

  @Override
  public final Uri getContentUri() {
    return ContactsContract.Contacts.CONTENT_URI;
  }

  /**
   * Returns null when the query gives a null cursor or no rows; otherwise only the first row is
   * used. The uri must return "_id" and "display_name" columns for buildContact to read.
   */
  @Override
  public final a_2 readVCardFromProvider(Uri uri) {
    Cursor cursor = GlobalApplication.getInstance().getContentResolver().query(uri, null, null, null, null);
    a_2 contact = null;
    if (cursor != null) {
      try {
        if (cursor.moveToFirst()) {
          // buildContact opens and closes its own cursors, and this cursor is closed only after it
          // returns.
          contact = buildContact(GlobalApplication.getInstance(), cursor);
        }
      } finally {
        cursor.close();
      }
    }
    return contact;
  }
}
