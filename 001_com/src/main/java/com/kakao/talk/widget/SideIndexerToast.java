/*
 * Hides the indexer toast, but only while the indexer is showing. It clears the showing and
 * scrolling flags, sets visibility 4 (View.INVISIBLE), and passes scroll state 0 to the parent if
 * one is set.
 */
package com.kakao.talk.widget;

final class SideIndexerToast extends SingleToast {
   final SideIndexer indexer;

   SideIndexerToast(SideIndexer indexer) {
      this.indexer = indexer;
   }

   @Override
   public final void removeWindow() {
      if (this.indexer.isShowing) {
         this.indexer.isShowing = false;
         this.indexer.scrolling = false;
         setVisibility(4);
         if (this.indexer.parent != null) {
            this.indexer.parent.onScrollStateChanged(null, 0);
         }
      }
   }
}
