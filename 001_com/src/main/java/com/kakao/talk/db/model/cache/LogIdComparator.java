package com.kakao.talk.db.model.cache;

import java.util.Comparator;

final class LogIdComparator
implements Comparator {
    final ChatMembers owner;

    LogIdComparator(ChatMembers chatMembers) {
        this.owner = chatMembers;
    }

    @Override
    public final int compare(Object object, Object object2) {
        if (((Long)object).compareTo((Long)object2) > 0) {
            return 1;
        }
        if (((Long)object).compareTo((Long)object2) < 0) {
            return -1;
        }
        return 0;
    }
}
