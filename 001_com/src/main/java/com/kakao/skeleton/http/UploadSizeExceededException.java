/*
 * Checked exception with a fixed message, so code that throws it must declare or catch it.
 */
package com.kakao.skeleton.http;

public final class UploadSizeExceededException extends Exception {
  public UploadSizeExceededException() {
    super("Upload file size exceeded");
  }
}
