/*
 * Phone-number rule of type CountryCode whose matches test combines an including and an excluding
 * pattern; the other arguments pass unchanged to CountryCode.
 */
package com.kakao.talk.background;

import java.util.regex.Pattern;

final class ExcludingRegexFilterRule extends CountryCode {
    private Pattern excludePattern;
    private Pattern includePattern;

    ExcludingRegexFilterRule(String country, String title, String normalRegex, String validRegex, String[] countries, String[] cities, Pattern includePattern, Pattern excludePattern) {
        super(country, title, normalRegex, validRegex, countries, cities);
        this.includePattern = includePattern;
        this.excludePattern = excludePattern;
    }

    @Override
    public final boolean matches(String phoneNumber) {
        // Both patterns must match the whole string, not a part of it; a number fitting both is
        // rejected.
        return this.includePattern.matcher(phoneNumber).matches() && !this.excludePattern.matcher(phoneNumber).matches();
    }
}
