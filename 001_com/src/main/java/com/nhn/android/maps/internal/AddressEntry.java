/*
 * Holds one AddressCache entry: the host and port as given, and an InetSocketAddress built from
 * the host after it passes through StringTable.lookup.
 */
package com.nhn.android.maps.internal;

import java.net.InetSocketAddress;

public final class AddressEntry {
   public InetSocketAddress address;
   public String host;
   public int port;
   final AddressCache cache;

   public AddressEntry(AddressCache cache, String host, int port) {
      this.cache = cache;

      address = new InetSocketAddress(StringTable.lookup(host), port);
      this.host = host;
      this.port = port;
   }
}
