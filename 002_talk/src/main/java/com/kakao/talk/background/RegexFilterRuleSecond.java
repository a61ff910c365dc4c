/*
 * Phone-number rule of type CountryCode whose matches accepts a number only when the entire string
 * fits the Pattern given at construction; other arguments go unchanged to CountryCode.
 */
package com.kakao.talk.background;

import java.util.regex.Pattern;

final class RegexFilterRuleSecond extends CountryCode {
    private Pattern pattern;

    RegexFilterRuleSecond(String country, String title, String normalRegex, String validRegex, String[] countries, String[] cities, Pattern pattern) {
        super(country, title, normalRegex, validRegex, countries, cities);
        this.pattern = pattern;
    }

    @Override
    public final boolean matches(String phoneNumber) {
        return this.pattern.matcher(phoneNumber).matches();
    }
}
