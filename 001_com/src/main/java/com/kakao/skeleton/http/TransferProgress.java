/*
 * Snapshot of a transfer's total and transferred counts with no setters, reported as a whole
 * percentage.
 */
package com.kakao.skeleton.http;

public final class TransferProgress {
  private long total;
  private long transferred;

  public TransferProgress(long total, long transferred) {
    this.total = total;
    this.transferred = transferred;
  }

  public final long getTotal() {
    return this.total;
  }

  public final int getNow() {
    return getPercent();
  }

  public final int getPercent() {
    // Truncates toward zero: 512 of 2048 gives 25 and 1 of 3 gives 33. A total of 0 yields
    // Infinity or NaN, which the int cast turns into Integer.MAX_VALUE or 0.
    return (int)(100.0D * ((double)this.transferred / this.total));
  }
}
