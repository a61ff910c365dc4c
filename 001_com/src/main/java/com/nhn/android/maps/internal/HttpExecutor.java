/*
 * Builds one shared Apache HttpClient on the first execute and sends every request through it.
 * getClient is synchronized, so callers racing on the first call still create a single client. The
 * thread-safe connection manager lets threads share the client.
 */
package com.nhn.android.maps.internal;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

import java.io.IOException;

/**
 * The one HTTP client that map images are fetched with; it may be used from several threads.
 */
final class HttpExecutor {
    private static HttpClient client;

    private HttpExecutor() {
    }

    private static synchronized HttpClient getClient() {
        if (client == null) {
            HttpParams params = new BasicHttpParams();
            // A connection that is not made within 10 s, or a read that stalls for 10 s, fails
            // with an IOException from execute.
            HttpConnectionParams.setConnectionTimeout(params, 10000);
            HttpConnectionParams.setSoTimeout(params, 10000);
            SchemeRegistry registry = new SchemeRegistry();
            // Only the http and https schemes, on their default ports, can be requested.
            registry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
            registry.register(new Scheme("https", SSLSocketFactory.getSocketFactory(), 443));
            client = new DefaultHttpClient(new ThreadSafeClientConnManager(params, registry), params);
        }
        return client;
    }

    static HttpResponse execute(HttpUriRequest request) throws IOException {
        // Errors reach the caller. The caller has to consume the response entity so its pooled
        // connection is released.
        return getClient().execute(request);
    }
}
