/*
 * Picks a label set by device language, builds the emoticon item list, tracks recently used items,
 * and turns text containing emoticon labels into spanned text with images. The constructor runs
 * reload first, then builds a ResourceIdMap from all three label sets against repeated image ids,
 * and finally queues LoadRecentEmoticonsTask to fill the recent list from the database. recordUse
 * raises counts and marks the recent list changed, getRecentEmoticons sorts it with
 * RecentEmoticonComparator, and saveRecent writes a copy through RecentEmoticons. run clears both
 * lists and the spanned-text cache.
 */
package com.kakao.talk.appmanager;

import com.kakao.talk.R;

import android.content.Context;
import android.support.v4.util.LruCache;

import com.kakao.skeleton.Action;
import com.kakao.skeleton.device.DeviceConfig;
import com.kakao.skeleton.log.Logger;
import com.kakao.talk.application.GlobalApplication;
import com.kakao.talk.config.Constants;
import com.kakao.talk.util.EmoticonText;
import com.kakao.talk.util.ResourceIdMap;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

@Singleton
public final class EmoticonManager implements Action {
   public static final String EMOTICON_LABEL_SOURCE = Constants.EMOTICON_LABEL_SOURCE;
   private static Context context;
   /**
    * Spanned results keyed by "textSize:text", holding up to 30 entries.
    */
   private LruCache<String, CharSequence> renderedCache;
   /**
    * Texts with no emoticon match, stored as given under the same key form; run leaves this cache
    * intact.
    */
   private LruCache<String, CharSequence> textCache;
   private List<EmoticonItem> emoticons;
   List<EmoticonItem> recentEmoticons;
   private Set<String> flaggedNames;
   private ResourceIdMap matcher;
   /**
    * Set by recordUse and cleared by saveRecent, so an unchanged list is not written again.
    */
   private boolean recentChanged;
   /**
    * Label array for the current language; read by Emoticon's constructor and by loadNames.
    */
   static String[] emoticonNames;

   EmoticonManager() {
      // context must be set before reload, which reads resources through it.
      context = GlobalApplication.getInstance2();
      this.emoticons = new ArrayList();
      this.recentEmoticons = new ArrayList();
      this.renderedCache = new LruCache(30);
      this.textCache = new LruCache(30);
      this.reload();
      String[] unifiedLabels = context.getResources().getStringArray(R.array.emoticon_labels_unified);
      String[] softbankLabels = context.getResources().getStringArray(R.array.emoticon_labels_softbank);
      String[] docomoLabels = context.getResources().getStringArray(R.array.emoticon_labels_docomo);
      // Labels of all three sets in the order unified, softbank, docomo, to pair with the three
      // runs of ids from getResourceIds.
      String[] allLabels = new String[unifiedLabels.length + softbankLabels.length + docomoLabels.length];
      System.arraycopy(unifiedLabels, 0, allLabels, 0, unifiedLabels.length);
      System.arraycopy(softbankLabels, 0, allLabels, unifiedLabels.length, softbankLabels.length);
      System.arraycopy(docomoLabels, 0, allLabels, unifiedLabels.length + softbankLabels.length, docomoLabels.length);
      this.matcher = new ResourceIdMap(allLabels, getResourceIds());
      // reload has already run, so items this task adds are not merged into the emoticons list
      // until reload runs again.
      TaskQueue.submitDbTask(new LoadRecentEmoticonsTask(this));
   }

   public static EmoticonManager getInstance() {
      return SingletonManager.getInstance(EmoticonManager.class);
   }

   // One run of image ids for each of the three label arrays.
   private static int[] getResourceIds() {
      int[] resourceIds = new int[Emoticon.values().length];

      int i;
      for(i = 0; i < Emoticon.values().length; ++i) {
         resourceIds[i] = Emoticon.fromIndex(i).getResId();
      }

      // The ids in declaration order are repeated three times, 88 × 3 = 264 entries; each run
      // lines up with one label array only if that array has one label per constant.
      int[] allResourceIds = new int[resourceIds.length * 3];
      i = 0;

      int count;
      for(count = 0; count < 3; ++count) {
         System.arraycopy(resourceIds, 0, allResourceIds, i, resourceIds.length);
         i += resourceIds.length;
      }

      return allResourceIds;
   }

   public final Emoticon findEmoticon(String key) {
      int resId = this.matcher.getValue(key);
      return Emoticon.fromResId(resId);
   }

   public final CharSequence getText(String text, float textSize) {
      if(text == null) {
         return null;
      } else {
         // The size is part of the key, so the same text at two sizes is cached twice, e.g.
         // "1.0:hi" and "1.5:hi".
         String key = textSize + ":" + text;
         CharSequence result = this.renderedCache.get(key);
         if(result == null) {
            result = this.textCache.get(key);
         }

         if(result == null) {
            EmoticonText parsed = this.parseText(text);
            // Text with no emoticons is returned unchanged and cached separately, so it never
            // enters the spanned cache.
            if(parsed.getMatchCount() == 0) {
               this.textCache.put(key, text);
               return text;
            }

            result = parsed.toSpannedText(GlobalApplication.getInstance2(), textSize);
            this.renderedCache.put(key, result);
         }

         return result;
      }
   }

   @Override
   public final void run() {
      try {
         this.emoticons.clear();
         this.recentEmoticons.clear();
         this.renderedCache.evictAll();
      } catch (Exception ignored) {
         ;
      }

   }

   /**
    * Membership uses EmoticonItem.equals, i.e. the emoticon number; counts are raised on the
    * passed object itself, and reload makes items from getEmoticons the same objects the recent
    * list holds.
    */
   public final void recordUse(EmoticonItem item) {
      if(!this.recentEmoticons.contains(item)) {
         Logger.debug("added recently Emoticon : %d", new Object[]{Integer.valueOf(item.emoticonNo)});
         this.recentEmoticons.add(item);
      }

      Logger.debug("not added recently Emoticon : %d / %d", new Object[]{Integer.valueOf(item.emoticonNo), Integer.valueOf(item.useCount)});
      ++item.useCount;
      item.lastUsed = System.currentTimeMillis();
      this.recentChanged = true;
   }

   public final CharSequence getTextDefault(String text) {
      return this.getText(text, 1.0F);
   }

   public final EmoticonText parseText(String text) {
      EmoticonText emoticonText = new EmoticonText(text, this.matcher);
      emoticonText.parse();
      return emoticonText;
   }

   public final void reload() {
      String locale = DeviceConfig.getInstance().getLanguage2();
      // Korean uses the unified labels, Japanese the docomo ones, and every other language the
      // softbank ones.
      if(locale.equals("ko")) {
         emoticonNames = context.getResources().getStringArray(R.array.emoticon_labels_unified);
      } else if(locale.equals("ja")) {
         emoticonNames = context.getResources().getStringArray(R.array.emoticon_labels_docomo);
      } else {
         emoticonNames = context.getResources().getStringArray(R.array.emoticon_labels_softbank);
      }

      // Must follow the assignment above, since loadNames reads emoticonNames.
      Emoticon.loadNames();
      this.emoticons.clear();
      // These entries repeat earlier emoticons and are flagged.
      this.flaggedNames = new HashSet();
      this.flaggedNames.add(Emoticon.EMOTICON_083.name());
      this.flaggedNames.add(Emoticon.EMOTICON_084.name());
      this.flaggedNames.add(Emoticon.EMOTICON_085.name());
      this.flaggedNames.add(Emoticon.EMOTICON_086.name());
      this.flaggedNames.add(Emoticon.EMOTICON_087.name());
      this.flaggedNames.add(Emoticon.EMOTICON_088.name());

      for(int i = 0; i < Emoticon.values().length; ++i) {
         Emoticon t = Emoticon.fromIndex(i);
         EmoticonItem item = new EmoticonItem(t.getIndex(), 0, 0L);
         if(this.flaggedNames.contains(t.name())) {
            item.flagged = true;
         }

         // A recent entry with the same number is swapped for the fresh item, keeping its counts,
         // so both lists share objects; for a repeated number such as 7, the later EMOTICON_083
         // item replaces EMOTICON_007's.
         if(this.recentEmoticons.contains(item)) {
            int recentIndex = this.recentEmoticons.indexOf(item);
            long recentLastUsed = this.recentEmoticons.get(recentIndex).lastUsed;
            int recentCountUsed = this.recentEmoticons.get(recentIndex).useCount;
            this.recentEmoticons.remove(item);
            item.lastUsed = recentLastUsed;
            item.useCount = recentCountUsed;
            this.recentEmoticons.add(item);
         }

         this.emoticons.add(item);
      }

   }

   public final List<EmoticonItem> getEmoticons() {
      return this.emoticons;
   }

   public final List<EmoticonItem> getRecentEmoticons() {
      // Returns a view of at most six entries backed by the list, e.g. nine recent items give the
      // first six after sorting.
      int upto = 6;
      synchronized(this.recentEmoticons) {
         try {
            Collections.sort(this.recentEmoticons, new RecentEmoticonComparator(this));
         } catch (Exception e) {
            Logger.error(e.toString());
         }
      }

      if(this.recentEmoticons.size() <= upto) {
         upto = this.recentEmoticons.size();
      }

      return this.recentEmoticons.subList(0, upto);
   }

   public final void saveRecent() {
      if(this.recentChanged) {
         // A copy is passed so later changes to the list do not alter what is saved.
         ArrayList copy = new ArrayList(this.recentEmoticons);
         RecentEmoticons.getInstance().saveEmoticons(copy);
         this.recentChanged = false;
      }

   }
}
