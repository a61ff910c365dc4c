/*
 * Orders Long keys numerically, returning 1, -1 or 0; ChatMembers passes it to the TreeMap that
 * seeds its member map. Non-Long arguments fail with ClassCastException.
 */
package com.kakao.talk.db.model.cache;

import java.util.Comparator;

final class LogIdComparator
implements Comparator {
    final ChatMembers owner;

    LogIdComparator(ChatMembers chatMembers) {
        this.owner = chatMembers;
    }

    @Override
    public final int compare(Object left, Object right) {
        if (((Long)left).compareTo((Long)right) > 0) {
            return 1;
        }
        if (((Long)left).compareTo((Long)right) < 0) {
            return -1;
        }
        return 0;
    }
}
