package com.kakao.skeleton.api;

import com.kakao.skeleton.json.ReadableObject;
import com.kakao.talk.net.ResponseParser;

/**
 * Result of an API call whose body the handler takes as it is. ApiResponseHandler makes one per
 * message through the no-arg constructor and hands it the parsed body.
 */
public final class ApiResult implements ResponseParser<ApiResult> {
    private ReadableObject body;

    public ApiResult() {
    }

    @Override
    public final ApiResult parse(ReadableObject result) {
        this.body = result;
        return this;
    }

    public final ReadableObject getBody() {
        return body;
    }
}
