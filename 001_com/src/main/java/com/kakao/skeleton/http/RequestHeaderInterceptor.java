/*
 * Sets the headers that every request from an ApiHttpClient carries. The fixed headers go first,
 * then the user agent and host, then the caller's map, so map entries win over any earlier header
 * of the same name.
 */
package com.kakao.skeleton.http;

import com.kakao.skeleton.device.DeviceConfig;

import java.util.Iterator;
import java.util.Map;

import org.apache.http.HttpRequest;
import org.apache.http.HttpRequestInterceptor;
import org.apache.http.protocol.HTTP;
import org.apache.http.protocol.HttpContext;

final class RequestHeaderInterceptor implements HttpRequestInterceptor {
    final Map headers;
    final String host;
    final String userAgent;

    RequestHeaderInterceptor(final String userAgent, final String host, final Map headers) {
        this.userAgent = userAgent;
        this.host = host;
        this.headers = headers;
    }

    @Override
    public final void process(final HttpRequest request, final HttpContext httpContext) {
        request.setHeader("Accept-Encoding", "gzip");
        // The language value comes from the device config each time, so a change of device
        // language shows up on the next request.
        request.setHeader("Accept-Language", DeviceConfig.getInstance().getLanguage2());
        request.setHeader("Content-Transfer-Encoding", "UTF-8");
        // Connection: Close asks the server to drop the connection after each response.
        request.setHeader("Connection", "Close");

        // A null user agent given at construction falls back to the device's user agent, checked
        // on every request.
        String userAgent = this.userAgent != null ? this.userAgent : DeviceConfig.getInstance().getUserAgent();

        request.setHeader(HTTP.USER_AGENT, userAgent);

        if (host != null) {
            request.setHeader(HTTP.TARGET_HOST, host);
        }

        Iterator iterator = headers.entrySet().iterator();

        while (iterator.hasNext()) {
            Map.Entry entry = (Map.Entry) iterator.next();
            // setHeader replaces any header with the same name, which lets the map override the
            // defaults above.
            request.setHeader((String) entry.getKey(), (String) entry.getValue());
        }
    }
}
