/*
 * Fills EmoticonManager.recentlyAdded from the stored recent-emoticon rows, newest use first. Each
 * row's id, use count and last-use time are copied into an Emoticon.
 */
package com.kakao.talk.messenger;

import com.kakao.talk.chatlog.RecentEmoticon;
import com.kakao.skeleton.log.Logger;

import java.util.List;

final class LastUsedLoader implements Runnable {
   private EmoticonManager manager;

   LastUsedLoader(EmoticonManager manager) {
      this.manager = manager;
   }

   @Override
   public final void run() {
      // A failure is only logged, and rows appended before it stay. The list is not cleared first,
      // so rows go after any existing entries.
      try {
         List recent = RecentEmoticon.loadAll("last_used_at DESC");

         for(int i = 0; i < recent.size(); ++i) {
            Emoticon emoticon = new Emoticon(((RecentEmoticon)recent.get(i)).getEmoticonId(), ((RecentEmoticon)recent.get(i)).getCountUsed(), ((RecentEmoticon)recent.get(i)).getLastUsedAt());
            this.manager.recentlyAdded.add(emoticon);
         }
      } catch (Exception e) {
         Logger.errorStack(e);
      }

   }
}
