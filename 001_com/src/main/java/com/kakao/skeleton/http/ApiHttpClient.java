/*
 * Builds the Apache HttpClient used for API calls and rewrites plain-http URLs when a secured
 * network is required. createClient sets UTF-8, an 8-second connect timeout and a 20-second read
 * timeout, follows redirects, skips Expect: 100-continue and registers https on port 443. It then
 * attaches a RequestHeaderInterceptor for outgoing headers and an ApiResponseInterceptor that
 * holds this same client. The entity field is plain shared state behind a getter and setter.
 */
package com.kakao.skeleton.http;

import com.kakao.skeleton.application.BaseGlobalApplication;
import com.kakao.skeleton.log.Logger;
import com.kakao.talk.config.ServerHosts;
import com.kakao.talk.receiver.NetworkConnectivityReceiver;
import com.kakao.talk.url.ApiClient;

import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;

import org.apache.http.HttpEntity;
import org.apache.http.client.params.HttpClientParams;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.client.DefaultHttpRequestRetryHandler;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;

public final class ApiHttpClient extends DefaultHttpClient {
    private HttpEntity entity;

    private ApiHttpClient(final HttpParams httpParams) {
        super(httpParams);
    }

    public static ApiHttpClient createClient(final Map<String, String> m, final String httpHost, final String userAgent) {
        // The application singleton must be initialized before any client is built.
        BaseGlobalApplication.getInstance().ensureInitialized();

        BasicHttpParams basicHttpParams = new BasicHttpParams();
        HttpProtocolParams.setContentCharset(basicHttpParams, "UTF-8");
        HttpConnectionParams.setConnectionTimeout(basicHttpParams, 8000);
        HttpConnectionParams.setSoTimeout(basicHttpParams, 20000);
        HttpClientParams.setRedirecting(basicHttpParams, true);
        HttpProtocolParams.setUseExpectContinue(basicHttpParams, false);

        ApiHttpClient client = new ApiHttpClient(basicHttpParams);

        client.getConnectionManager().getSchemeRegistry().register(
                new Scheme("https", SSLSocketFactory.getSocketFactory(), 443));

        // 재시도 하지 않는다
        final int maxTryCount = 0;
        // The false argument also stops retries of requests that were already sent, so a failed
        // call reaches the caller after a single attempt.
        DefaultHttpRequestRetryHandler retryHandler = new DefaultHttpRequestRetryHandler(maxTryCount, false);
        client.setHttpRequestRetryHandler(retryHandler);

        // The interceptor keeps a reference to the caller's map, not a snapshot, so later changes
        // to that map reach every later request.
        client.addRequestInterceptor(new RequestHeaderInterceptor(userAgent, httpHost, m));
        client.addResponseInterceptor(new ApiResponseInterceptor(client));

        return client;
    }

    public static String forceHttps(String url, final Map<String, String> headers) {
        if (url.startsWith("http://") && NetworkConnectivityReceiver.isNeedSecured()) {
            for (Iterator iterator = headers.entrySet().iterator(); iterator.hasNext(); ) {
                Entry entry = (Entry) iterator.next();
                String key = (String) entry.getKey();
                if (key.equals(ApiClient.S_HEADER)) {
                    RuntimeException exception = new RuntimeException(
                            "invalid S header " + url);
                    // Non-release builds fail fast; release builds log and switch to https
                    if (ServerHosts.nonReleaseBuild) {
                        throw exception;
                    }
                    Logger.error(exception);
                    url = url.replace("http://", "https://");
                    // One matching key is enough, so the scan stops at the first match.
                    break;
                }
            }
        }

        return url;
    }

    public HttpEntity getEntity() {
        return entity;
    }

    public void setEntity(final HttpEntity entity) {
        this.entity = entity;
    }
}
