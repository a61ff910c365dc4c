/*
 * Extracts ZIP archives into flat directories, naming each output file by a string hash instead of
 * its entry path, and offers small file-name and deletion helpers. All three extractors open the
 * archive, skip directory entries and hand each entry's stream to copyStream, which copies it and
 * closes both streams. unzip calls its callback only after success, and unzipEncrypted calls it
 * whatever happens. extractRequiredFiles reports success as a boolean and removes partial output.
 * writeLog queues a LogWriter on the TaskQueue in non-release builds.
 */
package com.kakao.talk.util;

import com.kakao.skeleton.log.Logger;
import com.kakao.talk.appmanager.TaskQueue;
import com.kakao.talk.config.Constants;
import com.kakao.talk.config.ServerHosts;
import com.kakao.talk.url.UrlFactory;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public final class FileUtils {
  public static String getExtension(final String ofFileName) {
    // With no dot, lastIndexOf gives -1, so the whole name comes back lowercased: "README" gives
    // "readme" and "a.tar.GZ" gives "gz".
    return ofFileName.substring(ofFileName.lastIndexOf(".") + 1).toLowerCase();
  }

  private static void copyStream(final InputStream inStream, final OutputStream outStream, final boolean encrypt) throws IOException {
    Logger.debug("encrypt:" + encrypt);

    final byte[] buffer = new byte[8192];
    int len;

    try {
      // Loops until read returns -1; a zero-length read just writes nothing.
      while ((len = inStream.read(buffer)) >= 0) {
        outStream.write(buffer, 0, len);
      }
    } finally {
      // The nested finally closes the output even when closing the input throws.
      try {
        inStream.close();
      } finally {
        outStream.close();
      }
    }
  }

  public static void unzip(final String zipFile, final ExtractCallback completion, final File targetDirectory) {
    InputStream input;
    OutputStream output;
    ZipFile zip = null;

    try {
      zip = new ZipFile(zipFile);

      final Enumeration<? extends ZipEntry> entries = zip.entries();

      // 지정된 디렉토리가 없다면 생성해준다.
      if (!targetDirectory.exists()) {
        targetDirectory.mkdir();
      }

      while (entries.hasMoreElements()) {
        final ZipEntry entry = entries.nextElement();

        if (entry.isDirectory()) {
          continue;
        }

        // Entry paths collapse into one directory: "img/a.png" becomes the decimal value of
        // "img/a.png".hashCode(), so two names with equal hashes write to the same file.
        final String path = String.format("%s/%s", targetDirectory.getAbsolutePath(), String.valueOf(entry.getName().hashCode()));
        Logger.debug("....Extracting file : %s, %s", entry.getName(), path);

        // 엔트리 이름의 해시값을 파일명으로 사용한다.
        input = zip.getInputStream(entry);
        output = new BufferedOutputStream(new FileOutputStream(path));
        copyStream(input, output, false);
      }
      zip.close();

      // Reached only when every entry was copied; an IOException skips the callback and is only
      // logged.
      if (completion != null) {
        completion.onComplete();
      }
    } catch (IOException ioex) {
      Logger.error(ioex);
    } finally {
      if (zip != null) {
        try {
          zip.close();
        } catch (IOException ioException) {
          Logger.warn(ioException);
        }
      }
    }
  }

  public static void unzipEncrypted(final String zipFile, final ExtractCallback completion, final File targetDirectory, final boolean serviceResource) {
    InputStream input;
    OutputStream output;
    ZipFile zip = null;

    Logger.debug("target directory : %s", targetDirectory.getAbsolutePath());
    try {
      zip = new ZipFile(zipFile);

      final Enumeration<? extends ZipEntry> entries = zip.entries();

      // 지정된 디렉토리가 없다면 생성해준다.
      if (!targetDirectory.exists()) {
        targetDirectory.mkdir();
      }

      while (entries.hasMoreElements()) {
        // This try is per entry, so a failing entry is logged and the loop goes on with the next
        // one.
        try {
          final ZipEntry entry = entries.nextElement();

          if (entry.isDirectory()) {
            continue;
          }

          final String originFile = entry.getName();
          Logger.debug("origin file : %s", UrlFactory.buildDownloadUrl(originFile));
          // The file name hashes the download URL built from the entry name, not the entry name
          // itself.
          final String path = String.format("%s/%s", targetDirectory.getAbsolutePath(), String.valueOf(UrlFactory.buildDownloadUrl(originFile).hashCode()));
          Logger.debug("....Extracting file : %s, %s", entry.getName(), path);

          // 변환된 이름의 해시값을 파일명으로 사용한다.

          input = zip.getInputStream(entry);
          output = new BufferedOutputStream(new FileOutputStream(path));
          copyStream(input, output, serviceResource);
        } catch (Exception ex) {
          Logger.warn(ex);
        }
      }
      zip.close();
    } catch (IOException ioex) {
      Logger.warn(ioex);
    } finally {
      // Because this is in finally, the callback runs after success and after an IOException
      // alike.
      if (completion != null) {
        completion.onComplete();
      }
    }
  }

  public static void writeLog(final String logName, final String log) {
    // In release builds the message is dropped.
    if (ServerHosts.nonReleaseBuild) {
      TaskQueue.getInstance().postHeavyTask(new LogWriter(logName, log));
    }
  }

  public static boolean extractRequiredFiles(final File zip) {
    InputStream input;
    OutputStream output;
    ZipFile zipFile = null;
    final List<File> fileList = new ArrayList<File>();

    boolean result = true;
    // Success needs one matching entry for each base name in this set.
    Set<String> requirdFiles = new HashSet<String>();

    requirdFiles.add(Constants.PRIMARY_RESOURCE_NAME);
    requirdFiles.add(Constants.SECONDARY_RESOURCE_NAME);
    requirdFiles.add(Constants.TERTIARY_RESOURCE_NAME);

    try {
      zipFile = new ZipFile(zip.getAbsolutePath());
      int matchFiles = 0;

      final Enumeration<? extends ZipEntry> entries = zipFile.entries();

      while (entries.hasMoreElements()) {
        final ZipEntry entry = entries.nextElement();

        if (entry.isDirectory()) {
          continue;
        }

        // The extension is ignored, so "x.png" and "x.dat" both match the base name "x".
        final String baseName = stripExtension(entry.getName());
        if (requirdFiles.contains(baseName)) {
          matchFiles++;

          // Output sits beside the archive: for "res.zip" and base "x", the path is the archive's
          // directory plus "res.zip" followed by the decimal hash of "x".
          final String path = String.format("%s/%s%s", zip.getParent(), zip.getName(), String.valueOf(baseName.hashCode()));
          Logger.info("....Extracting file path : %s", path);

          input = zipFile.getInputStream(entry);
          output = new BufferedOutputStream(new FileOutputStream(path));
          copyStream(input, output, false);

          final File file = new File(path);
          fileList.add(file);
        }
      }

      // This counts entries, not distinct names, so both a missing name and two entries with the
      // same base name fail here.
      if (matchFiles != requirdFiles.size()) {
        throw new IOException("no match files!");
      }
    } catch (IOException ioException) {
      Logger.warn(ioException);

      // 이미 추출된 파일은 지운다.
      for (final File extracted : fileList) {
        org.apache.commons.io.FileUtils.deleteQuietly(extracted);
      }

      result = false;
    } finally {
      if (zipFile != null) {
        try {
          zipFile.close();
        } catch (IOException ioException) {
          Logger.warn(ioException);
        }
      }
    }

    return result;
  }

  public static String stripExtension(final String filename) {
    String name = filename;
    int pos = name.lastIndexOf(".");
    // The pos > 0 test keeps names that start with a dot whole: ".nomedia" stays as it is, while
    // "a.b.c" gives "a.b".
    if (pos > 0) {
      name = name.substring(0, pos);
    }
    return name;
  }

  public static boolean deleteFile(final String fileName) {
    // Any non-empty name returns true, whether or not the file existed or the delete succeeded.
    if (fileName == null || fileName.equals("")) {
      return false;
    }

    final File f = new File(fileName);
    if (f.exists()) {
      f.delete();
    }

    return true;
  }

}
