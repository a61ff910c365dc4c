/*
 * Filters Linkify phone matches by rejecting one narrow digit-only pattern first and leaving every
 * other match to Linkify's standard phone number filter.
 */
package com.kakao.talk.activity.chat.ui;

import android.text.util.Linkify;

import org.apache.commons.lang3.StringUtils;

final class PhoneNumberMatchFilter implements Linkify.MatchFilter {

    @Override
    public final boolean acceptMatch(CharSequence s, int start, int end) {
        CharSequence contents = s.subSequence(start, end);

        // 20으로 시작하는 8자리 숫자는 전화번호로 match 하지 않는다.
        if (StringUtils.isNumeric(contents) && contents.length() == 8 && contents.toString().startsWith("20")) {
            return false;
        }

        // For example, 20123456 is rejected above, while 21123456, the seven-digit 2012345 and the
        // non-numeric 2012-3456 all reach the standard filter.
        return Linkify.sPhoneNumberMatchFilter.acceptMatch(s, start, end);
    }
}
