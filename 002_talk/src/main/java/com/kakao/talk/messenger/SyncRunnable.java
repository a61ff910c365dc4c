/*
 * Defers ContactStore.sync with a fixed handler and cache flag, so it runs on whichever thread or
 * queue executes this Runnable.
 */
package com.kakao.talk.messenger;

import android.os.Handler;

final class SyncRunnable implements Runnable {
   private Handler handler;
   private boolean fromCache;
   private ContactStore owner;

   SyncRunnable(ContactStore owner, Handler handler, boolean fromCache) {
      this.owner = owner;
      this.handler = handler;
      this.fromCache = fromCache;
   }

   @Override
   public final void run() {
      this.owner.sync(this.handler, this.fromCache);
   }
}
