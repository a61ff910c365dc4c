/*
 * Background task that rebuilds SendingLogManager's in-memory map from every stored sending log,
 * grouping the logs into a sorted set per chat id.
 */
package com.kakao.talk.appmanager;

import com.kakao.skeleton.log.Logger;
import com.kakao.talk.db.model.ChatSendingLog;
import com.kakao.talk.db.model.SendingStatus;

import java.util.Iterator;
import java.util.Set;
import java.util.TreeSet;

final class LoadLogsTask extends HeavyTask {
   final SendingLogManager manager;

   LoadLogsTask(SendingLogManager manager) {
      this.manager = manager;
   }

   // Stored logs were not sent in a previous run, so they are loaded as failed.
   private Boolean loadAllLogs() {
      try {
         String order = "_id ASC";
         Iterator iterator = ChatSendingLog.findAll(order).iterator();

         while(iterator.hasNext()) {
            ChatSendingLog log = (ChatSendingLog)iterator.next();
            // The status change is made in memory only; nothing here writes it back to the
            // database.
            log.setStatus(SendingStatus.Failed);
            Set set = (Set)this.manager.sendingLogs.get(log.getChatId());
            if(set == null) {
               // A TreeSet orders each chat's logs by their own ordering, whatever order rows
               // arrive in.
               set = new TreeSet();
               this.manager.sendingLogs.put(log.getChatId(), set);
            }

            set.add(log);
         }

         return Boolean.valueOf(true);
      } catch (Exception e) {
         Logger.error(e);
         return Boolean.valueOf(false);
      }
   }

   @Override
   public final Object call() {
      return this.loadAllLogs();
   }
}
