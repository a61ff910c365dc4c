/*
 * Service types keyed by their query-string code; fromCode scans the constants for an exact match
 * and returns UNDEFINED for unknown or null codes.
 */
package com.kakao.talk.activity.cscenter;

/**
 * Service Type enums
 *
 */
public enum ServiceType {
    UNDEFINED("-999999"),
    ItemStore("1"),
    Registration("2"),
    CustomerService("3");

    private final String code;

    ServiceType(String code) {
        this.code = code;
    }

    public static ServiceType fromCode(String commitNumber) {
        for (ServiceType sType : ServiceType.values()) {
            // Example: "2" gives Registration, while "7" or null gives UNDEFINED.
            if (sType.code.equals(commitNumber)) {
                return sType;
            }
        }
        return UNDEFINED;
    }
}
