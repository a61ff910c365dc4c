/*
 * Wraps a gzip-compressed HTTP entity so that readers get the decompressed bytes. Because the body
 * is decoded while it is read, its encoding and length are reported as unknown.
 */
package com.kakao.skeleton.http;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.GZIPInputStream;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.entity.HttpEntityWrapper;

public final class GzipEntity extends HttpEntityWrapper {
    private InputStream gzipStream;

    public GzipEntity(HttpEntity httpEntity) {
        super(httpEntity);
    }

    public InputStream getGzipStream() {
        return gzipStream;
    }

    @Override
    public InputStream getContent() throws IOException {
        // Each call opens a new decompressing stream over the wrapped content and replaces the one
        // stored in gzipStream.
        gzipStream = new GZIPInputStream(this.wrappedEntity.getContent());
        return gzipStream;
    }

    @Override
    public Header getContentEncoding() {
        // Returning null stops later code from decoding the already-decompressed body a second
        // time.
        return null;
    }

    @Override
    public long getContentLength() {
        // Minus one means unknown length, because the decompressed size is only known once the
        // stream is read to its end.
        return -1;
    }

    @Override
    public void writeTo(OutputStream outputStream) throws IOException {
        if (outputStream == null) {
            throw new IllegalArgumentException("Output stream may not be null");
        }

        // Copies in 2048-byte chunks until end of stream and always closes the input, even after
        // an error.
        InputStream inputStream = getContent();

        try {
            final int packet = 2048;
            byte[] buffer = new byte[packet];

            int len;
            while ((len = inputStream.read(buffer)) != -1) {
                outputStream.write(buffer, 0, len);
            }
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (Exception ignored) {
                }
            }
        }
    }
}
