/*
 * Handles the server's friend-sync reply by storing each returned friend through ContactStore
 * inside one database transaction. It can also write the local contact set to the contact cache
 * file. It then updates several AppPreferences flags from the reply, reloads friends and finally
 * removes deactivated ones. The constructor flags decide which of the optional steps run.
 */
package com.kakao.talk.messenger;

import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;

import com.kakao.talk.cache.TalkDatabase;
import com.kakao.talk.chatlog.Friend;
import com.kakao.talk.config.PrefKeys;
import com.kakao.talk.device.AppPreferences;
import com.kakao.talk.image.ResponseCallback;
import com.kakao.skeleton.log.Logger;
import com.kakao.talk.net.ApiResponse;
import com.kakao.talk.net.ApiResponseList;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;

final class ContactSyncTask extends ResponseCallback {
   private ContactStore owner;
   private boolean saveLocal;
   private Set localNumbers;
   private AppPreferences settings;
   private boolean checkMigration;
   private boolean recordSyncTime;

   ContactSyncTask(ContactStore owner, Handler handler, boolean saveLocal, Set localNumbers, boolean checkMigration, AppPreferences settings, boolean recordSyncTime) {
      super(handler);
      this.owner = owner;
      this.saveLocal = saveLocal;
      this.localNumbers = localNumbers;
      this.checkMigration = checkMigration;
      this.settings = settings;
      this.recordSyncTime = recordSyncTime;
   }

   @Override
   public final boolean onSuccess(ApiResponse response) {
      ApiResponseList friends = response.getList("friends");
      boolean allowMigration = response.getBoolean("allowMigration");
      int phoneNumberType = response.getInt("phoneNumberType");
      Map contactMap;
      // A phoneNumberType of 1 matches friends against the digits-keyed phone map; any other value
      // uses the identifier-keyed map.
      if (phoneNumberType == 1) {
         contactMap = ContactManager.getInstance().getPhoneNumberMap();
      } else {
         contactMap = ContactManager.getInstance().getIdMap();
      }

      HashSet deactivatedIds = new HashSet();
      SQLiteDatabase database = TalkDatabase.getInstance().getDatabase();
      // If saveFriend or a Friend call throws, endTransaction runs without
      // setTransactionSuccessful, so SQLite rolls back every friend write. The exception then
      // leaves onSuccess before the cache file, preferences and sync time are touched.
      database.beginTransaction();

      try {
         Friend.clearAllBrandNew();
         HashSet activeIds = new HashSet();
         Set phoneNumbers = new HashSet();

         for(int i = 0; i < friends.size(); ++i) {
            ApiResponse friendResponse = friends.get(i);
            Friend friend = this.owner.saveFriend(contactMap, friendResponse.getJson());
            // Deactivated friends are held back and removed only at the end; every other friend's
            // id is collected as active.
            if (friend.isDeactivated()) {
               deactivatedIds.add(friend.getFriendId());
            } else {
               activeIds.add(friend.getFriendId());
               phoneNumbers.add(friendResponse.getString(PrefKeys.PHONE_NUMBER));
            }
         }

         // Gets only the active ids from this reply and runs inside the same transaction as the
         // saves.
         Friend.deactivateExcept(activeIds);
         database.setTransactionSuccessful();
      } finally {
         database.endTransaction();
      }

      // localNumbers is written only after the friend writes have committed.
      if (this.saveLocal) {
         ContactManager.getInstance();
         ContactManager.saveContacts(this.localNumbers);
         Logger.debug("savedLocalContactPhoneNumberSet");
      }

      // Order matters: debug mode may be switched off here and switched on again below. For
      // example, with checkMigration and recordSyncTime set, debug mode on, allowMigration true
      // and type 0, it ends up on.
      if (this.checkMigration && this.settings.isDebugModeEnabled() && this.recordSyncTime) {
         this.settings.setDebugModeEnabled(false);
      }

      this.owner.reloadFriends();
      // Type 1, or allowMigration false, turns quiet hours off.
      if (allowMigration && phoneNumberType == 0) {
         this.settings.setDebugModeEnabled(true);
         this.settings.setQuietHoursEnabled(true);
      } else {
         this.settings.setQuietHoursEnabled(false);
      }

      this.settings.setTutorialShown(allowMigration);
      if (this.recordSyncTime) {
         this.settings.saveLong(PrefKeys.FRIENDS_SYNC_TIME, System.currentTimeMillis());
      }

      // Removal of deactivated friends comes last, after reloadFriends and the preference updates.
      this.owner.removeDeactivated(deactivatedIds);
      return true;
   }
}
