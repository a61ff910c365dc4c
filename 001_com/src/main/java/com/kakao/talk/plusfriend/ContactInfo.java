/*
 * Pairs a phone number with a display name so contact syncing can keep them in sets, with equality
 * and hashing based on both fields.
 */
package com.kakao.talk.plusfriend;

import java.util.List;
import java.util.Set;

public class ContactInfo {
    protected final String name;
    protected final String number;

    public ContactInfo(String number, String name) {
        this.number = number;
        this.name = name;
    }

    /**
     * Appends each entry's number and name to whichever lists are non-null, in the set's iteration
     * order, so when both lists are given their indexes line up.
     */
    public static void collectNumbersAndNames(Set<ContactInfo> contactInfos, List<String> numbers, List<String> names) {
        for (ContactInfo contactInfo : contactInfos) {
            if (numbers != null) {
                numbers.add(contactInfo.number);
            }
            if (names != null) {
                names.add(contactInfo.name);
            }
        }
    }

    public final String getNumber() {
        return this.number;
    }

    public final String getName() {
        return this.name;
    }

    public boolean equals(Object o) {
        if (o instanceof ContactInfo) {
            ContactInfo obj = (ContactInfo) o;
            if (obj.number.equals(this.number)) {
                // Once the numbers match, the names must also match, and two null names count as
                // equal.
                return obj.name == null ? this.name == null : obj.name.equals(this.name);
            }
        }
        return false;
    }

    public int hashCode() {
        int nameHash;
        int numberHash = 0;
        if (this.name == null) {
            nameHash = 0;
        } else {
            nameHash = this.name.hashCode();
        }
        if (this.number != null) {
            numberHash = this.number.hashCode();
        }
        // XOR of both hashes, using 0 for a null field, so equal objects get equal hashes.
        return nameHash ^ numberHash;
    }

    public String toString() {
        return String.format("ContactInfo. [number:%s][name:%s]", new Object[]{this.number, this.name});
    }
}
