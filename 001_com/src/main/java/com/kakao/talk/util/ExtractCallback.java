/*
 * Callback that the unzip helpers in FileUtils invoke when extraction ends.
 */
package com.kakao.talk.util;

public interface ExtractCallback {
  void onComplete();
}
