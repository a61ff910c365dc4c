package com.kakao.talk.util;

import android.text.util.Linkify.MatchFilter;

/**
 * Accepts a generic web-URL match only when the whole matched text fits none of the host patterns,
 * which leaves that text to its own link. All nine patterns are tested, since & does not
 * short-circuit.
 */
final class LinkMatchFilter implements MatchFilter {
  @Override
  public final boolean acceptMatch(CharSequence paramCharSequence, int paramInt1, int paramInt2) {
    return !LinkifyHelper.giftPattern.matcher(paramCharSequence.subSequence(paramInt1, paramInt2)).matches()
      & !LinkifyHelper.plusPathPattern.matcher(paramCharSequence.subSequence(paramInt1, paramInt2)).matches()
      & !LinkifyHelper.itemPattern.matcher(paramCharSequence.subSequence(paramInt1, paramInt2)).matches()
      & !LinkifyHelper.stylePattern.matcher(paramCharSequence.subSequence(paramInt1, paramInt2)).matches()
      & !LinkifyHelper.gcenterPattern.matcher(paramCharSequence.subSequence(paramInt1, paramInt2)).matches()
      & !LinkifyHelper.authPattern.matcher(paramCharSequence.subSequence(paramInt1, paramInt2)).matches()
      & !LinkifyHelper.lotteryPattern.matcher(paramCharSequence.subSequence(paramInt1, paramInt2)).matches()
      & !LinkifyHelper.pagePattern.matcher(paramCharSequence.subSequence(paramInt1, paramInt2)).matches()
      & !LinkifyHelper.eventsPattern.matcher(paramCharSequence.subSequence(paramInt1, paramInt2)).matches();
  }
}
