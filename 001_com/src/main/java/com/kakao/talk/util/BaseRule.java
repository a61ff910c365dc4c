package com.kakao.talk.util;

import com.kakao.talk.widget.ExpandableItem;

/**
 * One country of the country picker: its ISO code, shown name, dial code and the ISO code sent to
 * the server in its place, if any. Subclasses tell whether a national number is valid there.
 */
public abstract class BaseRule implements ExpandableItem {
    /** ISO 3166 code, the key that CountryCodes.getCountry looks up. */
    public final String countryCode;
    public final String isoCode;
    public final String name;
    /** Dial code with its plus sign, e.g. "+82". */
    public final String dialCode;
    /** ISO code used instead of isoCode for requests, or empty. */
    public final String preferredCode;
    /** National trunk prefixes dropped in front of a national number, e.g. "0". */
    final String[] trunkPrefixes;
    /** Other ISO codes that share this dial code. */
    final String[] sharedCodes;

    protected BaseRule(String countryCode, String name, String dialCode, String preferredCode, String[] trunkPrefixes, String[] sharedCodes) {
        this.countryCode = countryCode;
        this.isoCode = countryCode;
        this.name = name;
        this.dialCode = dialCode;
        this.preferredCode = preferredCode == null ? "" : preferredCode;
        this.trunkPrefixes = trunkPrefixes;
        this.sharedCodes = sharedCodes;
    }

    /** Whether the national number (digits only) is a valid number of this country. */
    public abstract boolean matches(String nationalNumber);

    @Override
    public long getId() {
        return countryCode.hashCode();
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public String getPhoneticNameForSorting() {
        return name;
    }

    @Override
    public String getSubFilterName() {
        return dialCode;
    }

    @Override
    public String toString() {
        return name + " (" + dialCode + ")";
    }
}
