/*
 * Turns an HTTP entity's body into text, either kept in memory by readString or handed to
 * ResultFiles by readResponseData. Both start with openReader, which rejects a null entity or a
 * declared length above Integer.MAX_VALUE and returns null when there is no content stream. It
 * picks the charset from the Content-Type header, then the caller's default, then ISO-8859-1.
 * Checked IOExceptions are rethrown unchecked through sneakyThrow.
 */
package com.kakao.skeleton.http;

import com.kakao.skeleton.json.ResultFile;
import com.kakao.skeleton.json.ResultFiles;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;

import org.apache.http.HeaderElement;
import org.apache.http.HttpEntity;
import org.apache.http.NameValuePair;
import org.apache.http.util.CharArrayBuffer;

public final class HttpEntityReader {
  private HttpEntityReader() {
  }

  public static String readString(HttpEntity httpEntity, String charset) {
    try {
      Reader reader = openReader(httpEntity, charset);
      if (reader == null)
        return null;
      // The cast fits because openReader already rejected larger lengths. An unknown length is
      // negative (-1), so the buffer falls back to a 4096-char initial capacity.
      int i = (int)httpEntity.getContentLength();
      if (i < 0)
        i = 4096;
      CharArrayBuffer buffer = new CharArrayBuffer(i);
      try {
        char[] chunk = new char[1024];
        while (true) {
          // Reads up to 1024 chars per pass, so a 2500-char body needs at least three reads before
          // read returns -1.
          int j = reader.read(chunk);
          if (j == -1)
            break;
          buffer.append(chunk, 0, j);
        }
      }
      finally {
        // The reader is closed even when reading fails, and a failing close is ignored so it
        // cannot replace the result or the original error.
        try {
          reader.close();
        }
        catch (Exception ignored) {
        }
      }
      return buffer.toString();
    }
    catch (IOException e) {
      throw sneakyThrow(e);
    }
  }

  /**
   * Passes the reader, which is null when the entity has no content stream, and the declared
   * length straight to ResultFiles.writeToTempFile.
   */
  public static ResultFile readResponseData(HttpEntity httpEntity, String charset) {
    Reader reader = openReader(httpEntity, charset);
    return ResultFiles.writeToTempFile(reader, httpEntity.getContentLength());
  }

  private static Reader openReader(HttpEntity httpEntity, String defaultCharset) {
    try {
      if (httpEntity == null)
        throw new IllegalArgumentException("HTTP entity may not be null");
      InputStream content = httpEntity.getContent();
      if (content == null)
        return null;
      if (httpEntity.getContentLength() > 2147483647L)
        throw new IllegalArgumentException("HTTP entity too large to be buffered in memory");
      if (httpEntity == null)
        throw new IllegalArgumentException("HTTP entity may not be null");
      // The charset parameter of the first Content-Type element wins; for example "text/html;
      // charset=UTF-8" gives UTF-8.
      Object charsetName = null;
      if (httpEntity.getContentType() != null) {
        HeaderElement[] elements = httpEntity.getContentType().getElements();
        if (elements.length > 0) {
          NameValuePair charsetParameter = elements[0].getParameterByName("charset");
          if (charsetParameter != null)
            charsetName = charsetParameter.getValue();
        }
      }
      if (charsetName == null)
        charsetName = defaultCharset;
      if (charsetName == null)
        charsetName = "ISO-8859-1";
      // An unknown charset name makes this constructor throw UnsupportedEncodingException, an
      // IOException, which is rethrown below.
      return new InputStreamReader(content, (String)charsetName);
    }
    catch (IOException e) {
      throw sneakyThrow(e);
    }
  }

  // Rethrows a checked exception without declaring it.
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    // Declared to return RuntimeException so callers can write throw sneakyThrow(e) and satisfy
    // the compiler; it never actually returns.
    throw (T) thrown;
  }
}
