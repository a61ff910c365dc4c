/*
 * Measures free space on the device data partition with StatFs, multiplying block size by
 * available blocks in long arithmetic to avoid int overflow. It then reports whether that space
 * exceeds the requested bytes plus a one-megabyte margin.
 */
package com.nhn.android.maps.internal;

import android.os.Environment;
import android.os.StatFs;

import java.io.File;

public final class StorageChecker
{
  private static long availableBytes()
  {
    synchronized (StorageChecker.class)
    {
      long available = 0L;
      File dataDirectory = Environment.getDataDirectory();
      // With no data directory the space counts as 0, so hasSpaceFor is false for any non-negative
      // request.
      if (dataDirectory != null)
      {
        StatFs stats = new StatFs(dataDirectory.getPath());
        available = (long) stats.getBlockSize() * stats.getAvailableBlocks();
      }
      return available;
    }
  }

  // keeps one megabyte in reserve
  public static boolean hasSpaceFor(long requiredBytes)
  {
    if (availableBytes() > requiredBytes + 1048576L)
      return true;
    return false;
  }
}
