/*
 * Rule that accepts a national number only if it fully matches pattern and does not fully match
 * excludePattern.
 */
package com.kakao.talk.util;

import java.util.regex.Pattern;

final class MatchWithExcludeRule extends BaseRule {

    final Pattern pattern;

    final Pattern excludePattern;

    MatchWithExcludeRule(String countryCode, String name, String dialCode, String preferredCode, String[] trunkPrefixes, String[] sharedCodes, Pattern pattern, Pattern excludePattern) {
        super(countryCode, name, dialCode, preferredCode, trunkPrefixes, sharedCodes);
        this.pattern = pattern;
        this.excludePattern = excludePattern;
    }

    @Override
    public final boolean matches(String nationalNumber) {
        // With pattern \d{4} and exclude 0\d{3}, 1234 passes, 0123 is rejected, and 12345 fails
        // the first test.
        return this.pattern.matcher(nationalNumber).matches() && !this.excludePattern.matcher(nationalNumber).matches();
    }
}
