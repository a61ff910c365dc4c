/*
 * Orders EmoticonItems for EmoticonManager.getRecentEmoticons.
 */
package com.kakao.talk.appmanager;

import com.kakao.skeleton.log.Logger;

import java.util.Comparator;

final class RecentEmoticonComparator implements Comparator {
   final EmoticonManager manager;

   RecentEmoticonComparator(EmoticonManager manager) {
      this.manager = manager;
   }

   // Most used first, then most recently used.
   @Override
   public final int compare(Object object1, Object object2) {
      try {
         // Counts 5 and 3 give -1, putting 5 first; equal counts with lastUsed 200 and 100 also
         // give -1; equal counts and times give 0, as does any exception.
         if(((EmoticonItem)object1).useCount < ((EmoticonItem)object2).useCount) {
            return 1;
         } else if(((EmoticonItem)object1).useCount > ((EmoticonItem)object2).useCount) {
            return -1;
         } else {
            long lastUsed0 = ((EmoticonItem)object1).lastUsed;
            long lastUsed1 = ((EmoticonItem)object2).lastUsed;
            return lastUsed0 < lastUsed1?1:(lastUsed0 > lastUsed1?-1:0);
         }
      } catch (Exception e) {
         Logger.error(e.toString());
         return 0;
      }
   }
}
