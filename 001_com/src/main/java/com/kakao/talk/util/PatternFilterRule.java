/*
 * Rule that accepts a national number only when its pattern matches the whole string, not just a
 * part; the other constructor arguments go straight to BaseRule.
 */
package com.kakao.talk.util;

import java.util.regex.Pattern;

final class PatternFilterRule extends BaseRule {

    final Pattern pattern;

    PatternFilterRule(String countryCode, String name, String dialCode, String preferredCode, String[] trunkPrefixes, String[] sharedCodes, Pattern pattern) {
        super(countryCode, name, dialCode, preferredCode, trunkPrefixes, sharedCodes);
        this.pattern = pattern;
    }

    @Override
    public final boolean matches(String nationalNumber) {
        return this.pattern.matcher(nationalNumber).matches();
    }
}
