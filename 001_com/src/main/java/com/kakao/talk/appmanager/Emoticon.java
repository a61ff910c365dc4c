/*
 * Maps each chat emoticon number to its drawable resource and a display label, and offers lookups
 * by resource id, by declaration position and by number. The constructor reads a label from
 * EmoticonManager.emoticonNames by number, and loadNames later reassigns every label by
 * declaration position, so EmoticonManager.reload must fill that array before this enum is first
 * loaded and again before each loadNames call. A static SparseArray built once at class load
 * serves resource-id lookups. Constants 083 to 088 reuse the numbers and images of earlier
 * constants, and the lookups resolve these repeats differently.
 */
package com.kakao.talk.appmanager;

import com.kakao.talk.R;

import android.util.SparseArray;

public enum Emoticon {
   EMOTICON_001(1, R.drawable.chat_emoticon_001),
   EMOTICON_002(2, R.drawable.chat_emoticon_002),
   EMOTICON_003(3, R.drawable.chat_emoticon_003),
   EMOTICON_004(4, R.drawable.chat_emoticon_004),
   EMOTICON_005(5, R.drawable.chat_emoticon_005),
   EMOTICON_006(6, R.drawable.chat_emoticon_006),
   EMOTICON_007(7, R.drawable.chat_emoticon_007),
   EMOTICON_008(8, R.drawable.chat_emoticon_008),
   EMOTICON_009(9, R.drawable.chat_emoticon_009),
   EMOTICON_010(10, R.drawable.chat_emoticon_010),
   EMOTICON_011(11, R.drawable.chat_emoticon_011),
   EMOTICON_012(12, R.drawable.chat_emoticon_012),
   EMOTICON_013(13, R.drawable.chat_emoticon_013),
   EMOTICON_014(14, R.drawable.chat_emoticon_014),
   EMOTICON_015(15, R.drawable.chat_emoticon_015),
   EMOTICON_016(16, R.drawable.chat_emoticon_016),
   EMOTICON_017(17, R.drawable.chat_emoticon_017),
   EMOTICON_018(18, R.drawable.chat_emoticon_018),
   EMOTICON_019(19, R.drawable.chat_emoticon_019),
   EMOTICON_020(20, R.drawable.chat_emoticon_020),
   EMOTICON_021(21, R.drawable.chat_emoticon_021),
   EMOTICON_022(22, R.drawable.chat_emoticon_022),
   EMOTICON_023(23, R.drawable.chat_emoticon_023),
   EMOTICON_024(24, R.drawable.chat_emoticon_024),
   EMOTICON_025(25, R.drawable.chat_emoticon_025),
   EMOTICON_026(26, R.drawable.chat_emoticon_026),
   EMOTICON_027(27, R.drawable.chat_emoticon_027),
   EMOTICON_028(28, R.drawable.chat_emoticon_028),
   /**
    * Declaration order differs from number order: ordinal 28 here holds number 72, so
    * position-based code (fromIndex, loadNames, getResourceIds) and number-based code
    * (fromEmoticonNo, the constructor's label) see different orders.
    */
   EMOTICON_072(72, R.drawable.chat_emoticon_072),
   EMOTICON_029(29, R.drawable.chat_emoticon_029),
   EMOTICON_030(30, R.drawable.chat_emoticon_030),
   EMOTICON_031(31, R.drawable.chat_emoticon_031),
   EMOTICON_032(32, R.drawable.chat_emoticon_032),
   EMOTICON_033(33, R.drawable.chat_emoticon_033),
   EMOTICON_069(69, R.drawable.chat_emoticon_069),
   EMOTICON_070(70, R.drawable.chat_emoticon_070),
   EMOTICON_071(71, R.drawable.chat_emoticon_071),
   EMOTICON_034(34, R.drawable.chat_emoticon_034),
   EMOTICON_074(74, R.drawable.chat_emoticon_074),
   EMOTICON_075(75, R.drawable.chat_emoticon_075),
   EMOTICON_073(73, R.drawable.chat_emoticon_073),
   EMOTICON_035(35, R.drawable.chat_emoticon_035),
   EMOTICON_036(36, R.drawable.chat_emoticon_036),
   EMOTICON_037(37, R.drawable.chat_emoticon_037),
   EMOTICON_038(38, R.drawable.chat_emoticon_038),
   EMOTICON_039(39, R.drawable.chat_emoticon_039),
   EMOTICON_040(40, R.drawable.chat_emoticon_040),
   EMOTICON_041(41, R.drawable.chat_emoticon_041),
   EMOTICON_042(42, R.drawable.chat_emoticon_042),
   EMOTICON_043(43, R.drawable.chat_emoticon_043),
   EMOTICON_044(44, R.drawable.chat_emoticon_044),
   EMOTICON_079(79, R.drawable.chat_emoticon_079),
   EMOTICON_078(78, R.drawable.chat_emoticon_078),
   EMOTICON_045(45, R.drawable.chat_emoticon_045),
   EMOTICON_046(46, R.drawable.chat_emoticon_046),
   EMOTICON_047(47, R.drawable.chat_emoticon_047),
   EMOTICON_048(48, R.drawable.chat_emoticon_048),
   EMOTICON_049(49, R.drawable.chat_emoticon_049),
   EMOTICON_050(50, R.drawable.chat_emoticon_050),
   EMOTICON_051(51, R.drawable.chat_emoticon_051),
   EMOTICON_052(52, R.drawable.chat_emoticon_052),
   EMOTICON_053(53, R.drawable.chat_emoticon_053),
   EMOTICON_054(54, R.drawable.chat_emoticon_054),
   EMOTICON_055(55, R.drawable.chat_emoticon_055),
   EMOTICON_056(56, R.drawable.chat_emoticon_056),
   EMOTICON_057(57, R.drawable.chat_emoticon_057),
   EMOTICON_058(58, R.drawable.chat_emoticon_058),
   EMOTICON_059(59, R.drawable.chat_emoticon_059),
   EMOTICON_060(60, R.drawable.chat_emoticon_060),
   EMOTICON_061(61, R.drawable.chat_emoticon_061),
   EMOTICON_062(62, R.drawable.chat_emoticon_062),
   EMOTICON_063(63, R.drawable.chat_emoticon_063),
   EMOTICON_064(64, R.drawable.chat_emoticon_064),
   EMOTICON_065(65, R.drawable.chat_emoticon_065),
   EMOTICON_066(66, R.drawable.chat_emoticon_066),
   EMOTICON_067(67, R.drawable.chat_emoticon_067),
   EMOTICON_076(76, R.drawable.chat_emoticon_076),
   EMOTICON_068(68, R.drawable.chat_emoticon_068),
   EMOTICON_081(81, R.drawable.chat_emoticon_081),
   EMOTICON_082(82, R.drawable.chat_emoticon_082),
   EMOTICON_080(80, R.drawable.chat_emoticon_080),
   EMOTICON_077(77, R.drawable.chat_emoticon_077),
   /**
    * These six repeat numbers and images declared above: 083 shares 7, 084 shares 71, 085 shares
    * 40, 086 shares 48, 087 shares 50 and 088 shares 51.
    */
   EMOTICON_083(7, R.drawable.chat_emoticon_007),
   EMOTICON_084(71, R.drawable.chat_emoticon_071),
   EMOTICON_085(40, R.drawable.chat_emoticon_040),
   EMOTICON_086(48, R.drawable.chat_emoticon_048),
   EMOTICON_087(50, R.drawable.chat_emoticon_050),
   EMOTICON_088(51, R.drawable.chat_emoticon_051);

   /**
    * The emoticon number, from 1 to 82; it is not unique across constants and is not the ordinal.
    */
   private final int index;
   private final int resId;
   /**
    * Mutable: set by the constructor, then overwritten by each loadNames call.
    */
   private String label;
   /**
    * Filled once in the static block; SparseArray.put replaces on a repeated key, so a shared
    * image id maps to the constant declared last, e.g. chat_emoticon_007 resolves to EMOTICON_083.
    */
   private static SparseArray<Emoticon> byResId = new SparseArray();

   static {
      Emoticon[] all;
      int count = (all = values()).length;

      for(int i = 0; i < count; ++i) {
         Emoticon e = all[i];
         byResId.put(e.resId, e);
      }

   }

   /**
    * The label slot is the number minus one, e.g. number 72 reads emoticonNames[71], so the array
    * must hold at least 82 entries when the enum is initialised.
    */
   private Emoticon(int index, int resId) {
      this.index = index;
      this.label = EmoticonManager.emoticonNames[index - 1];
      this.resId = resId;
   }

   /**
    * Returns null for an id that no constant uses.
    */
   public static Emoticon fromResId(int resId) {
      return (Emoticon)byResId.get(resId);
   }

   /**
    * Looks up by declaration position, not by number: fromIndex(28) returns EMOTICON_072, and a
    * position outside 0 to 87 throws ArrayIndexOutOfBoundsException.
    */
   public static Emoticon fromIndex(int index) {
      return values()[index];
   }

   /**
    * Linear scan in declaration order that returns the first match, so 7 yields EMOTICON_007
    * rather than EMOTICON_083; returns null when no constant has the number.
    */
   public static Emoticon fromEmoticonNo(int emoticonNo) {
      Emoticon[] all;
      int count = (all = values()).length;

      for(int i = 0; i < count; ++i) {
         Emoticon t = all[i];
         if(t.index == emoticonNo) {
            return t;
         }
      }

      return null;
   }

   // Labels are assigned in declaration order from the current label array.
   public static void loadNames() {
      int i = 0;
      Emoticon[] all;
      int count = (all = values()).length;

      // The array needs at least 88 entries; EMOTICON_072, at position 28, gets emoticonNames[28]
      // here although its constructor read emoticonNames[71].
      for(int j = 0; j < count; ++j) {
         Emoticon e = all[j];
         e.label = EmoticonManager.emoticonNames[i++];
      }

   }

   public final int getIndex() {
      return this.index;
   }

   /**
    * The emoticon's number, the one its file URL is built from.
    */
   public final int getEmoticonNo() {
      return getIndex();
   }

   public final String getName() {
      return this.label;
   }

   public final int getResId() {
      return this.resId;
   }
}
