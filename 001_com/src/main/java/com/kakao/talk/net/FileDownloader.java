/*
 * Downloads one HTTP resource and checks the response before handing back its body. Callers set
 * timeouts, headers and flags first; openStream then builds an ApiHttpClient from the collected
 * headers, forces the URL to HTTPS and sends a GET. The response must pass a status check, an
 * optional check header, a request-key echo and an optional size limit, and then comes back fully
 * buffered. downloadTo writes that stream to a file, and shutdown releases the client that the
 * last openStream created.
 */
package com.kakao.talk.net;

import com.kakao.skeleton.StringTable;
import com.kakao.skeleton.http.ApiHttpClient;
import com.kakao.skeleton.http.ContentLengthOverflowException;
import com.kakao.skeleton.http.HttpsUrlRewriter;
import com.kakao.skeleton.http.InvalidResponseHeaderException;
import com.kakao.skeleton.http.ResponseHeaderException;
import com.kakao.skeleton.log.Logger;
import com.kakao.talk.config.Constants;
import com.kakao.talk.receiver.NetworkConnectivityReceiver;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.entity.BufferedHttpEntity;
import org.apache.http.params.HttpConnectionParams;
import org.apache.commons.io.IOUtils;

public class FileDownloader {
    private String url;
    private ApiHttpClient client;
    /**
     * Timeouts in milliseconds, applied in openStream. setShortConnectTimeout lowers the connect
     * timeout to 5000 and setLongReadTimeout raises the read timeout to 30000.
     */
    private int connectTimeout = 8000;
    private int readTimeout = 20000;
    /**
     * Upper bound on the response's Content-Length; zero or less turns the check off.
     */
    private long expectedLength = 0;
    /**
     * Stays -1 until a response arrives. It is stored before the status test, so a caller that
     * catches the non-2xx IOException can still read the code.
     */
    private int statusCode = -1;
    private boolean urlNeedsDecoding = false;
    private boolean checkContentType = true;
    private boolean addRequestKey = true;
    private String clientOption;
    /**
     * Every header put here is sent. openStream also writes the request key into this map, so each
     * later call replaces it with a new UUID.
     */
    private Map<String, String> headers = new HashMap<>(0);

    public FileDownloader(String url) {
        this.url = url;
    }

    public final void setShortConnectTimeout() {
        this.connectTimeout = 5000;
    }

    public final void setExpectedLength(long expectedLength) {
        this.expectedLength = expectedLength;
    }

    public final InputStream openStream() throws IOException {
        // A fresh key for every call, so a key echoed back from an earlier request cannot match.
        String obj = UUID.randomUUID().toString();
        if (this.addRequestKey) {
            putHeader(StringTable.REQUEST_KEY_HEADER, obj);
        }
        this.client = ApiHttpClient.createClient(this.headers, null, this.clientOption);
        HttpConnectionParams.setConnectionTimeout(this.client.getParams(), this.connectTimeout);
        HttpConnectionParams.setSoTimeout(this.client.getParams(), this.readTimeout);
        if (this.urlNeedsDecoding) {
            // The rewrite runs before forceHttps, so forceHttps always sees the rewritten URL.
            this.url = HttpsUrlRewriter.upgradeToHttps(this.url);
        }
        this.url = ApiHttpClient.forceHttps(this.url, this.headers);
        Logger.verbose("url : %s", this.url);
        HttpGet httpGet = new HttpGet(this.url);
        HttpResponse execute = this.client.execute(httpGet);
        this.statusCode = execute.getStatusLine().getStatusCode();
        // Integer division keeps only the hundreds digit. A 204 gives 2 and passes, while a 301
        // gives 3 and a 404 gives 4, and both throw.
        if (this.statusCode / 100 != 2) {
            throw new IOException(String.format("Response code(%s) is not 200, %s", new Object[]{Integer.valueOf(this.statusCode), this.url}));
        }
        // The check header is only required on a secured network with checkContentType left on. A
        // missing header and a different value both raise ResponseHeaderException.
        if (NetworkConnectivityReceiver.isSecured() && this.checkContentType) {
            Header firstHeader = execute.getFirstHeader(Constants.CHECK_HEADER);
            if (firstHeader == null) {
                throw new ResponseHeaderException();
            }
            String value = firstHeader.getValue();
            if (value == null || !value.equals(Constants.CHECK_HEADER_VALUE)) {
                throw new ResponseHeaderException();
            }
        }
        // Reject a response whose echoed request key differs from the one sent
        Header firstHeader2 = execute.getFirstHeader(StringTable.REQUEST_KEY_HEADER);
        // A response with no echo header, or one whose value is null, is accepted; only a present
        // value that differs is rejected.
        if (firstHeader2 != null) {
            String value2 = firstHeader2.getValue();
            if (!(value2 == null || value2.equals(obj))) {
                String format = String.format("Mismatched request key %s with %s", new Object[]{obj, value2});
                Logger.error(format);
                throw new InvalidResponseHeaderException(format);
            }
        }
        if (this.expectedLength > 0) {
            Header contentLengthHeader = execute.getFirstHeader("Content-Length");
            if (contentLengthHeader != null) {
                String contentLength = contentLengthHeader.getValue();
                // With an expected length of 1000, a Content-Length of 1500 throws and 1000
                // passes. A response without the header skips the check, and a non-numeric value
                // makes Long.valueOf throw NumberFormatException.
                if (contentLength != null && this.expectedLength < Long.valueOf(contentLength).longValue()) {
                    throw new ContentLengthOverflowException();
                }
            }
        }
        // BufferedHttpEntity reads a non-repeatable body into memory, so the stream it returns no
        // longer reads from the connection.
        HttpEntity bufferedHttpEntity = new BufferedHttpEntity(execute.getEntity());
        return bufferedHttpEntity.getContent();
    }

    public final void downloadTo(File file) throws IOException {
        // openStream runs before the file is opened, so a response that fails any check never
        // creates or truncates the file.
        InputStream openStream = openStream();
        FileOutputStream fileOutputStream = null;
        try {
            fileOutputStream = new FileOutputStream(file);
            IOUtils.copy(openStream, fileOutputStream);
        } finally {
            // Close failures are swallowed so they cannot replace an exception thrown by the copy.
            if (fileOutputStream != null) {
                try {
                    fileOutputStream.close();
                } catch (Exception e) {
                }
            }
            if (openStream != null) {
                try {
                    openStream.close();
                } catch (Exception e2) {
                }
            }
        }
    }

    public final void putHeader(String name, String value) {
        this.headers.put(name, value);
    }

    public final void putHeaders(Map<String, String> map) {
        this.headers.putAll(map);
    }

    public final void setAddRequestKey(boolean addRequestKey) {
        this.addRequestKey = addRequestKey;
    }

    public final void setLongReadTimeout() {
        this.readTimeout = 30000;
    }

    public final void setUrlNeedsDecoding(boolean urlNeedsDecoding) {
        this.urlNeedsDecoding = urlNeedsDecoding;
    }

    public final int getStatusCode() {
        return this.statusCode;
    }

    public final void setCheckContentType(boolean checkContentType) {
        this.checkContentType = checkContentType;
    }

    /**
     * Does nothing before the first openStream. Afterwards it closes the connections of the most
     * recently created client only.
     */
    public final void shutdown() {
        if (this.client != null) {
            try {
                this.client.getConnectionManager().shutdown();
            } catch (Exception e) {
            }
        }
    }
}
