/*
 * Wraps a JSON object as an ApiResponse backed by JsonObjectItem.
 */
package com.kakao.talk.net;

import org.json.JSONObject;

public final class ApiResponseFactory {
  private ApiResponseFactory() {
  }

  public static ApiResponse create(final JSONObject json) {
    return new JsonObjectItem(json);
  }
}
