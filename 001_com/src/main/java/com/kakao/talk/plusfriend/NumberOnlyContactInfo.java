/*
 * Contact keyed by number alone: the name is empty, and equals and hashCode use only the number,
 * so a hash set of these holds one entry per number.
 */
package com.kakao.talk.plusfriend;

public final class NumberOnlyContactInfo extends ContactInfo {
    public NumberOnlyContactInfo(String number) {
        super(number, "");
    }

    public final boolean equals(Object o) {
        if (o instanceof ContactInfo) {
            return ((ContactInfo) o).number.equals(this.number);
        }
        return false;
    }

    public final int hashCode() {
        return this.number == null ? 0 : this.number.hashCode();
    }
}
