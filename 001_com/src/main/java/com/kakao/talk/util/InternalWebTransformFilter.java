package com.kakao.talk.util;

import android.text.util.Linkify.TransformFilter;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.regex.Matcher;

import com.kakao.skeleton.log.Logger;

final class InternalWebTransformFilter implements TransformFilter {
  @Override
  public final String transformUrl(Matcher match, String url) {
    try {
      return "appinternalweb://host/q?url=" + URLEncoder.encode(url, "UTF-8");
    } catch (UnsupportedEncodingException e) {
      Logger.error(e);
      return "";
    }
  }
}
