package com.kakao.talk.widget;

import com.kakao.skeleton.util.HangulUtils;

import java.util.Comparator;

/**
 * Compares strings first by HangulUtils.getCharType group and then by String.compareTo, so type-1
 * strings sort after every other type.
 */
final class SideIndexerComparator implements Comparator<String> {
   final SideIndexer indexer;

   SideIndexerComparator(SideIndexer indexer) {
      this.indexer = indexer;
   }

   // 문자 종류에 따라 정렬 순서를 정함
   @Override
   public final int compare(String str1, String str2) {
      int result = -1;
      int type1 = HangulUtils.getCharType(str1);
      int type2 = HangulUtils.getCharType(str2);
      switch (type1) {
         case 0:
            if (type2 != 1) {
               // A type-0 string paired with a type-1 string leaves result at its initial -1.
               return str1.compareTo(str2);
            }
            break;
         case 1:
            // Two type-1 strings fall through to the plain comparison in default.
            if (type2 != 1) {
               return 1;
            }
            // fall through
         default:
            if (type1 != 1 && type2 == 1) {
               return -1;
            }
            // Against a type-3 string the order is reversed, so str2.compareTo(str1) is used.
            result = type2 == 3 ? str2.compareTo(str1) : str1.compareTo(str2);
            break;
         case 3:
            // Type 3 against type 0 or 1 gives -1; otherwise the natural order is negated.
            if (type2 != 1 && type2 != 0) {
               return 0 - str1.compareTo(str2);
            }
            break;
      }
      return result;
   }
}
