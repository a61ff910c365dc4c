/*
 * Per-thread decode scratch: one options object and one reusable buffered stream, used again for
 * every decode on that thread.
 */
package com.kakao.talk.imageloader;

import android.graphics.BitmapFactory;

import com.kakao.talk.util.ReusableBufferedInputStream;

final class DecodeState {
  final BitmapFactory.Options options = new TempStorageOptions(this);
  final ReusableBufferedInputStream decoder = new ReusableBufferedInputStream();
}
