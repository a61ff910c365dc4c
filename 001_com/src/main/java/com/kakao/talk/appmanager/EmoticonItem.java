/*
 * Holds one emoticon's number, image id, label, use count, last-use time and flag for
 * EmoticonManager's full and recent lists.
 */
package com.kakao.talk.appmanager;

public final class EmoticonItem {
   int emoticonNo;
   int resId;
   long lastUsed;
   int useCount = 0;
   String name;
   boolean flagged = false;

   /**
    * The number must belong to some Emoticon, or fromEmoticonNo returns null and this throws;
    * image and label come from the first constant with that number.
    */
   public EmoticonItem(int emoticonNo, int countUsed, long lastUsed) {
      this.emoticonNo = emoticonNo;
      this.resId = Emoticon.fromEmoticonNo(emoticonNo).getResId();
      this.name = Emoticon.fromEmoticonNo(emoticonNo).getName();
      this.useCount = countUsed;
      this.lastUsed = lastUsed;
   }

   public final int getResId() {
      return this.resId;
   }

   public final int getEmoticonNo() {
      return this.emoticonNo;
   }

   public final String getName() {
      return this.name;
   }

   public final boolean isFlagged() {
      return this.flagged;
   }

   @Override
   public final boolean equals(Object object) {
      return this.emoticonNo == ((EmoticonItem)object).emoticonNo;
   }
}
