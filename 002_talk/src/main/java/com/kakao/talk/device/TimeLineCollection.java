package com.kakao.talk.device;

import com.kakao.talk.chatlog.ChatLog;

import java.util.Collection;
import java.util.TreeSet;

/**
 * The chat logs of one room shown on screen, ordered by log id with no duplicates.
 */
public final class TimeLineCollection extends TreeSet {
    public TimeLineCollection() {
        super();
    }

    public TimeLineCollection(Collection chatLogs) {
        super(chatLogs);
    }

    /**
     * The oldest log id held, 0 when empty.
     */
    public final long getMinValue() {
        return isEmpty() ? 0 : ((ChatLog) first()).getLogId();
    }

    /**
     * The newest log id held, 0 when empty.
     */
    public final long getMaxValue() {
        return isEmpty() ? 0 : ((ChatLog) last()).getLogId();
    }
}
