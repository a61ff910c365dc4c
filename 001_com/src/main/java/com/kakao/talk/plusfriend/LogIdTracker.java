/*
 * Tracks which log ids are held for each chat; both methods lock this object so additions and
 * removals do not interleave.
 */
package com.kakao.talk.plusfriend;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class LogIdTracker {
    private final Map<Long, Set<Long>> logMap;

    LogIdTracker() {
        this.logMap = new HashMap();
    }

    // Returns true if any of the ids was not yet tracked for the chat.
    public final boolean addIfNew(Long chatId, List<Long> logIds) {
        synchronized (this) {
            // For example, if {1,2} is tracked, adding [2,3] gives {1,2,3} and returns true, while
            // adding [1] then returns false; an empty list returns false for a known chat but
            // stores an empty set and returns true for a new one.
            Set<Long> chatLogList = (Set) this.logMap.get(chatId);
            if (chatLogList == null) {
                chatLogList = new HashSet();
                chatLogList.addAll(logIds);
                this.logMap.put(chatId, chatLogList);
                return true;
            } else if (chatLogList.containsAll(logIds)) {
                return false;
            } else {
                chatLogList.addAll(logIds);
                return true;
            }
        }
    }

    public final void removeIds(Long chatId, List<Long> logIds) {
        synchronized (this) {
            Set chatLogList = (Set) this.logMap.get(chatId);
            if (chatLogList != null) {
                chatLogList.removeAll(logIds);
                if (chatLogList.size() == 0) {
                    // Dropping the emptied set means the next addIfNew for this chat takes the
                    // new-chat path and returns true.
                    this.logMap.remove(chatId);
                }
            }
        }
    }
}
