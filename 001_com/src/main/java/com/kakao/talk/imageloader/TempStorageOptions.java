/*
 * Options that own a 16 KiB decode scratch buffer and point back to their DecodeState.
 */
package com.kakao.talk.imageloader;

import android.graphics.BitmapFactory;

final class TempStorageOptions extends BitmapFactory.Options {
  final DecodeState owner;

  TempStorageOptions(DecodeState owner) {
      this.owner = owner;
    this.inTempStorage = new byte[16 * 1024];
  }
}
