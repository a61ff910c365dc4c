/*
 * Turns URLs in a TextView into clickable links and routes known service hosts to app-specific
 * targets. linkifyText runs one Linkify pass per host pattern, each with a transform filter that
 * rewrites the match, then a final pass over all web URLs whose LinkMatchFilter skips anything a
 * host pattern covers. LinkMatchFilter shares the static patterns, so changing a host pattern
 * changes both which links get rewritten and which ones the generic pass leaves out.
 */
package com.kakao.talk.util;

import android.net.Uri;
import android.text.util.Linkify;
import android.text.util.Linkify.TransformFilter;
import android.widget.TextView;

import com.kakao.skeleton.log.Logger;
import com.kakao.talk.background.StringUtils;
import com.kakao.talk.config.Constants;
import com.kakao.talk.config.ServerHosts;

import java.util.regex.Pattern;

/*
* linkify helper
*/
public final class LinkifyHelper {
  static final Pattern giftPattern =
    Pattern.compile("\\b(http|https):\\/\\/" + ServerHosts.GIFT_HOST + "[\\S]*\\b", Pattern.CASE_INSENSITIVE | Pattern.MULTILINE);
  
  static final Pattern itemPattern =
    Pattern.compile("\\b(http|https):\\/\\/" + ServerHosts.ITEM_HOST + "[\\S]*\\b", Pattern.CASE_INSENSITIVE | Pattern.MULTILINE);
  
  static final Pattern stylePattern =
    Pattern.compile("\\b(http|https):\\/\\/" + ServerHosts.STYLE_HOST + "[\\S]*\\b", Pattern.CASE_INSENSITIVE | Pattern.MULTILINE);

  static final Pattern gcenterPattern =
    Pattern.compile("\\b(http|https):\\/\\/" + ServerHosts.GAME_CENTER_HOST + "[\\S]*\\b", Pattern.CASE_INSENSITIVE | Pattern.MULTILINE);
  
  static final Pattern authPattern =
    Pattern.compile("\\b(http|https):\\/\\/" + ServerHosts.AUTH_HOST + "[\\S]*\\b", Pattern.CASE_INSENSITIVE | Pattern.MULTILINE);
  
  static final Pattern pagePattern =
    Pattern.compile("\\b(http|https):\\/\\/" + ServerHosts.PAGE_HOST + "[\\S]*\\b", Pattern.CASE_INSENSITIVE | Pattern.MULTILINE);
  
  static final Pattern eventsPattern =
    Pattern.compile("\\b(http|https):\\/\\/" + ServerHosts.EVENTS_HOST + "[\\S]*\\b", Pattern.CASE_INSENSITIVE | Pattern.MULTILINE);
  
  /**
   * Unlike the other host patterns, this one matches only five fixed first path segments, so other
   * paths on this host fall through to the generic pass.
   */
  static final Pattern plusPathPattern =
    Pattern.compile("\\b(http|https):\\/\\/" + ServerHosts.PLUS_HOST + "\\/(home|event|page|friend|chat)\\/[\\S]*\\b", Pattern.CASE_INSENSITIVE | Pattern.MULTILINE);

  static final Pattern lotteryPattern =
      Pattern.compile("\\b(http|https):\\/\\/promo.example\\/lottery[\\S]*\\b", Pattern.CASE_INSENSITIVE | Pattern.MULTILINE);

	/**
	 * The transform filters hold no state, so every call shares one instance of each.
	 */
	static final TransformFilter queryFilter = new QueryTransformFilter();
	static final TransformFilter pathQueryFilter = new PathQueryTransformFilter();
	static final TransformFilter internalWebFilter = new InternalWebTransformFilter();

  private LinkifyHelper() {
  }

  /**
   * Returns the value of the query parameter named by Constants.URL_QUERY_KEY, or null when the
   * Uri is null or lacks that parameter.
   */
  public static String getUrlParameter(Uri url) {
    Logger.debug("url = " + url);
    if (url == null) {
      return null;
    } else {
      return url.getQueryParameter(Constants.URL_QUERY_KEY);
    }
  }

  /**
   * The passes run in order on the same TextView and each adds its own spans; the generic pass
   * runs last and relies on LinkMatchFilter to skip the host URLs handled above.
   */
  public static void linkifyText(TextView textView) {
    Linkify.addLinks(textView, giftPattern, "appscheme://gift/chat", null, queryFilter);
    // With no scheme, the link target is exactly what InternalWebTransformFilter returns.
    Linkify.addLinks(textView, plusPathPattern, null, null, internalWebFilter);
    Linkify.addLinks(textView, itemPattern, null, null, internalWebFilter);
    Linkify.addLinks(textView, stylePattern, null, null, internalWebFilter);
    Linkify.addLinks(textView, gcenterPattern, null, null, internalWebFilter);
    Linkify.addLinks(textView, gcenterPattern, null, null, internalWebFilter);
    Linkify.addLinks(textView, authPattern, null, null, internalWebFilter);
    Linkify.addLinks(textView, lotteryPattern, null, null, internalWebFilter);
    Linkify.addLinks(textView, pagePattern, null, null, internalWebFilter);
    Linkify.addLinks(textView, eventsPattern, null, null, internalWebFilter);
    Linkify.addLinks(textView, StringUtils.WEB_URL_PATTERN, null, new LinkMatchFilter(), new UrlSchemeFilter());
  }
}
