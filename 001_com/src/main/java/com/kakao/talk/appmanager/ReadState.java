/*
 * Holds the read marks of one chat; maxId starts at 0 and MessageReadTracker raises it.
 */
package com.kakao.talk.appmanager;

final class ReadState {
    long lastReadId;
    long lastSeenId;
    long maxId;

    public ReadState(long lastReadId, long lastSeenId) {
        this.lastReadId = lastReadId;
        this.lastSeenId = lastSeenId;
    }
}
