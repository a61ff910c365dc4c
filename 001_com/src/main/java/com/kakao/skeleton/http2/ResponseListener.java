/*
 * Single callback that receives an Apache HttpClient response.
 */
package com.kakao.skeleton.http2;

import org.apache.http.HttpResponse;

/**
 * response listener
 */
public interface ResponseListener {
    void onResponse(HttpResponse httpResponse);
}
