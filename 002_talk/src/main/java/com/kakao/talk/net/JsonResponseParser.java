/*
 * Static entry point that passes a JSONObject straight to ApiResponseFactory.create.
 */
package com.kakao.talk.net;

import org.json.JSONObject;

public final class JsonResponseParser {
  private JsonResponseParser() {
  }

  public static ApiResponse parse(final JSONObject json) {
    return ApiResponseFactory.create(json);
  }
}
