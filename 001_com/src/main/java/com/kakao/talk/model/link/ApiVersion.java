/*
 * Names the link API versions and their version strings. LinkMessageFactory.parse sends V3 to the
 * V3 parser and every other result to the legacy one.
 */
package com.kakao.talk.model.link;

public enum ApiVersion {
    UNKNOWN(""), V1("1.0"), V2("2.0"), V2_1("2.1"), V2_2("2.2"), V3("3.0");
    private String value;

    ApiVersion(String value) {
        this.value = value;
    }

    public final String getValue() {
        return this.value;
    }
    /**
     * Null or unmatched strings, such as "4.0", give UNKNOWN rather than null.
     */
    public static ApiVersion fromValue(String typeValue) {
        if (typeValue == null) {
            return UNKNOWN;
        }
        ApiVersion[] apiVersions = values();
        int length = apiVersions.length;
        for (int i = 0; i < length; i++) {
            if (apiVersions[i].value.equals(typeValue)) {
                return apiVersions[i];
            }
        }
        return UNKNOWN;
    }
}
