/*
 * Keeps one shared snapshot of the device contacts from ContactProvider, plus two lookup maps. One
 * map is keyed by each contact's phone number reduced to digits and the other by contact
 * identifier. getInstance builds the snapshot once and registers the instance as a Finishable.
 * reloadContacts rebuilds all three collections, while release and onFinished drop them. Apart
 * from the snapshot, static helpers write a set of contacts to the app file "contacts" with Java
 * serialization and read it back.
 */
package com.kakao.talk.messenger;

import com.kakao.talk.application.GlobalApplication;
import com.kakao.talk.util.UtilException;
import com.kakao.talk.background.Finishable;
import com.kakao.talk.contact.Contact;
import com.kakao.talk.contact.ContactProvider;
import com.kakao.talk.device.AppPreferences;
import com.kakao.skeleton.log.Logger;

import java.io.ObjectInput;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ContactManager implements Finishable {
   /**
    * Volatile so that the double-checked locking in getInstance never hands out a reference to a
    * half-built instance.
    */
   private static volatile ContactManager instance = null;
   private List contactList;
   private Map phoneNumberMap;
   private Map idMap;
   private boolean loading = false;

   /**
    * Loads contacts straight away, so the first getInstance call waits until ContactProvider
    * returns; reloadContacts catches its own exceptions, so construction still finishes.
    */
   private ContactManager() {
      Logger.infoArgsDefault("init ContactManager", new Object[0]);
      this.reloadContacts();
   }

   /**
    * Builds at most one instance until release or onFinished nulls it; the next call then builds a
    * fresh instance, which reloads contacts and registers itself again.
    */
   public static ContactManager getInstance() {
      if (instance == null) {
         synchronized(ContactManager.class) {
            if (instance == null) {
               instance = new ContactManager();
               GlobalApplication.getInstance().addFinishable(instance);
            }
         }
      }

      return instance;
   }

   /**
    * Writes the set as an Object[]; any failure, including one from close, is only logged, so the
    * caller cannot tell that the file was not written.
    */
   public static void saveContacts(Set contacts) {
      try {
         ObjectOutputStream stream = new ObjectOutputStream(GlobalApplication.getInstance().openFileOutput("contacts", 0));
         try {
            stream.writeObject(contacts.toArray());
         } finally {
            stream.close();
         }
      } catch (Exception e) {
         Logger.errorStack(e);
      }
   }

   public static void deleteContactCache() {
      GlobalApplication.getInstance().deleteFile("contacts");
   }

   /**
    * Never returns null: any open, read or cast failure is logged, deletes the cache file and
    * yields an empty set; the result is a new HashSet, so element order from the file is not kept.
    */
   public static Set loadContacts() {
      HashSet contacts = null;

      try {
         ObjectInput input = new ObjectInputStream(GlobalApplication.getInstance().openFileInput("contacts"));
         try {
            contacts = new HashSet(Arrays.asList((Object[])input.readObject()));
         } finally {
            input.close();
         }
      } catch (Exception e) {
         Logger.error(e.getMessage());
         GlobalApplication.getInstance().deleteFile("contacts");
      }

      if (contacts == null) {
         contacts = new HashSet(0);
      }

      return contacts;
   }

   /**
    * Empties each collection in place before dropping it, so lists and maps already handed out by
    * the getters become empty too; the getters then return null until reloadContacts runs.
    */
   private void clearCache() {
      Logger.info("resetContactCache");
      if (this.contactList != null) {
         this.contactList.clear();
      }

      this.contactList = null;
      if (this.phoneNumberMap != null) {
         this.phoneNumberMap.clear();
      }

      this.phoneNumberMap = null;
      if (this.idMap != null) {
         this.idMap.clear();
      }

      this.idMap = null;
   }

   /**
    * Unlike onFinished, also deletes the serialized cache file.
    */
   public final void release() {
      deleteContactCache();
      this.clearCache();
      instance = null;
   }

   /**
    * Returns the live list, not a copy, so a later reload or clear empties what the caller holds.
    */
   public final List getContactList() {
      return this.contactList;
   }

   public final void reloadContacts() {
      // A call made while a reload is still running returns at once without reloading; the flag is
      // reset in finally.
      if (this.loading) {
         return;
      }

      this.loading = true;

      try {
         Logger.info("start reload");
         List contacts = ContactProvider.getInstance().getContacts();
         Logger.info("All contacts loaded");
         Map phoneMap = new HashMap();
         Map numberMap = new HashMap();
         String ownNumber = AppPreferences.getInstance().getRawUserId();
         Iterator iterator = contacts.iterator();
         Contact ownContact = null;

         while(iterator.hasNext()) {
            Contact contact = (Contact)iterator.next();
            // Keeps only the digits, e.g. "+82 10-1234-5678" becomes "821012345678"; a contact
            // whose number has no digits stays in the list but goes into neither map, and a later
            // contact with the same digits replaces the earlier one in the phone map.
            String digits = contact.getPhoneNumber().replaceAll("[^0-9]", "");
            if (digits.length() != 0) {
               phoneMap.put(digits, contact);

               // If getIdentifier throws, the contact still stays in the phone map and in the list
               // but is left out of the id map.
               try {
                  // the user's own entry stays out of the id map and is dropped from the list
                  if (ownNumber != null && ownNumber.equals(contact.getIdentifier())) {
                     ownContact = contact;
                  } else {
                     numberMap.put(contact.getIdentifier(), contact);
                  }
               } catch (UtilException e) {
                  Logger.errorStack(e);
               }
            }
         }

         if (ownContact != null) {
            contacts.remove(ownContact);
         }

         // The old collections are cleared before the new ones replace them, so references callers
         // got earlier are emptied rather than left stale.
         if (this.contactList != null) {
            this.contactList.clear();
         }

         this.contactList = contacts;
         if (this.phoneNumberMap != null) {
            this.phoneNumberMap.clear();
         }

         this.phoneNumberMap = phoneMap;
         if (this.idMap != null) {
            this.idMap.clear();
         }

         this.idMap = numberMap;
         Logger.info("end reload");
      } catch (Exception e) {
         Logger.errorStack(e);
         if (this.contactList == null) {
            this.contactList = new ArrayList(0);
         }

         if (this.idMap == null) {
            this.idMap = new HashMap();
         }

         if (this.phoneNumberMap == null) {
            this.phoneNumberMap = new HashMap();
         }
      } finally {
         this.loading = false;
      }
   }

   public final Map getIdMap() {
      return this.idMap;
   }

   @Override
   public final void onFinished() {
      instance = null;

      try {
         this.clearCache();
      } catch (Exception e) {
         return;
      }

   }

   public final Map getPhoneNumberMap() {
      return this.phoneNumberMap;
   }
}
