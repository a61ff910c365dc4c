/*
 * Appends one timestamped line to an app-private file in append mode, as the task that
 * FileUtils.writeLog queues; open and write failures are logged and close failures are ignored.
 */
package com.kakao.talk.util;

import android.content.Context;

import com.kakao.skeleton.log.Logger;
import com.kakao.talk.application.GlobalApplication;

import java.io.IOException;
import java.io.OutputStream;
import org.apache.commons.io.IOUtils;

final class LogWriter implements Runnable {
  final String fileName;
  final String message;

  LogWriter(final String fileName, final String message) {
    this.fileName = fileName;
    this.message = message;
  }

  @Override
  public void run() {
    OutputStream os = null;

    try {
      os = GlobalApplication.getInstance().openFileOutput(fileName, Context.MODE_APPEND);
      // Each line reads "[", the short date-time of now, "] ", the message and a newline.
      IOUtils.write("[" + DateTimeUtils.formatShortDateTime(System.currentTimeMillis()) + "] " + message + "\n", os);
    } catch (IOException e) {
      Logger.warn(e);
    } finally {
      if (os != null) {
        try {
          os.close();
        } catch (IOException ignored) {
        }
      }
    }
  }
}
