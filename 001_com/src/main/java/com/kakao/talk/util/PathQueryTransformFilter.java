package com.kakao.talk.util;

import android.text.util.Linkify.TransformFilter;

import com.kakao.skeleton.log.Logger;

import java.net.URI;
import java.util.regex.Matcher;

final class PathQueryTransformFilter implements TransformFilter {
  @Override
  public final String transformUrl(Matcher match, String url) {
    try {
      URI uri = URI.create(url);
      String path;
      if (uri.getPath() == null) {
        path = "";
      } else {
        path = uri.getPath();
      }
      
      String query;
      if (uri.getQuery() == null) {
        query = "";
      } else {
        query = "?" + uri.getQuery();
      }

      return path + query;
    } catch (IllegalArgumentException e) {
      Logger.error(e);
      return "";
    }
  }
}
