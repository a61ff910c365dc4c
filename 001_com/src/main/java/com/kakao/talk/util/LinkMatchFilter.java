/*
 * Linkify match filter for the generic web-URL pass: it accepts a match only when none of
 * LinkifyHelper's host patterns matches the whole span, so URLs already linked by the
 * host-specific passes get no second link.
 */
package com.kakao.talk.util;

import android.text.util.Linkify.MatchFilter;

final class LinkMatchFilter implements MatchFilter {
  @Override
  public final boolean acceptMatch(CharSequence text, int start, int end) {
    // The non-short-circuit & evaluates all nine patterns every time, and matches() requires a
    // pattern to cover the entire span, so a host URL inside a longer match is not rejected.
    return !LinkifyHelper.giftPattern.matcher(text.subSequence(start, end)).matches()
      & !LinkifyHelper.plusPathPattern.matcher(text.subSequence(start, end)).matches()
      & !LinkifyHelper.itemPattern.matcher(text.subSequence(start, end)).matches()
      & !LinkifyHelper.stylePattern.matcher(text.subSequence(start, end)).matches()
      & !LinkifyHelper.gcenterPattern.matcher(text.subSequence(start, end)).matches()
      & !LinkifyHelper.authPattern.matcher(text.subSequence(start, end)).matches()
      & !LinkifyHelper.lotteryPattern.matcher(text.subSequence(start, end)).matches()
      & !LinkifyHelper.pagePattern.matcher(text.subSequence(start, end)).matches()
      & !LinkifyHelper.eventsPattern.matcher(text.subSequence(start, end)).matches();
  }
}
