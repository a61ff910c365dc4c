package com.kakao.talk.background;

import com.kakao.talk.util.BaseRule;

/**
 * A country's dialing rule, as util.BaseRule holds it; the rules in this package tell valid
 * national numbers apart each in their own way.
 */
public abstract class CountryCode extends BaseRule {
    protected CountryCode(String countryCode, String name, String dialCode, String preferredCode, String[] trunkPrefixes, String[] sharedCodes) {
        super(countryCode, name, dialCode, preferredCode, trunkPrefixes, sharedCodes);
    }
}
