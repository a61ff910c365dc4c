package com.kakao.talk.util;

import android.text.util.Linkify.TransformFilter;

import com.kakao.skeleton.log.Logger;

import java.net.URI;
import java.util.regex.Matcher;

final class QueryTransformFilter implements TransformFilter {

  @Override
  public final String transformUrl(Matcher match, String url) {
    try {
      URI uri = URI.create(url);
      if (uri.getQuery() == null) {
        return "";
      }
      
      return "?" + uri.getQuery();
    } catch (IllegalArgumentException e) {
      Logger.error(e);
      return "";
    }
  }
}
