package com.kakao.talk.appmanager;

import android.util.SparseArray;

/**
 * Declaration order is not number order; fromIndex, loadNames and the label arrays all follow
 * declaration order.
 */
public enum Emoticon {
   EMOTICON_001(1, 2130837892),
   EMOTICON_002(2, 2130837893),
   EMOTICON_003(3, 2130837894),
   EMOTICON_004(4, 2130837895),
   EMOTICON_005(5, 2130837896),
   EMOTICON_006(6, 2130837897),
   EMOTICON_007(7, 2130837898),
   EMOTICON_008(8, 2130837899),
   EMOTICON_009(9, 2130837900),
   EMOTICON_010(10, 2130837901),
   EMOTICON_011(11, 2130837902),
   EMOTICON_012(12, 2130837903),
   EMOTICON_013(13, 2130837904),
   EMOTICON_014(14, 2130837905),
   EMOTICON_015(15, 2130837906),
   EMOTICON_016(16, 2130837907),
   EMOTICON_017(17, 2130837908),
   EMOTICON_018(18, 2130837909),
   EMOTICON_019(19, 2130837910),
   EMOTICON_020(20, 2130837911),
   EMOTICON_021(21, 2130837912),
   EMOTICON_022(22, 2130837913),
   EMOTICON_023(23, 2130837914),
   EMOTICON_024(24, 2130837915),
   EMOTICON_025(25, 2130837916),
   EMOTICON_026(26, 2130837917),
   EMOTICON_027(27, 2130837918),
   EMOTICON_028(28, 2130837919),
   EMOTICON_072(72, 2130837963),
   EMOTICON_029(29, 2130837920),
   EMOTICON_030(30, 2130837921),
   EMOTICON_031(31, 2130837922),
   EMOTICON_032(32, 2130837923),
   EMOTICON_033(33, 2130837924),
   EMOTICON_069(69, 2130837960),
   EMOTICON_070(70, 2130837961),
   EMOTICON_071(71, 2130837962),
   EMOTICON_034(34, 2130837925),
   EMOTICON_074(74, 2130837965),
   EMOTICON_075(75, 2130837966),
   EMOTICON_073(73, 2130837964),
   EMOTICON_035(35, 2130837926),
   EMOTICON_036(36, 2130837927),
   EMOTICON_037(37, 2130837928),
   EMOTICON_038(38, 2130837929),
   EMOTICON_039(39, 2130837930),
   EMOTICON_040(40, 2130837931),
   EMOTICON_041(41, 2130837932),
   EMOTICON_042(42, 2130837933),
   EMOTICON_043(43, 2130837934),
   EMOTICON_044(44, 2130837935),
   EMOTICON_079(79, 2130837970),
   EMOTICON_078(78, 2130837969),
   EMOTICON_045(45, 2130837936),
   EMOTICON_046(46, 2130837937),
   EMOTICON_047(47, 2130837938),
   EMOTICON_048(48, 2130837939),
   EMOTICON_049(49, 2130837940),
   EMOTICON_050(50, 2130837941),
   EMOTICON_051(51, 2130837942),
   EMOTICON_052(52, 2130837943),
   EMOTICON_053(53, 2130837944),
   EMOTICON_054(54, 2130837945),
   EMOTICON_055(55, 2130837946),
   EMOTICON_056(56, 2130837947),
   EMOTICON_057(57, 2130837948),
   EMOTICON_058(58, 2130837949),
   EMOTICON_059(59, 2130837950),
   EMOTICON_060(60, 2130837951),
   EMOTICON_061(61, 2130837952),
   EMOTICON_062(62, 2130837953),
   EMOTICON_063(63, 2130837954),
   EMOTICON_064(64, 2130837955),
   EMOTICON_065(65, 2130837956),
   EMOTICON_066(66, 2130837957),
   EMOTICON_067(67, 2130837958),
   EMOTICON_076(76, 2130837967),
   EMOTICON_068(68, 2130837959),
   EMOTICON_081(81, 2130837972),
   EMOTICON_082(82, 2130837973),
   EMOTICON_080(80, 2130837971),
   EMOTICON_077(77, 2130837968),
   /**
    * These six reuse the number and image of earlier constants, e.g. EMOTICON_083 repeats
    * EMOTICON_007. EmoticonManager flags them.
    */
   EMOTICON_083(7, 2130837898),
   EMOTICON_084(71, 2130837962),
   EMOTICON_085(40, 2130837931),
   EMOTICON_086(48, 2130837939),
   EMOTICON_087(50, 2130837941),
   EMOTICON_088(51, 2130837942);

   private final int index;
   private final int resId;
   private String label;
   private static SparseArray<Emoticon> byResId = new SparseArray();

   static {
      // Runs after all constants exist. Where two share a resId the later put wins, so
      // EMOTICON_083 replaces EMOTICON_007.
      Emoticon[] all;
      int count = (all = values()).length;

      for(int i = 0; i < count; ++i) {
         Emoticon e = all[i];
         byResId.put(e.resId, e);
      }

   }

   private Emoticon(int index, int resId) {
      this.index = index;
      // Reads the entry at number minus one, e.g. number 72 reads entry 71. loadNames later
      // relabels by position instead.
      this.label = EmoticonManager.emoticonNames[index - 1];
      this.resId = resId;
   }

   public static Emoticon fromResId(int resId) {
      return (Emoticon)byResId.get(resId);
   }

   /**
    * Takes a position in declaration order, not a number: fromIndex(28) is EMOTICON_072.
    */
   public static Emoticon fromIndex(int index) {
      return values()[index];
   }

   /**
    * Returns the first match in declaration order, so 7 gives EMOTICON_007 and never EMOTICON_083.
    * An unknown number returns null.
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

      for(int j = 0; j < count; ++j) {
         Emoticon e = all[j];
         // The array needs at least one entry per constant, or this throws.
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
