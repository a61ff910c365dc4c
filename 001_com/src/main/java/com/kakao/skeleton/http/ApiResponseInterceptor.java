package com.kakao.skeleton.http;

import org.apache.http.Header;
import org.apache.http.HeaderElement;
import org.apache.http.HttpEntity;
import org.apache.http.HttpException;
import org.apache.http.HttpResponse;
import org.apache.http.HttpResponseInterceptor;
import org.apache.http.protocol.HttpContext;

import java.io.IOException;

/**
 * Requests ask for gzip (RequestHeaderInterceptor). A gzip-encoded response entity is replaced by
 * a GzipEntity that inflates it, and the client keeps the response entity so HttpTask can close
 * the inflating stream afterwards.
 */
final class ApiResponseInterceptor implements HttpResponseInterceptor {
    private final ApiHttpClient client;

    ApiResponseInterceptor(ApiHttpClient client) {
        this.client = client;
    }

    @Override
    public final void process(HttpResponse response, HttpContext context) throws HttpException, IOException {
        HttpEntity entity = response.getEntity();
        if (entity != null) {
            Header encoding = entity.getContentEncoding();
            if (encoding != null) {
                for (HeaderElement element : encoding.getElements()) {
                    if (element.getName().equalsIgnoreCase("gzip")) {
                        entity = new GzipEntity(entity);
                        response.setEntity(entity);
                        break;
                    }
                }
            }
        }
        client.setEntity(entity);
    }
}
