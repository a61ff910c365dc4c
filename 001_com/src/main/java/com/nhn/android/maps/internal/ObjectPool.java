/*
 * A blocking pool of ConnectionInfo objects, filled with capacity new instances at construction.
 * acquire waits on the list's monitor until an object is available, and release returns one and
 * wakes a single waiter.
 */
package com.nhn.android.maps.internal;

import java.util.ArrayList;

public final class ObjectPool {
   private final ArrayList<ConnectionInfo> pool;
   private int capacity = 5;

   public ObjectPool(int capacity) {
      this.capacity = capacity;

      pool = new ArrayList<ConnectionInfo>();
      fill();
   }

   private void fill() {
      for (int i = 0; i < capacity; i++) {
         ConnectionInfo ci = new ConnectionInfo();
         pool.add(ci);
      }
   }

   public final ConnectionInfo acquire() {
      synchronized (pool) {
         while (pool.size() == 0) {
            try {
               pool.wait();
            } catch (InterruptedException e) {
               // An interrupt while waiting returns null, so callers must handle a null result.
               return null;
            }
         }
         return pool.remove(0);
      }
   }

   public final void release(ConnectionInfo ci) {
      synchronized (pool) {
         pool.add(ci);
         pool.notify();
      }
   }

}
