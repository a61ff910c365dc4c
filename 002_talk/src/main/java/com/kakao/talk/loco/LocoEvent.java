/*
 * Persistent record of an event's progress, kept in a preference store named "LocoEvent". The
 * "event" key holds the current state as an int (Ready, Started or Applied). The separate
 * "applied" boolean is set by markApplied and read by isApplied, which defaults to false.
 */
package com.kakao.talk.loco;

import com.kakao.talk.device.PreferenceStore;
import com.kakao.talk.util.DateTimeUtils;
import com.kakao.talk.util.FileUtils;

public final class LocoEvent extends PreferenceStore {
    private static final LocoEvent instance;

    static {
        instance = new LocoEvent("LocoEvent");
    }

    private LocoEvent(final String s) {
        super(s);
    }

    public static boolean isApplied() {
        return LocoEvent.instance.getBoolean("applied", false);
    }

    public static void setReady() {
        LocoEvent.instance.saveInt("event", LocoEventState.Ready.getValue());
    }

    public static boolean isReady() {
        // An unset key reads as 0 and is compared only after mapping through fromValue.
        return LocoEventState.fromValue(LocoEvent.instance.getInt("event", 0)) == LocoEventState.Ready;
    }

    public static void setStarted() {
        LocoEvent.instance.saveInt("event", LocoEventState.Started.getValue());
    }

    /**
     * Writes the Applied state and the applied flag, then appends a timestamped line to
     * connection.log.
     */
    public static void markApplied() {
        LocoEvent.instance.saveInt("event", LocoEventState.Applied.getValue());
        LocoEvent.instance.saveBoolean("applied", true);
        FileUtils.writeLog("connection.log", "[LocoEvent] [Applied the LocoEvent.] [at:" + DateTimeUtils.formatShortDateTime(System.currentTimeMillis()) + "]");
    }
}
