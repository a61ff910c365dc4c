/*
 * Holds a current log id, a maximum log id and a count, and prints them as text; for example, 5, 9
 * and 2 print as " curLogId:5 maxLogId:9 cnt:2", with a leading space.
 */
package com.kakao.talk.plusfriend;

public final class LogIdInfo {
    public int count;
    public long curLogId;
    public long maxLogId;

    @Override
    public final String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append(" curLogId:").append(this.curLogId);
        builder.append(" maxLogId:").append(this.maxLogId);
        builder.append(" cnt:").append(this.count);
        return builder.toString();
    }
}
