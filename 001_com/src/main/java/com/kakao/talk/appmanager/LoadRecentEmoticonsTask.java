/*
 * Background task that reads every stored recent-emoticon row and appends an item with its use
 * count and last-use time to EmoticonManager's recent list.
 */
package com.kakao.talk.appmanager;

import com.kakao.skeleton.log.Logger;
import com.kakao.talk.db.model.RecentEmoticon;

import java.util.List;

final class LoadRecentEmoticonsTask extends HeavyTask {
   final EmoticonManager manager;

   LoadRecentEmoticonsTask(EmoticonManager manager) {
      this.manager = manager;
   }

   private Boolean loadEmoticons() {
      try {
         List recentemoticons = RecentEmoticon.findAll();

         for(int i = 0; i < recentemoticons.size(); ++i) {
            // Appended without checking for an equal item; a stored number with no Emoticon makes
            // the constructor throw, which ends the loop with earlier rows kept.
            EmoticonItem item = new EmoticonItem(((RecentEmoticon)recentemoticons.get(i)).getEmoticonId(), ((RecentEmoticon)recentemoticons.get(i)).getCountUsed(), ((RecentEmoticon)recentemoticons.get(i)).getLastUsedAt());
            this.manager.recentEmoticons.add(item);
         }

         return Boolean.valueOf(true);
      } catch (Exception e) {
         Logger.error(e);
         return Boolean.valueOf(false);
      }
   }

   @Override
   public final Object call() {
      return this.loadEmoticons();
   }
}
