/*
 * Keeps unsent chat logs in memory, grouped by chat id into sorted sets, and mirrors each change
 * to the database through SaveLogTask. The constructor queues LoadLogsTask to fill the map from
 * stored logs, and the ResendScheduler is given the same map, so it sees every later change.
 * saveLog and addLog both go through store, which drops sent logs, keeps the others and may start
 * the scheduler for an automatic resend; only saveLog notifies observers. run, truncateLogs and
 * removeByChatId clear the map in whole or for one chat.
 */
package com.kakao.talk.appmanager;

import com.kakao.skeleton.Action;
import com.kakao.skeleton.log.Logger;
import com.kakao.skeleton.util.NotificationCenter;
import com.kakao.talk.db.model.ChatSendingLog;
import com.kakao.talk.db.model.SendingStatus;
import com.kakao.talk.plusfriend.ChatRoomLoader;
import com.kakao.talk.resend.ResendScheduler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

@Singleton
public final class SendingLogManager implements Action {
   /**
    * Keyed by chat id; shared with ResendScheduler and filled by LoadLogsTask.
    */
   Map<Long, Set<ChatSendingLog>> sendingLogs = new HashMap();
   private ResendScheduler logCache = new ResendScheduler(this.sendingLogs);

   SendingLogManager() {
      TaskQueue.submitDbTask(new LoadLogsTask(this));
   }

   private void store(ChatSendingLog log, boolean notify) {
      // Logs for which isNotLink is false are neither kept, saved nor announced.
      if(log.isNotLink()) {
         Set set;
         if(log.getStatus() == SendingStatus.Sent) {
            set = (Set)this.sendingLogs.get(log.getChatId());
            if(set != null) {
               set.remove(log);
            }
         } else {
            set = (Set)this.sendingLogs.get(log.getChatId());
            if(set == null) {
               set = new TreeSet();
               this.sendingLogs.put(log.getChatId(), set);
            }

            set.add(log);
            // Each store of a resendable log uses up one retry, e.g. count 2 becomes 1 and the
            // scheduler starts; at 0 the log is kept but not resent.
            if(AppSettings.getInstance().isAutoResendable() && log.shouldResend() && log.getResendCount() > 0) {
               log.setResendCount(log.getResendCount() - 1);
               this.logCache.start();
            }
         }

         if(notify) {
            NotificationCenter.getInstance().notifyObservers(ChatRoomLoader.sendingLogChanged, log);
         }

         // Also submitted for sent logs, so that SaveLogTask deletes their rows.
         TaskQueue.submitDbTask(new SaveLogTask(this, log));
      }
   }

   public static SendingLogManager getInstance() {
      return SingletonManager.getInstance(SendingLogManager.class);
   }

   private void clearCache() {
      try {
         if(this.sendingLogs != null) {
            this.sendingLogs.clear();
         }
      } catch (Exception ignored) {
         ;
      }

   }

   @Override
   public final void run() {
      this.clearCache();
      this.logCache.stop();
   }

   public final void removeByChatId(long chatId) {
      ChatSendingLog.deleteByChatId(chatId);
      this.sendingLogs.remove(Long.valueOf(chatId));
   }

   public final void addLog(ChatSendingLog chatLog) {
      this.store(chatLog, false);
   }

   public final List<ChatSendingLog> getLogsByChatId(long chatId) {
      // A new list in the set's order; the chat id is checked again for each element.
      List logs = new ArrayList();
      Set set = (Set)this.sendingLogs.get(Long.valueOf(chatId));
      if(set != null) {
         Iterator iterator = set.iterator();

         while(iterator.hasNext()) {
            ChatSendingLog item = (ChatSendingLog)iterator.next();
            if(chatId == item.getChatId()) {
               logs.add(item);
            }
         }
      }

      return logs;
   }

   public final void saveLog(ChatSendingLog chatLog) {
      this.store(chatLog, true);
   }

   public final void truncateLogs() {
      Logger.info("truncate %s", new Object[]{"chat_sending_logs"});
      // Empties the whole table, then the map; unlike run, this does not stop the scheduler.
      ChatSendingLog.getDAO().getDatabase().execSql(String.format("DELETE FROM %s", new Object[]{"chat_sending_logs"}));
      this.clearCache();
   }

   public final void saveCache() {
      this.logCache.start();
   }
}
