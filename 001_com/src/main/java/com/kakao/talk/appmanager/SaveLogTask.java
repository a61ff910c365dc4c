/*
 * Background task that writes one sending log to the database inside a transaction, on behalf of
 * SendingLogManager.store.
 */
package com.kakao.talk.appmanager;

import com.kakao.skeleton.database.TimedDatabase;
import com.kakao.skeleton.log.Logger;
import com.kakao.talk.db.model.ChatSendingLog;
import com.kakao.talk.db.model.SendingStatus;

final class SaveLogTask extends HeavyTask {
   final ChatSendingLog log;
   final SendingLogManager manager;

   SaveLogTask(SendingLogManager manager, ChatSendingLog log) {
      this.manager = manager;
      this.log = log;
   }

   // Sent logs are deleted; others are inserted, or updated when changed.
   private Boolean saveLog() {
      TimedDatabase db = ChatSendingLog.getDAO().getDatabase();
      db.beginTransaction();

      Boolean result;
      try {
         // An id above 0 means the row already exists; a Sent log with no id needs no work.
         if(this.log.getStatus() == SendingStatus.Sent) {
            if(this.log.getId() > 0L) {
               this.log.destroy();
            }
         } else if(this.log.getId() > 0L) {
            if(this.log.isDirty()) {
               this.log.update();
               this.log.clearDirty();
            }
         } else {
            // create returns the new row id, which is stored so the next save takes the update
            // path; clearDirty keeps an unchanged log from being rewritten.
            this.log.setId(this.log.create());
            this.log.clearDirty();
         }

         // Reached only without an exception; endTransaction in finally runs in every case, so a
         // failed step skips setTransactionSuccessful and returns false.
         db.setTransactionSuccessful();
         result = Boolean.valueOf(true);
         return result;
      } catch (Exception e) {
         Logger.error(e);
         return Boolean.valueOf(false);
      } finally {
         db.endTransaction();
      }
   }

   @Override
   public final Object call() {
      return this.saveLog();
   }
}
