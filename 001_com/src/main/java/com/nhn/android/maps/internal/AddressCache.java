/*
 * Caches up to 32 resolved socket addresses, keyed by host and port. resolve first searches the
 * list in order and builds a new AddressEntry on a miss. evict removes one matching entry, so the
 * next resolve for that pair builds it again.
 */
package com.nhn.android.maps.internal;

import java.net.InetSocketAddress;
import java.util.ArrayList;

public final class AddressCache {
   private final ArrayList<AddressEntry> entries = new ArrayList<AddressEntry>();

   public final InetSocketAddress resolve(String host, int port) {
      boolean found = false;
      AddressEntry addr = null;
      int entryCount = entries.size();

      for (int i = 0; i < entryCount; ++i) {
         addr = entries.get(i);
         if (host.equals(addr.host) && port == addr.port) {
            found = true;
            break;
         }
      }

      if (found) {
         return addr.address;
      }

      addr = new AddressEntry(this, host, port);
      // An unresolved address returns null and is not stored, so a later call tries again.
      if (addr.address.getAddress() == null) {
         return null;
      }
      // entryCount was taken before any add, so once 32 entries are held a new result is still
      // returned but not kept.
      if (entryCount < 32) {
         entries.add(addr);
      }
      return addr.address;
   }

   public final void evict(String host, int port) {
      // A null host or a negative port is ignored.
      if (host != null && port >= 0) {
         int entryCount = entries.size();
         for (int i = 0; i < entryCount; ++i) {
            AddressEntry addr = entries.get(i);
            if (host.equals(addr.host) && port == addr.port) {
               entries.remove(i);
               break;
            }
         }
      }
   }
}
